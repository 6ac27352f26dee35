/*
 * Wraps a non-empty list of map points as a map segment with a fixed zoom of 1, exposing its first
 * and last points and the corners of its bounding box, which is computed once at construction.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.MapSegment

internal class CustomMapSegment(override val id: Int, private val segmentPoints: List<MapPoint>) : MapSegment {

    init {
        // Throws IllegalStateException on an empty list, which keeps first() and last() below from
        // failing.
        check(segmentPoints.isNotEmpty())
    }

    private val mapBounds = MapBounds.from(segmentPoints)

    override fun getPoints(): List<MapPoint> = segmentPoints

    override fun getZoom(): Int = 1

    override fun getFirstPoint(): MapPoint = segmentPoints.first()

    override fun getLastPoint(): MapPoint = segmentPoints.last()

    override fun intersectsCoordinateRegion(): Boolean = true

    /**
     * Both corners are null whenever mapBounds is null.
     */
    override fun getNorthEast(): LatLng? = mapBounds?.northEastLatLngAlt

    override fun getSouthWest(): LatLng? = mapBounds?.southWestLatLngAlt
}
