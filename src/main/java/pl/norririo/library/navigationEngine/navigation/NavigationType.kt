package pl.norririo.library.navigationEngine.navigation

/**
 * A way of travelling that the route finder knows by its raw name.
 */
data class NavigationType(val rawType: String)

object NavigationTypes {
    val foot = NavigationType("foot")
    val bike = NavigationType("bike")
}
