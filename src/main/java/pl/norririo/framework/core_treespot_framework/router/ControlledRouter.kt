package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.Router

/**
 * The app's router, which the map reaches through [post].
 */
class ControlledRouter {

    /**
     * Until a trail network is loaded, the router shows only the segments that the map draws.
     */
    private val router: Router = object : Router {
        var shownSegments: List<MapSegment> = emptyList()

        override fun hideOtherSegments(segments: List<MapSegment>) {
            shownSegments = segments
        }
    }

    fun post(block: (Router) -> Unit) = block(router)
}
