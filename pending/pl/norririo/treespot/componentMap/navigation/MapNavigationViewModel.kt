// Build placeholder for the navigation panel's view model, which the routes issue (#9) writes; until
// then the map's markers and "navigate here" choose no navigation point.
package pl.norririo.treespot.componentMap.navigation

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.featureSearch.results.SearchResultSelectedLocation

class MapNavigationViewModel : BaseCoroutineViewModel() {
    fun onPoiClicked(poi: Poi) = Unit
    fun onEndPointResultSelected(result: SearchResultSelectedLocation) = Unit
    fun clearSelectPointState() = Unit
}
