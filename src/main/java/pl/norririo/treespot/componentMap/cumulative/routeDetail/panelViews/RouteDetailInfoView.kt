/*
 * Fills the route detail panel's summary with the route's name, duration and length. It shows a
 * more-details button only when the route's connection allows opening its detail screen. The
 * layout is inflated once, and each render call overwrites the texts and the button state.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.componentMap.mapRoute.MapRouteDetailConnection

class RouteDetailInfoView(context: Context) : ConstraintLayout(context, null), RouteDetailView {

    init {
        getLayoutInflater().inflate(R.layout.route_detail_info_view, this, true)
    }

    override fun render(mapRoute: MapRoute) {

        findViewById<TextView>(R.id.trip_detail_name).text = mapRoute.name

        findViewById<AppCompatTextView>(R.id.trip_duration)
            .text = mapRoute.duration.toStringMinute()

        findViewById<AppCompatTextView>(R.id.trip_length)
            .text = mapRoute.length.toStringKmMetres()

        // The hosting context must implement AppNavigationProvider; otherwise this cast throws
        // ClassCastException on every render.
        val navigationProvider= context as AppNavigationProvider

        when (val connection = mapRoute.mapRouteDetailConnection) {
            is MapRouteDetailConnection.CanStartDetail -> {
                // Visibility is set in both branches so the button never keeps the state of a
                // route rendered earlier, and the click listener captures this route's connection.
                findViewById<ImageView>(R.id.route_detail_more_button).showView()
                findViewById<ImageView>(R.id.route_detail_more_button)
                    .onClick { connection.startDetail(navigationProvider) }
            }

            MapRouteDetailConnection.CannotStartDetail -> {
                findViewById<ImageView>(R.id.route_detail_more_button).hideView()
            }
        }
    }
}
