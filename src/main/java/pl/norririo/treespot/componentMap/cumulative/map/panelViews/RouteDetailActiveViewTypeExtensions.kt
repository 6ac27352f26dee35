/*
 * Maps each RouteDetailActiveViewType to the panel view it shows and to the button that stands for
 * it in a root layout. createView builds a new view on every call. getButtonView only looks the
 * button up, so the root must already hold these ids. Only INFO and CHART have a button of their
 * own; EMPTY, POI and NAVIGATION all share hide_panel_button.
 */
package pl.norririo.treespot.componentMap.cumulative.map.panelViews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.poiView.RouteDetailPoiView
import pl.norririo.treespot.componentMap.cumulative.routeDetail.RouteDetailActiveViewType
import pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews.RouteDetailChartView
import pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews.RouteDetailEmptyView
import pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews.RouteDetailInfoView
import pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews.RouteDetailNavigationView

/**
 * The when is exhaustive over the enum, so adding an enum value will not compile until it gets a
 * view here and a button below.
 */
fun RouteDetailActiveViewType.createView(context: Context): View {
    return when (this) {
        RouteDetailActiveViewType.EMPTY -> RouteDetailEmptyView(context)
        RouteDetailActiveViewType.INFO -> RouteDetailInfoView(context)
        RouteDetailActiveViewType.POI -> RouteDetailPoiView(context)
        RouteDetailActiveViewType.CHART -> RouteDetailChartView(context)
        RouteDetailActiveViewType.NAVIGATION -> RouteDetailNavigationView(context)
    }
}

/**
 * findViewById is typed to ImageView here, so each id must refer to an ImageView, or the cast
 * fails at runtime.
 */
fun RouteDetailActiveViewType.getButtonView(root: ViewGroup): ImageView {
    return when (this) {
        RouteDetailActiveViewType.EMPTY -> root.findViewById(R.id.hide_panel_button)
        RouteDetailActiveViewType.INFO -> root.findViewById(R.id.info_panel_button)
        // POI and NAVIGATION reuse the hide button, so callers highlighting a button will show the
        // same one for them as for EMPTY.
        RouteDetailActiveViewType.POI -> root.findViewById(R.id.hide_panel_button)
        RouteDetailActiveViewType.CHART -> root.findViewById(R.id.chart_panel_button)
        RouteDetailActiveViewType.NAVIGATION -> root.findViewById(R.id.hide_panel_button)
    }
}
