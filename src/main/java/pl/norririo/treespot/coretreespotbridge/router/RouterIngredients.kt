package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * What a navigation router is built from: the segments of the trail network.
 */
class RouterIngredients(val segments: List<RouteSegment>)
