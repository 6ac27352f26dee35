package pl.norririo.map_engine.listeners

import pl.norririo.map_engine.marker.Marker

/**
 * Told the markers that stay on the map after each clustering.
 */
interface ClusterFinishedListener {
    fun clusteringFinished(remainingMarkers: MutableList<Marker>)
}
