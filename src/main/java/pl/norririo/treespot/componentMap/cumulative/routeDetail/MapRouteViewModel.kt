/*
 * Turns user actions and navigation updates into MapRouteViewState: each public call posts a
 * MapRouteViewResult to mutableResultData. scanMap is given the initial state, that source and
 * mapResultToState, which builds each new state from the previous one, and the result is exposed
 * as stateData. Hiding the route panel remembers the last non-empty view so showing it again
 * restores that view. Navigation runs through a NavigationManager built with this view model. Each
 * message it sends becomes a state result and, when toNarration yields one, a speech effect sent
 * through a conflated channel read as textToSpeechFlow.
 */
package pl.norririo.treespot.componentMap.cumulative.routeDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.viewData.TextToSpeechViewEffect
import pl.norririo.treespot.componentMap.cumulative.routeDetail.navigation.NavigationManager
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

class MapRouteViewModel : BaseCoroutineViewModel() {

    /**
     * A MediatorLiveData, so sources can be attached to it in init, while outside code only gets
     * the read-only stateData.
     */
    private val mutableStateData = MediatorLiveData<MapRouteViewState>()
    val stateData: LiveData<MapRouteViewState> = mutableStateData

    /**
     * With a conflated channel, a slow collector only gets the newest narration, and trySend never
     * fails because a buffer is full.
     */
    internal val mutableTextToSpeechChannel: Channel<TextToSpeechViewEffect> =
        Channel(Channel.CONFLATED)
    val textToSpeechFlow: Flow<TextToSpeechViewEffect> = mutableTextToSpeechChannel.asFlow()
    /**
     * Passed back into toNarration and replaced by its return value, so it is reset to null
     * whenever toNarration returns null.
     */
    private var lastTextToSpeech: TextToSpeechViewEffect? = null

    private val mutableResultData = MutableLiveData<MapRouteViewResult>()

    /**
     * Initialisers and init blocks run in declaration order, so this must stay below
     * mutableStateData and mutableResultData, or scanMap would get null.
     */
    init {
        mutableStateData.apply {
            scanMap(
                initialValue = MapRouteViewState(),
                liveData = mutableResultData,
                map = ::mapResultToState
            )
        }
    }

    /**
     * View brought back when the hidden panel is shown again; starts as INFO.
     */
    private var lastActiveView: RouteDetailActiveViewType = RouteDetailActiveViewType.INFO

    private val manager = NavigationManager(this)

    internal fun mapResultToState(
        lastState: MapRouteViewState,
        result: MapRouteViewResult
    ) = result.toViewState(lastState)

    fun mapRouteSelected(mapRoute: MapRoute) {
        mutableResultData.value = MapRouteViewResult.Loaded(mapRoute)
    }

    fun showInfoPanel() {
        mutableResultData.value = MapRouteViewResult.NewActiveView(RouteDetailActiveViewType.INFO)
    }

    fun showPois() {
        mutableResultData.value = MapRouteViewResult.NewActiveView(RouteDetailActiveViewType.POI)
    }

    fun showChart() {
        mutableResultData.value = MapRouteViewResult.NewActiveView(RouteDetailActiveViewType.CHART)
    }

    fun showNavigation() {
        mutableResultData.value =
            MapRouteViewResult.NewActiveView(RouteDetailActiveViewType.NAVIGATION)
    }

    /**
     * Toggles the panel: with CHART active it saves CHART and posts EMPTY, and a second click sees
     * EMPTY and posts CHART. With no state yet the view is null, so nothing is saved and EMPTY is
     * posted.
     */
    fun hideRoutePanelClicked() {
        val currentActiveView = stateData.value?.activeView
        val newActiveView = when (currentActiveView) {
            RouteDetailActiveViewType.EMPTY -> lastActiveView
            else -> {
                saveLastActiveView(currentActiveView)
                RouteDetailActiveViewType.EMPTY
            }
        }
        mutableResultData.value = MapRouteViewResult.NewActiveView(newActiveView)
    }

    private fun saveLastActiveView(currentActiveView: RouteDetailActiveViewType?) {
        if (currentActiveView != null)
            lastActiveView = currentActiveView
    }

    fun startNavigation(navigation: Navigation) {
        // postValue lets this callback deliver from any thread; the state changes later on the
        // main thread.
        manager.startNavigation(navigation) { navigationMessage: NavigationMessage ->

            mutableResultData.postValue(
                MapRouteViewResult.NewNavigationMessage(
                    navigationMessage
                )
            )

            val shouldStopManager =
                navigationMessage.result is NavigationResult.Finished
            val outOfRoute =
                navigationMessage.result is NavigationResult.OutOfRoute

            // On a Finished result the manager is stopped before the narration is built, and its
            // return value is dropped here, unlike in stopNavigation().
            launch {
                if (shouldStopManager) {
                    manager.stopNavigation()
                }
                lastTextToSpeech =
                    navigationMessage.toNarration(
                        outOfRoute,
                        lastTextToSpeech
                    )?.also {
                        mutableTextToSpeechChannel.trySend(it)
                    }
            }
        }
    }

    fun stopNavigation() {
        // Whatever the manager returns on stopping becomes the next result folded into the state.
        mutableResultData.postValue(manager.stopNavigation())
    }

    /**
     * Asked of the manager on every read rather than stored.
     */
    val navigationActive: Boolean get() = manager.isNavigating()
}
