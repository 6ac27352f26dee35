package pl.norririo.framework.core_treespot_framework.router

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * The app's router, which the map reaches through [post]. A plain stand-in for the framework's
 * trail-network router: it keeps the network's segments and which of them are shown, and draws
 * nothing itself (the map's SegmentDraftsman draws the trails).
 */
class ControlledRouter {

    private class TrailRouter(val network: List<MapSegment>) : Router {
        var shownSegments: List<MapSegment> = network

        override fun hideOtherSegments(segments: List<MapSegment>) {
            shownSegments = segments
        }
    }

    /**
     * Until a trail network is loaded, the router shows only the segments that the map draws.
     */
    private var router: Router = TrailRouter(emptyList())

    fun post(block: (Router) -> Unit) = block(router)

    /**
     * From now on the map reaches a router of these segments.
     */
    fun createBasicRouter(routeSegments: List<RouteSegment>): Router = TrailRouter(routeSegments).also { router = it }

    fun createNavigationRouter(routerIngredients: RouterIngredients): Router = createBasicRouter(routerIngredients.segments)
}
