/*
 * Drives the place detail screen by loading a place by id and pushing each outcome into
 * resultData, where it is folded into the exposed view state. Navigation requests go out
 * separately as one-off PlaceDetailViewEffect events on effectData. The current state also records
 * which place is shown, so database update notifications can re-run load with that id.
 */
package pl.norririo.treespot.guideModel.place.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceDetailRepository
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesWidgetModel
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class PlaceDetailViewModel(
    private val appPlaceRepository: AppPlaceDetailRepository,
    favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    var wasAudioInitialized = false

    private val functionBlock = LoggingFunctionBlock()

    private val resultData = MutableLiveData<PlaceDetailViewResult>()

    private val mutableStateData = MediatorLiveData<PlaceDetailViewState>()
    val stateData: LiveData<PlaceDetailViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<PlaceDetailViewEffect>>()
    val effectData: LiveData<LifecycledObject<PlaceDetailViewEffect>> = mutableEffectData

    val favouritesWidgetModel = FavouritesWidgetModel(favouritesRepository, this)

    /**
     * scanMap starts from a default PlaceDetailViewState and uses mapResultToViewState as the
     * fold, so each result is applied on top of the state before it.
     */
    init {
        mutableStateData.scanMap(
            initialValue = PlaceDetailViewState(),
            liveData = resultData,
            map = ::mapResultToViewState
        )
        // Reload the shown place whenever the database gets updated
        launch {
            // Until a place has been loaded into the state, each update does nothing, because
            // reloadPlace finds no id.
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                reloadPlace()
            }
        }
    }

    internal fun mapResultToViewState(
        lastState: PlaceDetailViewState,
        result: PlaceDetailViewResult
    ): PlaceDetailViewState = result.toViewState(lastState)

    /**
     * Goes through functionBlock.executeOnce under the "loadPlace" key, whereas reloadPlace calls
     * load directly and skips that block.
     */
    fun loadPlace(itemId: ItemId) = functionBlock.executeOnce("loadPlace") { load(itemId) }

    private fun load(itemId: ItemId) = run {
        // Set synchronously before launching, so the screen switches to loading at once;
        // LiveData's value setter must run on the main thread.
        resultData.value = PlaceDetailViewResult.LoadingStarted
        launch {
            try {
                val place = appPlaceRepository.getPlaceDetail(itemId)
                resultData.changeValue(
                    PlaceDetailViewResult.OnPlaceLoaded(
                        place,
                        place.place.photoYear,
                        place.place.photoAuthor
                    )
                )
            } catch (error: Throwable) {
                // Any failure from getPlaceDetail becomes ErrorOccured, which changes only the
                // flags and keeps the earlier placeDetail in the state.
                error.printStackTrace()
                resultData.changeValue(
                    PlaceDetailViewResult.ErrorOccured(RequestFailure(error))
                )
            }
        }
    }

    /**
     * Returns null and loads nothing before the first successful load. After a failed reload the
     * previous place id is still available, because LoadingStarted and ErrorOccured copy
     * placeDetail forward.
     */
    internal fun reloadPlace() = stateData.value?.placeDetail?.place?.id?.also { load(it) }


    /**
     * Both navigation methods build the same policy, limited to the single item via
     * ItemModifier.Id; this one leaves arNavigationItemId null.
     */
    fun navigateToCumulativeMap(itemId: ItemId) = mutableEffectData.postEvent(
        PlaceDetailViewEffect.OpenCumulativeMap(
            policy = CumulativeMapPolicy(
                CumulativeMapAnimatePolicy.ToPlaces(
                    0,
                    14.0,
                    false
                ),
                CumulativeMapLoadPolicy.Places(
                    ItemModifier.Id(itemId)
                )
            ),
            arNavigationItemId = null
        )
    )

    /**
     * Same as navigateToCumulativeMap, but also passes itemId as arNavigationItemId.
     */
    fun navigateToArPlaceOnMap(itemId: ItemId) = mutableEffectData.postEvent(
        PlaceDetailViewEffect.OpenCumulativeMap(
            policy = CumulativeMapPolicy(
                CumulativeMapAnimatePolicy.ToPlaces(
                    0,
                    14.0,
                    false
                ),
                CumulativeMapLoadPolicy.Places(
                    ItemModifier.Id(itemId)
                )
            ),
            arNavigationItemId = itemId
        )
    )
}
