/*
 * Keeps the favourites list screen state as a reduction of events: every event becomes a
 * FavouritesListViewResult in mutableResultData, which scanMap folds through mapResultToState onto
 * the previous state, and stateData publishes the debounced result. Events come from the
 * repository stream started in init and from the place loader, which loadPlaces runs with the
 * Favourites modifier. removePlace writes only to the repository and never changes state itself.
 */
package pl.norririo.treespot.componentFavourites.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.debounce
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonModel.loaders.loader.DefaultPlaceLoader
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.componentFavourites.model.viewData.FavouritesListViewResult
import pl.norririo.treespot.componentFavourites.model.viewData.FavouritesListViewState
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class FavouritesViewModel(
    appPlaceRepository: AppPlaceRepository,
    private val favouritesRepository: FavouritesRepository,
) :
    BaseCoroutineViewModel() {

    private val mutableStateData = MediatorLiveData<FavouritesListViewState>()
    /**
     * Observers read this debounced view rather than the mediator itself.
     */
    val stateData: LiveData<FavouritesListViewState> =
        mutableStateData.debounce(this, 20.milliseconds)
    internal val mutableResultData = MutableLiveData<FavouritesListViewResult>()
    private val functionBlock = LoggingFunctionBlock()

    init {
        // The fold starts from a default state, and each result is applied to the last state, so
        // the order in which results arrive decides the outcome.
        mutableStateData.scanMap(
            FavouritesListViewState(),
            mutableResultData,
            ::mapResultToState,
        )

        // postValue is used because the collected flow may emit off the main thread.
        launch {
            favouritesRepository.observeAll()
                .collect { favourites ->
                    mutableResultData.postValue(FavouritesListViewResult.FavouritesChanged(favourites))
                }
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this loader is built after init has run
     * and cannot be used from init.
     */
    private val placeLoader = DefaultPlaceLoader(
        appPlaceRepository,
        ::onPlacesLoaded,
    )

    internal fun mapResultToState(
        lastState: FavouritesListViewState,
        result: FavouritesListViewResult,
    ): FavouritesListViewState {
        return result.toViewState(lastState)
    }

    internal suspend fun onPlacesLoaded(
        loadedPlaces: List<AppPlace>,
    ) {
        mutableResultData.changeValue(FavouritesListViewResult.PlacesLoaded(loadedPlaces))
    }

    fun loadInitial() {
        // The block is keyed by name, so repeated calls do not reload; explicit refreshes call
        // loadPlaces directly.
        functionBlock.executeOnce("loadInitial") {
            loadPlaces()
        }
    }

    fun loadPlaces() {
        // Assigning value directly requires the main thread, and it makes Loading reduce before
        // the loader's PlacesLoaded result.
        mutableResultData.value = FavouritesListViewResult.Loading
        launch {
            placeLoader.loadPlaces(listOf(ItemModifier.Favourites))
        }
    }

    fun removePlace(item: AppPlace) {
        launch {
            // Removal is keyed by the place's raw id value.
            favouritesRepository.remove(item.id.rawValue)
        }
    }
}
