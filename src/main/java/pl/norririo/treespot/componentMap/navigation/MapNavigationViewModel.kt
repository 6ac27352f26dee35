/*
 * Holds the state of the A-to-B panel and posts one-shot effects for the map. Typed text runs a
 * search whose results fill the start or end list. Choosing a result, or tapping a place marker
 * while picking, selects that end, clears its list and ends picking; an end with a position is
 * also posted as an effect so the map can place its flag. startNavigation needs two ends with
 * positions and asks for a foot route between them, posting either the route or a failure.
 */
package pl.norririo.treespot.componentMap.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePoint
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.ExternalMapRouteProvider
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewEffect
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewState
import pl.norririo.treespot.componentMap.navigation.viewData.NavigationPoint
import pl.norririo.treespot.featureSearch.results.SearchResultSelectedLocation

/**
 * Which end of the navigation a tap on the map chooses, if any.
 */
enum class SelectingNavigationPointState { NONE, START, END }

/**
 * The A-to-B navigation panel: the start and end are searched for, chosen from the results or
 * picked on the map, and the route on foot between them is asked of the route finder.
 */
class MapNavigationViewModel(private val searchEngine: SearchEngine) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData(MapNavigationViewState())
    val stateData: LiveData<MapNavigationViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<MapNavigationViewEffect>>()
    val effectData: LiveData<LifecycledObject<MapNavigationViewEffect>> = mutableEffectData

    /**
     * The live data is created with a value, so this holds unless something stores null.
     */
    private val state: MapNavigationViewState get() = mutableStateData.value!!

    private var searchJob: Job? = null

    /**
     * Both fields share one search job, so typing in one cancels a pending search of the other.
     */
    fun onStartPointTextChanged(text: String) = search(text) { state.copy(startPointResults = it) }

    fun onEndPointTextChanged(text: String) = search(text) { state.copy(endPointResults = it) }

    /**
     * A newer query replaces a running one, so the results are those of the last text.
     */
    private fun search(text: String, withResults: (List<SearchResult>) -> MapNavigationViewState) {
        searchJob?.cancel()
        // The state is copied when the results arrive, not when the query starts, so changes made
        // while it ran are kept.
        searchJob = launch { mutableStateData.value = withResults(searchEngine.query(text)) }
    }

    fun startPointSelected(result: SearchResult) = selectStart(result.toNavigationPoint())

    fun endPointSelected(result: SearchResult) = selectEnd(result.toNavigationPoint())

    /**
     * A chosen location is itself a search result, so it takes the same path as a result picked
     * from the list.
     */
    fun onEndPointResultSelected(result: SearchResultSelectedLocation) = endPointSelected(result)

    /**
     * While a point is being picked on the map, a place's marker becomes that point.
     */
    fun onPoiClicked(poi: Poi) {
        val point = NavigationPoint(poi.item.name, poi.item.position)
        // The point takes the place's name and position; with NONE the tap changes nothing.
        when (state.selectingNavigationPointState) {
            SelectingNavigationPointState.START -> selectStart(point)
            SelectingNavigationPointState.END -> selectEnd(point)
            SelectingNavigationPointState.NONE -> Unit
        }
    }

    private fun selectStart(point: NavigationPoint) {
        mutableStateData.value = state.copy(selectedStartPoint = point, startPointResults = emptyList(),
            selectingNavigationPointState = SelectingNavigationPointState.NONE)
        // A point without a position still fills the field but posts no effect, so no flag is
        // placed for it.
        point.position?.let { mutableEffectData.postEvent(MapNavigationViewEffect.StartPositionSelected(it)) }
    }

    private fun selectEnd(point: NavigationPoint) {
        mutableStateData.value = state.copy(selectedEndPoint = point, endPointResults = emptyList(),
            selectingNavigationPointState = SelectingNavigationPointState.NONE)
        point.position?.let { mutableEffectData.postEvent(MapNavigationViewEffect.EndPositionSelected(it)) }
    }

    fun clearStartPoint() {
        // Clearing also empties the matching result list and posts the cleared effect even when no
        // point was set.
        mutableStateData.value = state.copy(selectedStartPoint = null, startPointResults = emptyList())
        mutableEffectData.postEvent(MapNavigationViewEffect.StartPositionCleared)
    }

    fun clearEndPoint() {
        mutableStateData.value = state.copy(selectedEndPoint = null, endPointResults = emptyList())
        mutableEffectData.postEvent(MapNavigationViewEffect.EndPositionCleared)
    }

    fun swapPoints() {
        // Only the selected points trade places; the result lists and picking state stay, and no
        // effect is posted.
        mutableStateData.value = state.copy(selectedStartPoint = state.selectedEndPoint, selectedEndPoint = state.selectedStartPoint)
    }

    fun clearSelectPointState() {
        mutableStateData.value = state.copy(selectingNavigationPointState = SelectingNavigationPointState.NONE)
    }

    fun startNavigation() {
        // Start comes first and end second. E.g. a start with a position and an end typed but
        // never chosen leave one point, so nothing happens.
        val points = listOfNotNull(state.selectedStartPoint, state.selectedEndPoint).filter { it.isCorrect }
        if (points.size < 2) return
        launch {
            // The filter above ensures each position is non-null here.
            ExternalMapRouteProvider(NavigationTypes.foot, FindRouteSpecification(points.map { FindRoutePoint(it.position!!, Text.String(it.name)) }))
                .load()
                .onSuccess { mutableEffectData.postEvent(MapNavigationViewEffect.OnNavigationRouteCreated(it)) }
                .onFailure { mutableEffectData.postEvent(MapNavigationViewEffect.CouldntFindRoute) }
        }
    }

    /**
     * A result that stands somewhere on the map is a correct point; any other is only its name.
     */
    private fun SearchResult.toNavigationPoint() = NavigationPoint(selectedResultText.getText(Core.appContext), this as? LatLngAlt)
}
