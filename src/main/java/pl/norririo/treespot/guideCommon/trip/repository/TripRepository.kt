package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips

interface TripRepository {
    /**
     * The trips whose path passes within a finger's reach of the position at the map's zoom.
     */
    suspend fun getClickedTrips(position: LatLngAlt, zoom: Float): ClickedTrips

    /**
     * The segments of the trips that the modifiers keep, each styled by the app's decorator.
     */
    suspend fun getStyledSegments(modifiers: List<ItemModifier>): List<StyledSegment>
}
