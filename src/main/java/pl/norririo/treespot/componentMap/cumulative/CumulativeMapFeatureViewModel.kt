/*
 * Keeps a map screen's view state and sends one-off effects such as camera moves. Results posted
 * to a private LiveData go through scanMap, which starts from an empty state and uses mapToState
 * to build each new state from the previous one. Location updates from a fast request become
 * results only while the state holds an AR navigation item, so showArNavigation must take effect
 * before positions are forwarded. moveToPlace skips the state and posts an effect instead.
 */
package pl.norririo.treespot.componentMap.cumulative

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.location.toLatLng
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewResult
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewState
import pl.norririo.treespot.guideCommon.item.ItemId

class CumulativeMapFeatureViewModel(
    private val appPlaceRepository: AppPlaceRepository
) : BaseCoroutineViewModel() {

    private val mutableViewStateData = MediatorLiveData<CumulativeFeatureViewState>()
    val viewStateData: LiveData<CumulativeFeatureViewState> = mutableViewStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<CumulativeFeatureViewEffect>>()
    val effectData: LiveData<LifecycledObject<CumulativeFeatureViewEffect>> = mutableEffectData

    /**
     * The only input to the state: callers post results here and never set the state directly.
     */
    private val mutableResultData = MutableLiveData<CumulativeFeatureViewResult>()

    init {
        mutableViewStateData.scanMap(
            initialValue = CumulativeFeatureViewState(),
            liveData = mutableResultData,
            map = ::mapToState
        )

        observeLocation(
            lifecycleOwner = this,
            request = LocationRequests.fastLocationRequest,
            coroutinePermissions = CoroutinePermissions.instance
        ) { locationState ->
            if (locationState is LocationState.Success) {
                // User location is only forwarded while AR navigation is active
                if (viewStateData.value?.navigateArItem != null) {
                    mutableResultData.postValue(CumulativeFeatureViewResult.NewUserLocation(userPosition = locationState.location.toLatLng()))
                }
            }
        }
    }

    /**
     * Each result type decides, through its own toViewState, how it changes the previous state.
     */
    internal fun mapToState(
        lastState: CumulativeFeatureViewState,
        result: CumulativeFeatureViewResult
    ): CumulativeFeatureViewState =
        result.toViewState(state = lastState)

    fun moveToPlace(placeId: ItemId) {
        launch {
            val place = appPlaceRepository.getPlace(itemId = placeId)
            // An unknown place produces no effect, so the call does nothing.
            if (place != null) {
                mutableEffectData.postEvent(CumulativeFeatureViewEffect.MoveToPosition(place.position))
            }
        }
    }

    fun showArNavigation(itemId: ItemId) {
        launch {
            // Any repository failure is swallowed and a null place posts nothing, so the state
            // stays unchanged in both cases.
            try {
                appPlaceRepository.getPlace(itemId)
                    ?.let { CumulativeFeatureViewResult.ShowArNavigation(it) }
                    ?.let { mutableResultData.postValue(it) }
            } catch (_: Throwable) {
            }
        }
    }

    fun hideArNavigation() {
        launch {
            mutableResultData.postValue(CumulativeFeatureViewResult.HideArNavigation)
        }
    }

    /**
     * Reflects only delivered state, so a show or hide that was just requested may not appear yet.
     */
    fun isArNavigating(): Boolean = viewStateData.value?.navigateArItem != null
}
