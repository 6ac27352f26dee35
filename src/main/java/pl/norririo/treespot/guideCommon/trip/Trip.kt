package pl.norririo.treespot.guideCommon.trip

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * A trail of the guide with the segments of its path, in order.
 */
data class Trip(val id: ItemId, val name: String, val segments: List<MapSegment>, val photoId: Int = 0)

/**
 * The trips whose path passes where the map was clicked.
 */
data class ClickedTrips(val trips: List<Trip>)
