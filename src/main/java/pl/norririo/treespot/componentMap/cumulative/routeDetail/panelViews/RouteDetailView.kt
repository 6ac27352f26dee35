package pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews

import android.content.Context
import android.view.View
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

/**
 * A panel of the route detail: it shows its part of the route.
 */
interface RouteDetailView {
    fun render(mapRoute: MapRoute)
}

/**
 * The hidden panel: it shows nothing.
 */
class RouteDetailEmptyView(context: Context) : View(context), RouteDetailView {
    override fun render(mapRoute: MapRoute) = Unit
}
