/*
 * Lists the trips found at a map click as name rows in a cloud at the centre of the map view, and
 * reports which trip is tapped. bind(trips, mapView) first takes down any cloud already shown,
 * then sets the items and keeps the cloud that showView returns, so removeCloud can remove it
 * later. The overridden bind(cloud, items) fills the list rows.
 */
package pl.norririo.treespot.commonMap.cloud

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonMap.R
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * The trips that pass where the map was clicked, listed by name in a cloud in the middle of the
 * map; a name picks its trip.
 */
class TripCloudView(container: CloudContainer) : AbsCloudView<Trip>(container, R.layout.cloud_trips) {

    /**
     * The default does nothing, so taps before setOnTripClicked are ignored.
     */
    private var onTripClicked: (Trip) -> Unit = {}
    private var shown: Cloud<Trip>? = null

    fun setOnTripClicked(listener: (Trip) -> Unit) {
        onTripClicked = listener
    }

    override fun bind(cloud: View, items: List<Trip>) {
        val list = cloud.findViewById<ViewGroup>(R.id.trip_cloud_list)
        // The first child stays and every later row is dropped, so binding again does not pile new
        // names onto old ones.
        list.removeViews(1, list.childCount - 1)
        items.forEach { trip ->
            list.addView(TextView(cloud.context).apply {
                text = trip.name
                onClick { onTripClicked(trip) }
            })
        }
    }

    fun bind(trips: ClickedTrips, mapView: ControlledMapView) {
        removeCloud(mapView)
        setItems(trips.trips)
        shown = showView(mapView.width / 2, mapView.height / 2)
    }

    /**
     * Does nothing when no cloud is shown, and it clears the reference so the next bind starts
     * clean.
     */
    fun removeCloud(mapView: ControlledMapView) {
        shown?.remove()
        shown = null
    }
}
