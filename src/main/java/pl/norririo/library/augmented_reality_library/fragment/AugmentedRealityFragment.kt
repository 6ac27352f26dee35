package pl.norririo.library.augmented_reality_library.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.launch
import pl.norririo.library.augmented_reality_library.POI
import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.latLngAlt.LatLngAlt
import kotlin.math.abs

/**
 * The places around the user as seen through the camera: each place within the maximum distance
 * and within the camera's field of view is drawn with the marker view the caller gives, across
 * the screen by its bearing from the compass direction, and higher up the farther it is. A tap on
 * a marker calls back. The camera's picture is a device; the view behind the markers is plain.
 */
class AugmentedRealityFragment : Fragment() {

    private var pois: List<POI> = emptyList()
    private var createMarkerView: ((POI) -> View)? = null
    private var onItemClick: (POI) -> Unit = {}
    private var maximumDistance = Int.MAX_VALUE
    private val markers = mutableMapOf<POI, View>()
    private var location: LatLngAlt? = null
    private var north: Float? = null

    fun setPOIs(pois: List<POI>) {
        this.pois = pois
    }

    fun setSetMarkerView(createMarkerView: (POI) -> View) {
        this.createMarkerView = createMarkerView
    }

    fun setOnItemClick(onItemClick: (POI) -> Unit) {
        this.onItemClick = onItemClick
    }

    /**
     * In metres.
     */
    fun setMaximumDistance(maximumDistance: Int) {
        this.maximumDistance = maximumDistance
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { setBackgroundColor(Color.DKGRAY) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scope = viewLifecycleOwner.lifecycleScope
        val request = LocationRequest.create().setFastestInterval(1000).setInterval(1000)
        val compassManager = CompassManager(requireContext(), scope, request, CoroutinePermissions.instance, true)
        scope.observeLocation(request, CoroutinePermissions.instance) { state ->
            if (state is LocationState.Success) {
                location = LatLngAlt.create(state.location.latitude, state.location.longitude)
                placeMarkers()
            }
        }
        compassManager.register()
        scope.launch { compassManager.observeNorth().collect { north = it; placeMarkers() } }
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) compassManager.unregister()
        })
    }

    private fun placeMarkers() {
        val root = view as? FrameLayout ?: return
        val here = location ?: return
        val heading = north ?: return
        pois.forEach { poi ->
            val place = LatLngAlt.create(poi.latitude, poi.longitude)
            val distance = here.distanceToPoint(place).getInMeters()
            // -180 to 180 degrees from where the camera looks.
            val angle = (here.angleToCoordinate(place) - heading + 540) % 360 - 180
            val marker = markers.getOrPut(poi) {
                (createMarkerView?.invoke(poi) ?: return@forEach).also {
                    it.setOnClickListener { onItemClick(poi) }
                    root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
            marker.isVisible = distance <= maximumDistance && abs(angle) <= FIELD_OF_VIEW / 2
            marker.translationX = ((angle / FIELD_OF_VIEW + 0.5) * root.width - marker.width / 2).toFloat()
            marker.translationY = ((0.7 - 0.6 * distance / maximumDistance) * root.height - marker.height / 2).toFloat()
        }
    }

    private companion object {
        /** Degrees across the camera's picture. */
        const val FIELD_OF_VIEW = 60.0
    }
}
