package pl.norririo.android_map_engine.cloud

import android.graphics.PointF
import android.view.ViewGroup
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.map_engine.marker.Marker

/**
 * One cloud's frame on the map: where it points, the marker it belongs to, and how far above the
 * point it stands.
 */
class CloudGroup(
    val cloud: ViewGroup,
    val tag: String,
    val topMarginPolicy: (Marker?) -> Int
) {
    /**
     * Where the cloud points; null hides it.
     */
    var position: LatLng? = null
        set(value) {
            field = value
            if (value == null) cloud.hideView()
        }
    var bindedMarker: Marker? = null
    var topMargin: Int = 0

    val hasPosition: Boolean get() = position != null

    /**
     * Shows the frame with its bottom centre at the screen point, raised by the top margin.
     */
    fun moveTo(point: PointF) {
        cloud.translationX = point.x - cloud.width / 2f
        cloud.translationY = point.y - cloud.height - topMargin
        cloud.showView()
    }

    /**
     * Whether the bound marker is gone from the markers left after clustering.
     */
    fun bindedMarkerDisappeared(remaining: List<Marker>): Boolean =
        bindedMarker?.let { marker -> remaining.none { it.position == marker.position } } ?: false

    companion object {
        val defaultTopMarginPolicy: (Marker?) -> Int = { 0 }
    }
}
