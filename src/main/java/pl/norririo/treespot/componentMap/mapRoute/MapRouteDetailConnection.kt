package pl.norririo.treespot.componentMap.mapRoute

import pl.norririo.treespot.commonModel.app.AppNavigationProvider

/**
 * Whether a route shown on the map has a detail screen to open.
 */
sealed class MapRouteDetailConnection {
    abstract class CanStartDetail : MapRouteDetailConnection() {
        abstract fun startDetail(provider: AppNavigationProvider)
    }

    object CannotStartDetail : MapRouteDetailConnection()
}
