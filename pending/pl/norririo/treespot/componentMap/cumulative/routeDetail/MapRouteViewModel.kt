// Build placeholder: the first commit's MapRouteViewModel joins the build with the routes issue (#9)
// and replaces this file; until then the map screen selects no route and starts no navigation.
package pl.norririo.treespot.componentMap.cumulative.routeDetail

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

class MapRouteViewModel : BaseCoroutineViewModel() {
    fun mapRouteSelected(mapRoute: MapRoute) = Unit
    fun startNavigation(navigation: Navigation) = Unit
    fun stopNavigation() = Unit
}
