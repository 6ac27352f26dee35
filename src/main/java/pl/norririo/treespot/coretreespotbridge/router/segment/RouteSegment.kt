/*
 * Serves a fixed list of points as a map segment, with its bounds computed once when it is built.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/**
 * A segment of a trip's trail, as its GPX file gives it.
 */
class RouteSegment(override val id: Int, val tripId: Int, private val points: List<MapPoint>) : MapSegment {
    private val bounds = MapBounds.from(points)

    override fun getPoints() = points
    override fun getZoom() = 1
    /**
     * first and last throw on an empty list, and the corner getters give null when bounds is null.
     */
    override fun getFirstPoint() = points.first()
    override fun getLastPoint() = points.last()
    override fun intersectsCoordinateRegion() = true
    override fun getNorthEast() = bounds?.northEastLatLngAlt
    override fun getSouthWest() = bounds?.southWestLatLngAlt
}
