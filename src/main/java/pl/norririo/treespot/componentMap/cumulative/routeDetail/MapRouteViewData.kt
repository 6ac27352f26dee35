/*
 * Defines the route detail's view state and the results that turn an old state into a new one
 * through toViewState. Each result copies the state and changes only its own fields.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

/**
 * The panel that the route detail shows.
 */
enum class RouteDetailActiveViewType { EMPTY, INFO, POI, CHART, NAVIGATION }

data class MapRouteViewState(
    val mapRoute: MapRoute? = null,
    val activeView: RouteDetailActiveViewType = RouteDetailActiveViewType.INFO,
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
)

sealed class MapRouteViewResult : ViewResult<MapRouteViewState> {

    class Loaded(val mapRoute: MapRoute) : MapRouteViewResult() {
        /**
         * A loaded route also clears the loading flag and raises success; the active panel stays
         * as it was.
         */
        override fun toViewState(state: MapRouteViewState) = state.copy(mapRoute = mapRoute, showSuccess = true, showLoading = false)
    }

    class NewActiveView(val activeView: RouteDetailActiveViewType) : MapRouteViewResult() {
        override fun toViewState(state: MapRouteViewState) = state.copy(activeView = activeView)
    }

    /**
     * The route shows where the user stands on it.
     */
    class NewNavigationMessage(val navigationMessage: NavigationMessage) : MapRouteViewResult() {
        /**
         * With no route yet, the message is dropped and mapRoute stays null.
         */
        override fun toViewState(state: MapRouteViewState) = state.copy(mapRoute = state.mapRoute?.copy(navigationMessage = navigationMessage))
    }

    object NavigationStopped : MapRouteViewResult() {
        /**
         * Only the navigation message is cleared; the loaded route itself stays.
         */
        override fun toViewState(state: MapRouteViewState) = state.copy(mapRoute = state.mapRoute?.copy(navigationMessage = null))
    }
}
