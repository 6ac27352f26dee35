/*
 * Runs a cumulative map screen: it loads places and trip segments from repositories, folds the
 * results into one view state, and sends one-shot view effects such as camera moves and trip-click
 * handling. Results are pushed into mutableResultData, which scanMap reduces with mapToState into
 * viewStateData, starting from an empty CumulativeMapViewState. Effects travel separately through
 * viewEffectData. A registered animator decides any camera move after places or segments load, so
 * registerAnimator must run before loading for those moves to happen. Toolbar visibility is
 * tracked locally, and a block flag makes show requests do nothing.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.loaders.loader.DefaultPlaceLoader
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewResult
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimator
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class CumulativeMapViewModel(
    appPlaceRepository: AppPlaceRepository,
    tripRepository: TripRepository
) : BaseCoroutineViewModel() {

    /**
     * Latest place list from the loader, replaced on every load.
     */
    private var placePois: List<AppPlace> = emptyList()

    private var mutableViewStateData: MediatorLiveData<CumulativeMapViewState> = MediatorLiveData()
    /**
     * Null until registerAnimator is called; while null, the safe-call chains in onSegmentsLoaded
     * and onPoisLoaded post no MoveToPosition effect, though state updates still happen.
     */
    private var animator: CumulativeMapAnimator? = null
    /**
     * While true, showToolbar does nothing, so toggle cannot reveal the toolbar; only
     * unblockToolbar clears it.
     */
    var isToolbarBlocked: Boolean = false
        private set

    /**
     * Set at the start of loadStyledSegments, before the repository call, so it holds the
     * requested modifiers even while a load is still running.
     */
    var currentTripModifiers: List<ItemModifier> = emptyList()
    val defaultModifiers: List<ItemModifier> = emptyList()

    val viewStateData: LiveData<CumulativeMapViewState> = mutableViewStateData

    private val mutableViewEffectData: MutableLiveData<LifecycledObject<CumulativeMapViewEffect>> =
        MutableLiveData()
    val viewEffectData: LiveData<LifecycledObject<CumulativeMapViewEffect>> = mutableViewEffectData

    /**
     * Every result pushed here is reduced into the view state. Callers that use postValue have
     * their results reach the reducer later on the main thread, not at the moment of the call.
     */
    private var mutableResultData: MutableLiveData<CumulativeMapViewResult> = MutableLiveData()
    private val tripRepository: TripRepository
    private val placeLoader: DefaultPlaceLoader

    /**
     * Gates the first loads in loadPois and loadSegments by string key; reloadPois and
     * reloadSegments do not go through it.
     */
    private val blockScope = LanguageFunctionBlock(
        scope = this,
        scopeLogger = FunctionBlockScopeLogger()
    )

    /**
     * The loader is created here with onPlacesLoaded as its callback, and scanMap is wired last so
     * the reducer is attached before any result can be pushed.
     */
    init {
        this.tripRepository = tripRepository
        placeLoader = DefaultPlaceLoader(
            repository = appPlaceRepository,
            onPlacesLoaded = ::onPlacesLoaded
        )
        scanMap(
            viewStateData = mutableViewStateData,
            initialState = CumulativeMapViewState(),
            resultData = mutableResultData,
            reducer = ::mapToState
        )
    }

    private fun mapToState(
        lastState: CumulativeMapViewState,
        result: CumulativeMapViewResult
    ): CumulativeMapViewState {
        // Each result type computes the next state from the previous one, so the reducer only
        // delegates.
        return result.toViewState(lastState)
    }

    /**
     * Called by DefaultPlaceLoader. The animator is consulted before the PlacesLoaded result is
     * pushed, so a camera-move effect may be posted before the state holds the new places.
     */
    private suspend fun onPlacesLoaded(result: List<AppPlace>) {
        placePois = result
        onPoisLoaded(result)
        mutableResultData.changeValue(
            CumulativeMapViewResult.PlacesLoaded(result)
        )
    }

    /**
     * The SegmentsLoaded result is pushed before the animator is asked, so the state already holds
     * the segments when any camera move is posted.
     */
    private suspend fun loadStyledSegments(modifiers: List<ItemModifier>) {
        currentTripModifiers = modifiers
        val segments = tripRepository.getStyledSegments(modifiers)
        mutableResultData.changeValue(CumulativeMapViewResult.SegmentsLoaded(segments))
        onSegmentsLoaded(segments)
    }

    private fun onSegmentsLoaded(segments: List<StyledSegment>) {
        // A null return from the animator means no camera move.
        animator?.onSegmentsLoaded(segments)?.let { positionToMoveMap ->
            mutableViewEffectData.postEvent(
                CumulativeMapViewEffect.MoveToPosition(positionToMoveMap)
            )
        }
    }

    private fun onPoisLoaded(result: List<BasePositionableItem>) {
        // Only positions are passed to the animator; AppPlace results arrive here as
        // BasePositionableItem.
        animator?.onPoisLoaded(result.map(BasePositionableItem::position))?.let {
            mutableViewEffectData.postEvent(
                CumulativeMapViewEffect.MoveToPosition(it)
            )
        }
    }

    /**
     * Read from the loader, so it reflects whatever list the last loadPlaces call stored,
     * including any date range added by loadPoiDates.
     */
    val currentPlaceModifiers: List<ItemModifier> get() = placeLoader.currentModifiers

    fun loadPois(modifiers: List<ItemModifier>) {
        // WithPosition is appended to every place request made in this class.
        blockScope.executeOnce("loadPois") {
            launch {
                placeLoader.loadPlaces(
                    modifiers.plus(ItemModifier.WithPosition)
                )
            }
        }
    }

    fun loadPoiDates(
        startDate: Int,
        endDate: Int
    ) {
        // Any existing year range filter is replaced by the new one
        val currentModifiers =
            placeLoader.currentModifiers.filter {
                // Removes every IntRangeParam whatever its key, not only year ranges.
                it !is ItemModifier.IntRangeParam
            }

        // For example, current modifiers [A, IntRangeParam(year, 2000, 2005)] with startDate 2010
        // and endDate 2015 become [A, IntRangeParam(yearParamId, 2010, 2015)], then WithPosition
        // is added below.
        val newModifiers = currentModifiers.plus(
            ItemModifier.IntRangeParam(
                key = AppConstants.yearParamId,
                startValue = startDate,
                endValue = endDate
            )
        )

        launch {
            placeLoader.loadPlaces(
                newModifiers.plus(ItemModifier.WithPosition)
            )
        }
    }

    /**
     * With the default empty list, segments are requested without filters.
     */
    fun loadSegments(modifiers: List<ItemModifier> = emptyList()) {
        blockScope.executeOnce("loadSegments") {
            launch {
                loadStyledSegments(modifiers)
            }
        }
    }

    /**
     * Not gated by blockScope, so each call starts a new load.
     */
    fun reloadPois(
        modifiers: List<ItemModifier>
    ) {
        launch {
            placeLoader.loadPlaces(
                modifiers.plus(ItemModifier.WithPosition)
            )
        }
    }

    fun reloadSegments(modifiers: List<ItemModifier> = emptyList()) {
        launch {
            loadStyledSegments(
                modifiers
            )
        }
    }

    fun registerAnimator(animator: CumulativeMapAnimator) {
        this.animator = animator
    }

    fun onMapClicked(
        position: LatLngAlt,
        zoom: Float,
        router: Router
    ) {
        launch {
            // An empty trip list means the tap hit no trip, and the raw position is reported as a
            // plain map click instead.
            val clickedTrips = tripRepository.getClickedTrips(position, zoom)
            if (clickedTrips.trips.isEmpty()) {
                noneTripClicked(position)
            } else {
                tripsClicked(clickedTrips)
            }
        }
    }

    private fun tripsClicked(clickedTrips: ClickedTrips) {
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.ShowClickedTrips(clickedTrips)
        )
    }

    private fun noneTripClicked(position: LatLngAlt) {
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.ClickedInMap(position)
        )
    }

    /**
     * Updates persistent state and also sends a one-shot effect, so the selection survives
     * re-subscription while the view still reacts once.
     */
    fun mapRouteSelected(mapRoute: MapRoute) {
        mutableResultData.postValue(
            CumulativeMapViewResult.OnTripSelected(mapRoute)
        )
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.OnTripSelected(mapRoute)
        )
    }

    /**
     * Only the state changes; no effect is posted for deselection.
     */
    fun mapRouteDeselected() {
        mutableResultData.postValue(
            CumulativeMapViewResult.OnTripDeselected
        )
    }

    /**
     * Like mapRouteSelected, this sets the end point in state and also notifies the view once.
     */
    fun showEndNavigationPoint(position: LatLngAlt) {
        mutableResultData.postValue(
            CumulativeMapViewResult.OnNavigationEndPointSelected(
                position = position
            )
        )
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.OnNavigationEndPointSelected(position)
        )
    }

    fun showStartNavigationPoint(position: LatLngAlt) {
        mutableResultData.postValue(
            CumulativeMapViewResult.OnNavigationStartPointSelected(
                position = position
            )
        )
        mutableViewEffectData.postEvent(
            CumulativeMapViewEffect.OnNavigationStartPointSelected(position)
        )
    }

    /**
     * Swapping is done entirely by the result's own state transition.
     */
    fun swapNavigationPoints() {
        mutableResultData.postValue(
            CumulativeMapViewResult.SwapNavigationPoints
        )
    }

    fun hideStartNavigationPoint() {
        mutableResultData.postValue(
            CumulativeMapViewResult.OnNavigationStartPointCleared
        )
    }

    fun hideEndNavigationPoint() {
        mutableResultData.postValue(
            CumulativeMapViewResult.OnNavigationEndPointCleared
        )
    }

    /**
     * Posted directly, without going through the animator.
     */
    fun updateCamera(update: CameraPositionUpdate.ToPointZoom) {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.MoveToPosition(update))
    }

    fun removeSegments() {
        // Uses setValue, so it must be called on the main thread; it clears segments in state
        // without touching currentTripModifiers.
        mutableResultData.value = CumulativeMapViewResult.SegmentsLoaded(emptyList())
    }

    fun followUserLocation() {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.FollowUserLocation)
    }

    fun stopFollowingUserLocation() {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.StopFollowingUserLocation)
    }

    var isToolbarVisible = true
        private set

    /**
     * When blocked, neither the effect nor the visibility flag changes.
     */
    fun showToolbar() {
        if (!isToolbarBlocked) {
            mutableViewEffectData.postEvent(CumulativeMapViewEffect.ShowBottomFiltering)
            isToolbarVisible = true
        }
    }

    /**
     * Not checked against the block flag, so hiding always works.
     */
    fun hideToolbar() {
        mutableViewEffectData.postEvent(CumulativeMapViewEffect.HideBottomFiltering)
        isToolbarVisible = false
    }

    /**
     * Sets the flag before hiding, so any later show request in between is ignored until
     * unblockToolbar.
     */
    fun blockToolbar() {
        isToolbarBlocked = true
        hideToolbar()
    }

    fun unblockToolbar() {
        isToolbarBlocked = false
        // Shows again only if the toolbar is hidden, avoiding a repeated ShowBottomFiltering
        // effect.
        if (!isToolbarVisible) {
            showToolbar()
        }
    }

    /**
     * If the toolbar is hidden while blocked, toggle does nothing, because showToolbar returns
     * early.
     */
    fun toggle() {
        if (isToolbarVisible) {
            hideToolbar()
        } else {
            showToolbar()
        }
    }

}
