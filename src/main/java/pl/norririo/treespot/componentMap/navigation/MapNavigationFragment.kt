/*
 * Shows the route planning panel: search fields for the start and end points, a swap button and a
 * start button, driven by a view model shared with the hosting activity. User input goes from the
 * fields and buttons into the view model. The view model answers with state, which is drawn into
 * the fields and panel, and with one-off effects, which go to the navigation port or open an error
 * dialog. The fragment keeps the last drawn state so each render can tell what changed.
 */
package pl.norririo.treespot.componentMap.navigation

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setBottomPadding
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.errorDialog.ErrorData
import pl.norririo.treespot.componentMap.cumulative.externalRouteMap.errorDialog.ErrorDialog
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewEffect
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewState
import pl.norririo.treespot.featureSearch.views.SearchAutoCompletableTextView

class MapNavigationFragment : Fragment(R.layout.fragment_navigation_panel) {

    /**
     * Every map-side action this fragment takes, such as showing a route or reporting a chosen
     * point, goes through this port.
     */
    private val navigationPort: MapNavigationPort by ParentActivityDelegate()
    /**
     * Koin's sharedViewModel scopes the view model to the activity, so it is shared with other
     * fragments of that activity rather than owned by this one.
     */
    private val viewModel: MapNavigationViewModel by sharedViewModel()


    /**
     * Null until the first render, so on that render every compared field counts as changed unless
     * the new value is also null.
     */
    var lastState: MapNavigationViewState? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInsets()
        setupViewModel()
        setupTextField()

        setupClicks()
    }

    private fun setupClicks() {
        requireView().findViewById<TextView>(R.id.start_navigation).onClick {
            viewModel.startNavigation()
        }

        // The map port and the view model each swap their own copy of the points, so both calls
        // are needed to keep them in step.
        requireView().findViewById<ImageView>(R.id.navigation_panel_swap_button).onClick {
            navigationPort.swapNavigationPoints()
            viewModel.swapPoints()
        }
    }

    private fun setupViewModel() {
        // Observers are tied to viewLifecycleOwner, so updates reach this fragment only while its
        // view exists.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderState(it) }
        // Effects are kept apart from state because they are one-off actions, such as opening a
        // dialog, that should not repeat on every render.
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
    }

    private fun renderState(newState: MapNavigationViewState) {
        requireView().findViewById<SearchAutoCompletableTextView>(R.id.starting_point_text_field)
            .onNewResults(newState.startPointResults)
        requireView().findViewById<SearchAutoCompletableTextView>(R.id.ending_point_text_field)
            .onNewResults(newState.endPointResults)

        // Text is rewritten only when the selected point changes, so a render that only brings new
        // search results leaves the field alone; a cleared point writes an empty string.
        if (lastState?.selectedStartPoint != newState.selectedStartPoint) {
            requireView().findViewById<SearchAutoCompletableTextView>(R.id.starting_point_text_field)
                .setTextWithoutQuerying(newState.selectedStartPoint?.name ?: "")
        }

        if (lastState?.selectedEndPoint != newState.selectedEndPoint) {
            requireView().findViewById<SearchAutoCompletableTextView>(R.id.ending_point_text_field)
                .setTextWithoutQuerying(newState.selectedEndPoint?.name ?: "")
        }

        // Comparing to true counts a missing point as not correct. For example, a correct start
        // with no end hides the start button and makes it not clickable.
        val startCorrect = newState.selectedStartPoint?.isCorrect == true
        val endCorrect = newState.selectedEndPoint?.isCorrect == true
        if (startCorrect && endCorrect) {
            requireView().findViewById<TextView>(R.id.start_navigation).showView()
            requireView().findViewById<TextView>(R.id.start_navigation).isClickable = true
        } else {
            requireView().findViewById<TextView>(R.id.start_navigation).isClickable = false
            requireView().findViewById<TextView>(R.id.start_navigation).evanesceView()
        }

        val selectingOn = newState.selectingNavigationPointState != SelectingNavigationPointState.NONE
        val selectingNavigationPointState = newState.selectingNavigationPointState
        // On the first render lastState is null, so any non-NONE selecting state counts as a
        // change here.
        val selectingChanged = selectingNavigationPointState != lastState?.selectingNavigationPointState
        // Animates the visibility changes made below in this render inside the panel root.
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root))
        // The selecting info is shown on the render where the state changes to something other
        // than NONE and stays while selecting goes on. The panel comes back once it is NONE.
        if (selectingOn && selectingChanged) {
            showSelectingPoint()
        } else if (!selectingOn) {
            hideSelectingPoint()
        }

        // Saved last, so every comparison above uses the previous render's values.
        lastState = newState
    }

    private fun hideSelectingPoint() {
        requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root).showView()
        requireView().findViewById<TextView>(R.id.navigation_panel_select_point_info).hideView()
    }

    private fun showSelectingPoint() {
        requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root).hideView()
        requireView().findViewById<TextView>(R.id.navigation_panel_select_point_info).showView()
    }


    /**
     * The when covers each effect type and turns it into a port call or an error dialog; a failed
     * route search only shows the dialog and never calls the port.
     */
    internal fun resolveViewEffect(viewEffect: MapNavigationViewEffect) {
        when (viewEffect) {
            is MapNavigationViewEffect.OnNavigationRouteCreated -> navigationPort.showMapRoute(viewEffect.mapRoute)
            MapNavigationViewEffect.CouldntFindRoute -> ErrorDialog().show(requireContext(), ErrorData.routeNotFound())
            is MapNavigationViewEffect.EndPositionSelected -> navigationPort.endNavigationPositionSelected(viewEffect.position)
            is MapNavigationViewEffect.StartPositionSelected -> navigationPort.startNavigationPositionSelected(viewEffect.position)
            MapNavigationViewEffect.StartPositionCleared -> navigationPort.startNavigationPositionCleared()
            MapNavigationViewEffect.EndPositionCleared -> navigationPort.endNavigationPositionCleared()
        }
    }

    /**
     * Each field sends its typing, clearing and result picks to its own view model methods, so the
     * start and end searches stay separate.
     */
    private fun setupTextField() {
        requireView().findViewById<SearchAutoCompletableTextView>(R.id.starting_point_text_field).apply {
            setOnTextChangedListener(viewModel::onStartPointTextChanged)
            setOnClearedListener(viewModel::clearStartPoint)
            setOnResultSelected(viewModel::startPointSelected)
        }

        requireView().findViewById<SearchAutoCompletableTextView>(R.id.ending_point_text_field).apply {
            setOnTextChangedListener(viewModel::onEndPointTextChanged)
            setOnResultSelected(viewModel::endPointSelected)
            setOnClearedListener(viewModel::clearEndPoint)
        }
    }

    private fun setupInsets() {
        // The left, top and right insets pad the panel root, while the bottom inset goes only to
        // the outer frame and the panel's own bottom padding stays at zero.
        activityInsets.observeSkipNull(viewLifecycleOwner) {
            requireView().findViewById<ConstraintLayout>(R.id.navigation_panel_root).setPadding(
                it.systemWindowInsetLeft,
                it.systemWindowInsetTop,
                it.systemWindowInsetRight,
                0
            )
            requireView().findViewById<FrameLayout>(R.id.navigation_fragment_root)
                .setBottomPadding(it.systemWindowInsetBottom)
        }
    }
}
