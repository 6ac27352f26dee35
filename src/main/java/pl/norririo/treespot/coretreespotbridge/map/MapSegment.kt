package pl.norririo.treespot.coretreespotbridge.map

import pl.norririo.library.latLngAlt.LatLng

/**
 * A piece of a trail or route drawn on the map: its points in order and the corners of the area
 * they cover.
 */
interface MapSegment {
    val id: Any
    fun getPoints(): List<MapPoint>
    fun getZoom(): Int
    fun getFirstPoint(): MapPoint
    fun getLastPoint(): MapPoint
    fun intersectsCoordinateRegion(): Boolean
    fun getNorthEast(): LatLng?
    fun getSouthWest(): LatLng?
}
