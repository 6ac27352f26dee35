/*
 * Shows a route's points of interest as swipeable pages in a ViewPager2 and reports user actions
 * to the hosting context through RouteDetailPoiViewPort. The constructor inflates the layout first
 * and then wires the pager and its adapter, and render then feeds in each route's pois. Tapping a
 * page calls selectPlace, while swiping to a page calls moveToPlace with that page's place id. A
 * context that does not implement the port makes construction throw a ClassCastException.
 */
package pl.norririo.treespot.componentMap.cumulative.map.poiView

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import pl.norririo.library.lists.recyclerView.SimpleListAdapter
import pl.norririo.library.lists.recyclerView.SimpleViewHolderManager
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews.RouteDetailView
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolder

class RouteDetailPoiView(context: Context) :
    ConstraintLayout(context, null), RouteDetailView {

    // The hosting context is expected to implement the port
    private val port = context as RouteDetailPoiViewPort

    /**
     * Set once in init and reused by render, so every render updates the same pager.
     */
    private val adapter: SimpleListAdapter<AppPlace>

    init {

        // Must run before setupViewPager, which finds poi_view_pager among the inflated children.
        getLayoutInflater().inflate(R.layout.route_detail_poi_view, this, true)

        adapter = setupViewPager()


    }

    private fun setupViewPager(): SimpleListAdapter<AppPlace> {


        val adapter = SimpleListAdapter<AppPlace>(
            SimpleViewHolderManager
            { parent ->
                getLayoutInflater().inflate(R.layout.page_place, parent, false)
                    .let(::PlaceViewHolder)

            }
        )



        findViewById<ViewPager2>(R.id.poi_view_pager).adapter = adapter

        // A tap on a page selects its place, while swiping only moves to it.
        adapter.setOnViewClicked { _, _, row ->
            port.selectPlace(row.id)
        }

        findViewById<ViewPager2>(R.id.poi_view_pager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // A position with no item yields null, and then the port is not called.
                adapter.getItemOnPosition(position)?.let {
                    port.moveToPlace(it.id)
                }
            }
        })

        return adapter
    }

    override fun render(mapRoute: MapRoute) {
        // A null or empty list is not special-cased here; notifyDataSetChanged then rebinds every
        // page against the new list.
        adapter.onNewData(mapRoute.pois)
        adapter.notifyDataSetChanged()
    }


}
