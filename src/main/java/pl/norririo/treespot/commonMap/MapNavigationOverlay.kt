/*
 * Places a start flag and an end flag on a ControlledMapView, and lets callers show, hide or swap
 * them. Each show call runs inside mapView.runOnMap. It removes the marker it replaces, then adds
 * a new one built from a drawable icon, the converted position and a localized title. The two
 * nullable marker fields are the only state. Hiding a marker removes it and resets its field to
 * null, and reverseMarkers reads both fields before it redraws.
 */
package pl.norririo.treespot.commonMap

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt

class MapNavigationOverlay(
    val mapView: ControlledMapView
) {

    /**
     * Null while no start marker is tracked. Each show call replaces it and each hide call resets
     * it.
     */
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null

    fun showStartMarker(position: LatLngAlt) {
        mapView.runOnMap {
            // Removing the old marker first keeps a repeated show call from leaving the older flag
            // on the map beside the new one.
            removeStartMarker()
            val icon = BitmapDescriptorFactory.fromResource(R.drawable.flag_start)
            val options = MarkerOptions().apply {
                icon(icon)
                position(position.toGoogleLatLng())
                // Without an attached context the title stays null.
                title(mapView.context?.getString(R.string.beginning))
            }
            startMarker = it.addMarker(options)
        }

    }

    /**
     * Takes the tracked marker off the map if there is one and forgets it, so a later show or hide
     * starts from an empty field.
     */
    private fun removeStartMarker() {
        startMarker?.let {
            it.remove()
        }
        startMarker = null
    }

    fun hideStartMarker() {
        removeStartMarker()
    }

    fun showEndMarker(position: LatLngAlt) {
        mapView.runOnMap {
            removeEndMarker()
            val icon = BitmapDescriptorFactory.fromResource(R.drawable.flag_end)
            val options = MarkerOptions().apply {
                icon(icon)
                position(position.toGoogleLatLng())
                title(mapView.context?.getString(R.string.end))
            }
            endMarker = it.addMarker(options)
        }

    }

    fun hideEndMarker() {
        removeEndMarker()
    }

    private fun removeEndMarker() {
        endMarker?.let {
            it.remove()
        }
        endMarker = null
    }

    /**
     * Swaps the flags: the old end position becomes the new start and the old start becomes the
     * new end, each converted back through toLatLngAlt. If either marker is missing, nothing
     * changes. For example, with only a start flag shown the call does nothing.
     */
    fun reverseMarkers() {
        val start = endMarker?.position?.toLatLngAlt()
        val end = startMarker?.position?.toLatLngAlt()
        (start to end).let { (start, end) ->
            if (start != null && end != null) {
                showStartMarker(start)
                showEndMarker(end)
            }
        }
    }
}
