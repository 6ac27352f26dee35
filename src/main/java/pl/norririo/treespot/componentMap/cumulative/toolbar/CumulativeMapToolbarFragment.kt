/*
 * Hosts the map's bottom app bar and keeps its visibility and placement in step with an
 * activity-scoped view model. Each time the view state is restored, it first wires the bar's
 * navigation button to the drawer, colors the bar and applies the visibility the view model
 * reports. Only then does it subscribe to show and hide effects and to window insets. Show and
 * hide requests are posted to the bar rather than run at once, and each inset change resizes the
 * bar's margins and height.
 */
package pl.norririo.treespot.componentMap.cumulative.toolbar

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import com.google.android.material.bottomappbar.BottomAppBar
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.getActivityInsets
import pl.norririo.treespot.commonUi.prepareBarColor
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewEffect
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewState

class CumulativeMapToolbarFragment : Fragment(R.layout.fragment_cumulative_toolbar) {

    private val port: CumulativeMapToolbarPort by ParentActivityDelegate()
    private val drawerMenuView: DrawerMenuView by ParentActivityDelegate()
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * reach the same instance, and the visibility it reports survives this fragment's view being
     * recreated.
     */
    private val viewModel by sharedViewModel<CumulativeMapToolbarViewModel>()

    /**
     * This runs on every view creation, after the view exists. setupToolbar goes first so the bar
     * starts in the stored visibility before any effect is observed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        setupToolbar()
        setupViewModel()
        setupInsets()
    }

    private fun setupInsets() {
        getActivityInsets().observeSkipNull(viewLifecycleOwner) {
            requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                rightMargin = it.systemWindowInsetRight
                leftMargin = it.systemWindowInsetLeft
                // The bar height is 55dp plus the bottom inset, so its content stays above the
                // navigation bar. For example, at density 2 with a 48px inset, the height is 110 +
                // 48 = 158px.
                height = dip(55) + it.systemWindowInsetBottom
            }
        }
    }

    private fun setupViewModel() {
        viewModel.effectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
        viewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun renderViewState(viewState: CumulativeMapToolbarViewState) {

    }

    private fun resolveViewEffect(viewEffect: CumulativeMapToolbarViewEffect) {
        when (viewEffect) {
            CumulativeMapToolbarViewEffect.ShowToolbar -> showBottomBar()
            CumulativeMapToolbarViewEffect.HideToolbar -> hideBottomBar()
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).setNavigationOnClickListener { drawerMenuView.openMenu() }

        requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).prepareBarColor()

        if (viewModel.isToolbarVisible()) showBottomBar()
        else hideBottomBar()


    }

    /**
     * Posted so the hide runs on a later pass of the view's message queue, after pending layout;
     * by then the view may be gone, when the user has already left the map.
     */
    private fun hideBottomBar() = requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).post {
        view?.findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)?.performHide()
    }

    /**
     * Like hideBottomBar, this is posted and looks the view up again, so a show that arrives after
     * the view is destroyed does nothing.
     */
    private fun showBottomBar() = requireView().findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar).post {
        view?.findViewById<BottomAppBar>(R.id.cumulative_map_bottom_bar)?.performShow()
    }

}
