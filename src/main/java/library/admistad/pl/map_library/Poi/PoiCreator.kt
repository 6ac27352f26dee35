package library.admistad.pl.map_library.Poi

import android.content.Context
import android.view.View
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.ClusterItem
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import kotlin.math.hypot

/**
 * Shows the items as markers on the map, gathering the items that lie closer than a marker's
 * size on the screen into one cluster marker with their count; clusters are drawn again as the
 * camera zooms. A tap on an item's marker tells onPoiClick and opens its info window, a tap on
 * the window tells onPoiSelected, and a tap on a cluster zooms in on its items. A tap on the map
 * away from the markers calls defaultPoiCallback.
 */
class PoiCreator<T : ClusterItem>(
    private val mapView: ControlledMapView,
    private val context: Context,
    private val adapter: AbstractClusterInfoAdapter<T>,
    private val closeInfoWindowOnReclickDistance: Int,
    private val onPoiClick: (T) -> Unit = {},
    private val onPoiSelected: (T, Marker) -> Unit = { _, _ -> },
    private val defaultPoiCallback: () -> Unit = {},
    private val fireOnlyOneInfoWindow: () -> Boolean = { false },
    private val iconGenerator: DefaultIconGenerator<T>
) {
    private var shownInfoWindow: Marker? = null

    private var items: List<T> = emptyList()
    private val itemMarkers = HashMap<Marker, T>()
    private val clusterMarkers = HashMap<Marker, List<T>>()
    private val clusterRadius = 48 * context.resources.displayMetrics.density

    /**
     * Items stand at the same screen distances however the map is panned, so the clusters change
     * only with the zoom.
     */
    private var clusteredZoom: Float? = null

    init {
        mapView.runOnMap { map ->
            map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter {
                override fun getInfoWindow(marker: Marker): View? = adapter.getInfoWindow(marker, itemMarkers[marker])
                override fun getInfoContents(marker: Marker): View? = adapter.getInfoContents(marker, itemMarkers[marker])
            })
            map.setOnMarkerClickListener { marker -> onMarkerClicked(map, marker) }
            map.setOnInfoWindowClickListener { marker -> itemMarkers[marker]?.let { onPoiSelected(it, marker) } }
        }
        mapView.addOnMapClickAction { _, _ -> defaultPoiCallback() }
        mapView.addOnMapCameraMoveAction { map ->
            if (map.cameraPosition.zoom != clusteredZoom) cluster(map)
            false
        }
    }

    fun setItems(items: List<T>) {
        if (items == this.items) return
        this.items = items
        mapView.runOnMap(::cluster)
    }

    private fun onMarkerClicked(map: GoogleMap, marker: Marker): Boolean {
        itemMarkers[marker]?.let { item ->
            onPoiClick(item)
            // A second tap on the marker closes its window, unless closeInfoWindowOnReclickDistance is 0.
            if (marker.isInfoWindowShown && closeInfoWindowOnReclickDistance > 0) marker.hideInfoWindow() else {
                // While fireOnlyOneInfoWindow answers true, the window shown before closes first.
                if (fireOnlyOneInfoWindow()) shownInfoWindow?.takeIf { it != marker }?.hideInfoWindow()
                marker.showInfoWindow()
                shownInfoWindow = marker
            }
        }
        clusterMarkers[marker]?.let { cluster ->
            val bounds = LatLngBounds.Builder().apply { cluster.forEach { include(LatLng(it.getLatitude(), it.getLongitude())) } }.build()
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, clusterRadius.toInt()))
        }
        return true
    }

    private fun cluster(map: GoogleMap) {
        clusteredZoom = map.cameraPosition.zoom
        val projection = map.projection
        val points = items.associateWith { projection.toScreenLocation(LatLng(it.getLatitude(), it.getLongitude())) }
        val left = items.toMutableList()
        val groups = ArrayList<List<T>>()
        while (left.isNotEmpty()) {
            val first = points.getValue(left.first())
            val group = left.filter { val point = points.getValue(it); hypot((point.x - first.x).toFloat(), (point.y - first.y).toFloat()) < clusterRadius }
            left.removeAll(group)
            groups += group
        }
        (itemMarkers.keys + clusterMarkers.keys).forEach { it.remove() }
        itemMarkers.clear()
        clusterMarkers.clear()
        groups.forEach { group ->
            if (group.size == 1) {
                val item = group.single()
                val options = MarkerOptions().position(LatLng(item.getLatitude(), item.getLongitude()))
                    .title(item.getTitle()).snippet(item.getSnippet()).icon(iconGenerator.getClusterItemIcon(item))
                itemMarkers[map.addMarker(options)] = item
            } else {
                val options = MarkerOptions().position(LatLng(group.sumOf { it.getLatitude() } / group.size, group.sumOf { it.getLongitude() } / group.size))
                    .icon(iconGenerator.getClusterIcon(group.size))
                clusterMarkers[map.addMarker(options)] = group
            }
        }
        mapView.cloudContainer.clusteringFinished((itemMarkers.keys + clusterMarkers.keys).map { marker ->
            object : pl.norririo.map_engine.marker.Marker {
                override val position = marker.position.toLatLngAlt()
            }
        }.toMutableList())
    }
}
