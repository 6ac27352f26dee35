package pl.norririo.treespot.componentMap.cumulative.routeDetail.navigation

import pl.norririo.library.navigationEngine.navigation.Navigation

/**
 * The screen that starts the turn-by-turn navigation of a route.
 */
interface NavigationPort {
    fun startNavigation(navigation: Navigation)
}
