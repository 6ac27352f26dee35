/*
 * Turns location fixes into navigation messages for one route at a time. The single job field is
 * the only state: startNavigation replaces it with a new location observation in the given scope,
 * stopNavigation cancels and clears it, and isNavigating reads it.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewResult

/**
 * Navigates a route in the scope given: each location fix becomes a message of where the user
 * stands on it.
 */
class NavigationManager(private val scope: CoroutineScope) {

    private var job: Job? = null

    fun startNavigation(navigation: Navigation, onMessage: (NavigationMessage) -> Unit) {
        // Cancelling first keeps at most one observation alive, so an earlier route never keeps
        // sending messages.
        job?.cancel()
        // Only a Success state reaches the callback; any other location state is dropped without a
        // message.
        job = scope.observeLocation(LocationRequests.fastLocationRequest, CoroutinePermissions.instance) { state ->
            if (state is LocationState.Success) onMessage(navigation.messageFor(state.location.toLatLngAlt()))
        }
    }

    fun stopNavigation(): MapRouteViewResult {
        job?.cancel()
        job = null
        return MapRouteViewResult.NavigationStopped
    }

    fun isNavigating(): Boolean = job?.isActive == true
}
