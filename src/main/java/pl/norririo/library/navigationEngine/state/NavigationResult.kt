package pl.norririo.library.navigationEngine.state

/**
 * Where the user stands against the route being navigated.
 */
sealed class NavigationResult {
    object OnRoute : NavigationResult()
    object OutOfRoute : NavigationResult()
    object Finished : NavigationResult()
}
