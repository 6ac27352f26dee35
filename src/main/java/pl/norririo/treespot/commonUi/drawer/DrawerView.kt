/*
 * Wires up the navigation drawer layout. DrawerView binds a given drawer view, pushes its logo
 * below the top system inset, and routes each menu entry to an AppNavigation call. initClicks
 * expects a view inflated from the drawer layout, since the binding looks up its children there.
 */
package pl.norririo.treespot.commonUi.drawer

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonUi.databinding.LayoutDrawerBinding

class DrawerView(
    private val appNavigation: AppNavigation,
    val activity: FragmentActivity
) {

    fun initClicks(
        drawerView: ViewGroup
    ) {
        val binding = LayoutDrawerBinding.bind(drawerView)

        binding.root.setOnApplyWindowInsetsListener { view, windowInsets ->
            binding.appLogo.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The margin is recomputed each time insets are dispatched: the current top inset
                // plus activity.dip(16).
                topMargin = windowInsets.systemWindowInsetTop + activity.dip(16)
            }
            windowInsets
        }

        binding.menuMap.onClick {
            appNavigation.openMap()
        }
        binding.menuPlaces.onClick {
            appNavigation.openPlaces()
        }
        binding.menuRecentlyAdded.onClick {
            // The recently added entry opens the same places screen, filtered by date.
            appNavigation.openPlaces(filterByDate = true)
        }
        binding.menuFavourites.onClick {
            appNavigation.openFavourites()
        }
        binding.menuSettings.onClick {
            appNavigation.openSettings()
        }
    }

}
