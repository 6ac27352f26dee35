package pl.norririo.treespot.componentMap.navigation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

/**
 * What the navigation panel asks of the map's screen: the route found, and the start and end
 * flags.
 */
interface MapNavigationPort {
    fun showMapRoute(mapRoute: MapRoute)
    fun swapNavigationPoints()
    fun startNavigationPositionSelected(position: LatLngAlt)
    fun endNavigationPositionSelected(position: LatLngAlt)
    fun startNavigationPositionCleared()
    fun endNavigationPositionCleared()
}
