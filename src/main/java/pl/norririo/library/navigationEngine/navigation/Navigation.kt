package pl.norririo.library.navigationEngine.navigation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.state.NavigationResult

/**
 * A route to be navigated: its path, the points where the user is told what to do, and how the
 * user's position is judged.
 */
data class Navigation(
    val points: List<LatLngAlt>,
    val commandPoints: List<LatLngAlt>,
    val configuration: NavigationConfiguration
)

/**
 * What a navigation says of the user's latest position; a null result before any position.
 */
data class NavigationMessage(val result: NavigationResult?)
