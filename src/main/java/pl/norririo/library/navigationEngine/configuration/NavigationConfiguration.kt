package pl.norririo.library.navigationEngine.configuration

/**
 * How a navigation judges the user's position: how far off the path counts as out of the route,
 * and how near the end counts as arrived, in metres.
 */
data class NavigationConfiguration(val outOfRouteDistance: Double = 30.0, val finishDistance: Double = 15.0)
