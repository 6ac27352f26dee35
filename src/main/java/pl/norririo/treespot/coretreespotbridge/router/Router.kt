package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.map.MapSegment

/**
 * The trail network drawn beneath the map's own segments.
 */
interface Router {
    /**
     * Leaves only the given segments of the network shown.
     */
    fun hideOtherSegments(segments: List<MapSegment>)
}
