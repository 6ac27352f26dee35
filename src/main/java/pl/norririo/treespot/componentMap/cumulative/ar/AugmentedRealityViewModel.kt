/*
 * Builds the AR view state. The load queries the repository for items of the place category, with
 * simple, postal-code and city data. It turns each row into a PlacePOI that pairs the AR library's
 * POI with the item's old photo. The result is published through stateData.
 */
package pl.norririo.treespot.componentMap.cumulative.ar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.augmented_reality_library.POI
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class AugmentedRealityViewModel(
    private val appPlaceRepository: AppPlaceRepository
): BaseCoroutineViewModel() {

    /**
     * Holds the executeOnce guard used by load.
     */
    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableStateData = MutableLiveData<AugmentedRealityViewState>()
    val stateData: LiveData<AugmentedRealityViewState> = mutableStateData

    fun load() = blockScope.executeOnce("loadAugmentedReality") {
        // The query and mapping run in the view model's coroutine scope, off the caller's stack.
        launch {
            val pois = appPlaceRepository.getPlaces(
                ItemSqlBuilder()
                    .filterByType { FilterOption.EQ(it, CategoryType.PLACE) }
                    .withSimple()
                    .withPostalCode()
                    .withCity()
                    .buildSql()
            ).map {
                // The address is left empty, and itemId keeps the raw id so the fragment can match
                // markers and clicks back to the item.
                PlacePOI(
                    poi = POI(
                        name = it.name,
                        address = "",
                        latitude = it.position.latitude,
                        longitude = it.position.longitude,
                        itemId = it.id.rawValue
                    ),
                    oldphoto = it.oldPhoto
                )
            }
            // postValue can be called from any thread, so the state is delivered to observers on
            // the main thread.
            mutableStateData.postValue(
                AugmentedRealityViewState(pois = pois)
            )
        }
    }
}
