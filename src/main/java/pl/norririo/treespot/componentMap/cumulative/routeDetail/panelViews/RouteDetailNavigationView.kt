/*
 * Shows the navigation part of the route detail panel: a start button and a line of guidance text.
 * The host context must implement NavigationPort, because the cast runs at construction and the
 * port is used when the start button is pressed. Each render derives both the button's visibility
 * and the text from the route's navigation and navigationMessage.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.view_utils_library.getLayoutInflater
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.routeDetail.navigation.NavigationPort
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

class RouteDetailNavigationView (context: Context) : ConstraintLayout(context, null), RouteDetailView {

    private val port = context as NavigationPort

    init {
        getLayoutInflater().inflate(R.layout.route_detail_navigation_view, this, true)
    }

    override fun render(mapRoute: MapRoute) {
        val navigationMessage = mapRoute.navigationMessage

        val navigation = mapRoute.navigation

        // The button appears only when the route has navigation data and no navigation message
        // yet; any message, or missing navigation, hides it.
        if (navigationMessage == null && navigation != null) {
            findViewById<MaterialButton>(R.id.route_detail_start_navigation_button).showView()

            findViewById<MaterialButton>(R.id.route_detail_start_navigation_button).onClick {
                // mapRoute.navigation is read again at click time, from the route captured by this
                // render.
                port.startNavigation(mapRoute.navigation)
            }
        } else {
            findViewById<MaterialButton>(R.id.route_detail_start_navigation_button).hideView()
        }


        val nextEvent = navigationMessage?.commandsAheadOfUser?.closestCommand

        // The text is chosen in priority order: the spoken text of the closest upcoming command,
        // then out of route, then finished. Otherwise it is set to empty, so guidance from an
        // earlier render does not remain.
        val text = when {
            nextEvent != null -> {
                nextEvent.generateTextToSpeech(context)
            }

            navigationMessage?.result is NavigationResult.OutOfRoute -> {
                context.getString(pl.norririo.treespot.guideModel.R.string.out_of_route)
            }

            navigationMessage?.result is NavigationResult.Finished -> {
                context.getString(pl.norririo.treespot.guideModel.R.string.end_of_the_route)
            }

            else -> {
                ""
            }
        }

        findViewById<TextView>(R.id.route_detail_navigation_text).text = text
    }
}
