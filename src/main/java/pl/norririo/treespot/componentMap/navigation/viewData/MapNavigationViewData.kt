package pl.norririo.treespot.componentMap.navigation.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.componentMap.navigation.SelectingNavigationPointState

/**
 * A start or end of the navigation: what the field shows and, once a result or a point on the map
 * is chosen, where it is.
 */
data class NavigationPoint(val name: String, val position: LatLngAlt?) {
    val isCorrect: Boolean get() = position != null
}

data class MapNavigationViewState(
    val startPointResults: List<SearchResult> = emptyList(),
    val endPointResults: List<SearchResult> = emptyList(),
    val selectedStartPoint: NavigationPoint? = null,
    val selectedEndPoint: NavigationPoint? = null,
    val selectingNavigationPointState: SelectingNavigationPointState = SelectingNavigationPointState.NONE,
)

sealed class MapNavigationViewEffect {
    class OnNavigationRouteCreated(val mapRoute: MapRoute) : MapNavigationViewEffect()
    object CouldntFindRoute : MapNavigationViewEffect()
    class StartPositionSelected(val position: LatLngAlt) : MapNavigationViewEffect()
    class EndPositionSelected(val position: LatLngAlt) : MapNavigationViewEffect()
    object StartPositionCleared : MapNavigationViewEffect()
    object EndPositionCleared : MapNavigationViewEffect()
}
