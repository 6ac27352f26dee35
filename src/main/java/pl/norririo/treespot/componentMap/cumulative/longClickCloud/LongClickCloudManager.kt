/*
 * Shows a single information cloud at a long-pressed map point and keeps it pinned there while the
 * camera moves. initialize must be called to register both map actions: the long-click action
 * calls show, and the camera-move action reprojects the stored position to screen coordinates. The
 * cloud view and its map position are set together and cleared together in removeCloud.
 */
package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

class LongClickCloudManager(
    val mapView: ControlledMapView,
    onNavigationPointSelected: (LatLngAlt) -> Unit,
) {

    private var lastLongClickCloud: AbsCloudView.Cloud<*>? = null
    private var lastLongClickCloudPosition: LatLng? = null

    /**
     * The cloud's dismiss callback clears the same state as hide, so closing the cloud from its
     * own view leaves no stale position behind.
     */
    private val cloud = LongClickCloud(
        mapView.cloudContainer,
        {
            removeCloud()
            true
        },
        onNavigationPointSelected
    )

    private fun show(latLng: LatLng, map: GoogleMap) {
        // Removing first keeps at most one cloud open, and the position is stored before the view
        // appears so camera moves can reproject it.
        removeCloud()
        lastLongClickCloudPosition = latLng
        cloud.setItems(listOf(LocationInfo(latLng.toLatLngAlt())))
        val position = map.projection?.toScreenLocation(latLng)!!
        lastLongClickCloud = cloud.showView(position.x, position.y)
    }

    internal fun removeCloud() {
        lastLongClickCloud?.remove()
        lastLongClickCloud = null
        lastLongClickCloudPosition = null
    }

    fun initialize() {
        mapView.addOnMapCameraMoveAction { map ->
            lastLongClickCloud?.also { cloud ->
                if (!cloud.isRemoved) {
                    // The position is non-null here because show sets it together with the cloud
                    // and removeCloud clears both.
                    val point = map.projection.toScreenLocation(lastLongClickCloudPosition!!)
                    cloud.updatePosition(point.x, point.y)
                }
            }
            false
        }
        mapView.addOnMapLongClickAction { map, latLng ->
            show(latLng, map)
            true
        }
    }

    fun hide() {
        removeCloud()
    }
}
