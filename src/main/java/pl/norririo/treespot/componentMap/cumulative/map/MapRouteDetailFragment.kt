/*
 * Shows a route's detail panel, swapping its content view by the view model's active view type,
 * and drives screen-on, location following and spoken guidance while navigation runs. State from
 * MapRouteViewModel's stateData reaches renderViewState, which picks success, loading or error. On
 * success the container's child is replaced only when the active type changes, and then the route
 * is rendered into it. The navigation result in the route's message decides whether speech is
 * started, with initTextToSpeech asking the system to check voice data and onActivityResult
 * building the engine that the textToSpeechFlow collector speaks through. releaseTextToSpeech
 * undoes this on each render without an active result and in onDestroy.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import java.util.Locale
import java.util.UUID
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.collect
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.navigationViewLibrary.generateTextToSpeech
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.panelViews.createView
import pl.norririo.treespot.componentMap.cumulative.map.panelViews.getButtonView
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewState
import pl.norririo.treespot.componentMap.cumulative.routeDetail.RouteDetailActiveViewType
import pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService.NavigationService
import pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews.RouteDetailInfoView
import pl.norririo.treespot.componentMap.cumulative.routeDetail.panelViews.RouteDetailView
import pl.norririo.treespot.componentMap.mapRoute.MapRoute

class MapRouteDetailFragment : Fragment(R.layout.fragment_map_route) {

    /**
     * Lets the fragment tell the host to follow or stop following the user's location as
     * navigation starts and ends.
     */
    private val mapRouteDetailPort: MapRouteDetailPort by ParentActivityDelegate()

    /**
     * These are the buttons that selectCorrectButton clears before it marks the active one. They
     * are looked up through requireView, so first use must come after the view exists.
     */
    private val panelButtons: Array<ImageView> by lazyFragment {
        arrayOf(
            requireView().findViewById(R.id.hide_panel_button),
            requireView().findViewById(R.id.info_panel_button),
            requireView().findViewById(R.id.chart_panel_button),
        )
    }

    /**
     * Koin's sharedViewModel scopes this to the host activity, so its state outlives this
     * fragment's view.
     */
    private val routeDetailViewModel: MapRouteViewModel by sharedViewModel()

    /**
     * Null forces the next successful render to swap a fresh view into the container.
     */
    private var lastActiveView: RouteDetailActiveViewType? = null

    var textToSpeech: TextToSpeech? = null
    /**
     * Makes initTextToSpeech act once until releaseTextToSpeech resets it.
     */
    private var textToSpeechInitialized: Boolean = false
    /**
     * Request code that onActivityResult matches to recognise the voice-data check.
     */
    private val checkTTSData = 12302

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view starts with the info placeholder below, whatever the last view showed.
        lastActiveView = null
        setupViewModel()
        setupPanelClicks()
        requireView().findViewById<FrameLayout>(R.id.route_detail_switch_view_container).addView(
            RouteDetailInfoView(requireContext())
        )
    }

    private fun initTextToSpeech() {
        if (!textToSpeechInitialized) {
            // If the check cannot start, only a toast is shown; the service still starts and the
            // flag is still set, so nothing retries until a release.
            try {
                val intent = Intent()
                intent.action = TextToSpeech.Engine.ACTION_CHECK_TTS_DATA
                // The engine is built in onActivityResult; until then textToSpeech stays null and
                // the speak calls do nothing.
                startActivityForResult(intent, checkTTSData)
            } catch (e: Throwable) {
                toast(R.string.speech_generation_function_unavailable_on_your_device)
            }
            NavigationService.startService(requireContext())
            textToSpeechInitialized = true
        }
    }

    private fun releaseTextToSpeech() {
        NavigationService.stopService(requireContext())
        textToSpeech?.shutdown()
        // Nulling the field makes later flow emissions skip speaking.
        textToSpeech = null
        textToSpeechInitialized = false
    }

    private fun tryToClosePanel() {
        // Closing goes through the activity's back handling.
        requireActivity().onBackPressed()
    }

    private fun setupPanelClicks() {
        requireView().findViewById<ImageView>(R.id.hide_panel_button)
            .onClick { routeDetailViewModel.hideRoutePanelClicked() }
        requireView().findViewById<ImageView>(R.id.info_panel_button)
            .onClick { routeDetailViewModel.showInfoPanel() }
        requireView().findViewById<ImageView>(R.id.chart_panel_button)
            .onClick { routeDetailViewModel.showChart() }
        requireView().findViewById<ImageView>(R.id.poi_panel_button)
            .onClick { routeDetailViewModel.showPois() }
        requireView().findViewById<ImageView>(R.id.navigation_panel_button)
            .onClick { routeDetailViewModel.showNavigation() }
        requireView().findViewById<ImageView>(R.id.close_panel_button)
            .onClick { tryToClosePanel() }
    }

    private fun setupViewModel() {
        routeDetailViewModel.stateData.observeSkipNull(
            viewLifecycleOwner,
            ::renderViewState
        )
        // Runs in the fragment's scope rather than the view's, so collection continues across view
        // recreation.
        lifecycleScope.launchWhenCreated {
            routeDetailViewModel.textToSpeechFlow
                .collect {
                    // A next command wins over out-of-route, which wins over finished. With none
                    // of them, an empty string is still queued.
                    val speechText = when {
                        it.nextCommand != null -> it.nextCommand!!.generateTextToSpeech(requireContext())
                        it.isOutOfRoute -> requireContext().getString(pl.norririo.treespot.guideModel.R.string.you_are_out_of_route)
                        it.isFinished -> requireContext().getString(pl.norririo.treespot.guideModel.R.string.end_of_the_route)
                        else -> ""
                    }
                    // QUEUE_ADD keeps phrases in arrival order instead of cutting off the one
                    // playing; each utterance gets a random id.
                    textToSpeech?.speak(
                        speechText, TextToSpeech.QUEUE_ADD, null, UUID.randomUUID().toString()
                    )
                    // Queues a 2000 ms pause after each phrase so announcements don't run
                    // together.
                    textToSpeech?.playSilentUtterance(
                        2.seconds.inWholeMilliseconds, TextToSpeech.QUEUE_ADD,
                        UUID.randomUUID().toString()
                    )
                }
        }
    }

    private fun renderViewState(viewState: MapRouteViewState) {
        val mapRoute = viewState.mapRoute
        when {
            // Success needs both the flag and a route; a success flag with a null route falls
            // through to the loading check.
            viewState.showSuccess && mapRoute != null -> {
                renderSuccess(mapRoute, viewState.activeView)
            }
            viewState.showLoading -> {
                renderLoading()
            }
            else -> {
                renderError()
            }
        }
    }

    private fun renderError() {
        println("ERROR")
    }

    private fun renderLoading() {
        println("LOADING")
    }

    private fun renderSuccess(
        mapRoute: MapRoute,
        activeView: RouteDetailActiveViewType,
    ) {
        // Swapping only on a change keeps the same view, and its state, across repeated renders of
        // one type.
        if (activeView != lastActiveView) {
            switchActiveViews(activeView)
            lastActiveView = activeView
        }
        (requireView().findViewById<FrameLayout>(R.id.route_detail_switch_view_container)
            .getChildAt(0) as RouteDetailView)
            .render(mapRoute)
        // Navigation counts as active when the message has a result other than Finished; a null
        // message, a null result or Finished counts as inactive.
        if (mapRoute.navigationMessage?.result != null &&
            mapRoute.navigationMessage?.result !is NavigationResult.Finished
        ) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mapRouteDetailPort.followUserLocation()
            // Called on every active render, but the flag makes it act only once.
            initTextToSpeech()
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mapRouteDetailPort.stopFollowingUserLocation()
            // Called on every inactive render, so the service stop runs each time, even if it was
            // never started.
            releaseTextToSpeech()
        }
    }

    private fun switchActiveViews(activeView: RouteDetailActiveViewType) {
        requireView().findViewById<FrameLayout>(R.id.route_detail_switch_view_container)
            .removeAllViews()
        // Animates the new view's appearance within the fragment's root.
        TransitionManager.beginDelayedTransition(requireView() as ViewGroup)
        requireView().findViewById<FrameLayout>(R.id.route_detail_switch_view_container)
            .addView(activeView.createView(requireContext()))
        selectCorrectButton(activeView)
    }

    private fun selectCorrectButton(activeView: RouteDetailActiveViewType) {
        panelButtons.forEach {
            it.isSelected = false
        }
        // getButtonView finds this type's button in the root and marks it after the three tracked
        // buttons are cleared.
        activeView.getButtonView(requireView() as ViewGroup).isSelected = true
    }

    /**
     * Speech and the navigation service go with the fragment; a new one starts them again while
     * navigation is active.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseTextToSpeech()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results for other requests.
        if (requestCode == checkTTSData) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                val locale = Locale.getDefault()
                // The init callback reads the field assigned by this constructor and sets the
                // language from the locale captured when the result arrived.
                textToSpeech = TextToSpeech(requireContext()) {
                    textToSpeech?.language = Locale.forLanguageTag(locale.toLanguageTag())
                }
            } else {
                val intent = Intent()
                // When the check fails, the install screen opens and no engine is built, so speech
                // stays silent until a later check passes.
                intent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
                startActivity(intent)
            }
        }
    }
}
