/*
 * Shows a searchable, filterable list of places whose data and flags come from a
 * PlaceListViewModel. onViewStateRestored applies an optional date filter, starts observing state
 * and loads places, then wires the filter widget, bottom bar and window insets; renderViewState
 * turns each state into list contents, an empty placeholder and map button visibility. Row clicks
 * open place details by id, and the floating button opens a cumulative map built from the view
 * model's current modifiers. Expanding the search hides the map button both on screen and in view
 * model state.
 */
package pl.norririo.treespot.timeMachine.ui.guide.place.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.guide.extensions.getCategoryId
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.SearchViewFacade
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareBarColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.list.PlaceListViewState
import pl.norririo.treespot.guideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.databinding.FragmentPlaceListBinding
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class PlaceListFragment : Fragment() {

    // region feature viewModel
    private val placeListViewModel: PlaceListViewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_places).viewModelStore },
        factoryProducer = { KoinViewModelFactory(null, null) }
    )
    // endregion

    // region views
    private val viewBinding by lazyFragment { FragmentPlaceListBinding.inflate(layoutInflater) }
    // endregion

    // region navigation
    private val navigation: AppNavigation
        get() = appNavigationProvider.appNavigation

    /**
     * Resolved through the parent activity; the navigation getter reads it on every access instead
     * of caching it.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    //endregion

    // region fragment lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is inflated lazily with the fragment's own layoutInflater, so the passed
        // inflater and container are not used for it.
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.recyclerView.run {
            initialize(PlaceViewHolderManager(), LinearLayoutManager(requireContext()))

            onRowClickedListener { place ->
                findNavController().navigate(
                    R.id.action_navPlaceListFragment_to_place_detail_feature,
                    Bundle().putItemId(place.id)
                )
            }

            // The adapter is read null-safely, so the observer is registered only if initialize
            // has already set an adapter.
            adapter?.registerAdapterDataObserver(
                ScrollToTopAfterSubmitDataObserver(this)
            )
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        LocationCacheLoader.loadIfNotCached()

        // The date filter is applied before loadAll so that the load runs with it; missing
        // arguments or a missing key count as false.
        if (arguments?.getBoolean(FILTER_BY_DATE) == true) {
            placeListViewModel.filterByDate()
        }
        // Bound to viewLifecycleOwner, so the observer is dropped with the view and a fresh one is
        // added each time a new view reaches this point; null states are skipped.
        placeListViewModel.stateData.observeStateSkipNull(viewLifecycleOwner) { renderViewState(it) }
        // Category id is null when the fragment has no arguments.
        placeListViewModel.loadAll(categoryId = arguments?.getCategoryId())

        viewBinding.filterView.filterView.setOnOpenFilterClick {
            findNavController().navigate(R.id.action_navPlaceListFragment_to_placeModifiersListFragment)
        }

        prepareBottomAppBar()

        ListFilterWidget(
            widgetView = viewBinding.filterView.filterView,
            selectedCategories = placeListViewModel.selectedCategories
        ).startListening(viewLifecycleOwner)

        // Pushes the root down by the system window top inset and returns the insets unchanged, so
        // child views still receive them.
        viewBinding.root.setOnApplyWindowInsetsListener { _, windowInsets ->
            (viewBinding.root.layoutParams as ViewGroup.MarginLayoutParams)
                .apply { topMargin = windowInsets.systemWindowInsetTop }
                .let { viewBinding.root.layoutParams = it }
            windowInsets
        }
    }
    // endregion

    // region bottom app bar
    private fun prepareBottomAppBar() {
        val item = viewBinding.bottomAppBar.menu.findItem(R.id.app_bar_search)
        SearchViewFacade(item.actionView as SearchView) { placeListViewModel.onQuery(it) }
            .prepareSearchViewColor()

        viewBinding.fab.setOnClickListener { startMap() }

        // Opens the drawer only when the context implements DrawerMenuView; otherwise the click
        // does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }

        viewBinding.bottomAppBar.prepareBarColor()

        // Hide the map button while the search view is expanded
        item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // The view model flag must be cleared as well, because renderViewState sets the
            // button's visibility from showMapButton and would show it again on the next state.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                viewBinding.fab.hide()
                placeListViewModel.hideMapButton()
                return true
            }

            // Mirrors the expand case so the restored flag survives later renders.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                viewBinding.fab.show()
                placeListViewModel.showMapButton()
                return true
            }
        })
    }

    private fun startMap() {
        // Padding of 20 dp is converted to pixels by dip before being passed; the built policy is
        // handed to the app navigation's openMap.
        CumulativeMapPolicy(
            loadPolicy = CumulativeMapLoadPolicy.Places(placeListViewModel.currentModifiers),
            animatePolicy = CumulativeMapAnimatePolicy.ToPlaces(
                boundsPadding = dip(20),
                timeToLocationSec = 15.0,
                false
            )
        ).let(navigation::openMap)
    }
    // endregion

    // region state handling
    private fun renderViewState(viewState: PlaceListViewState) {
        // toMutableList passes a new list copy on each render rather than the state's own list.
        viewBinding.recyclerView.submitList(viewState.places.toMutableList())

        if (viewState.places.isEmpty()) viewBinding.emptyList.showView()
        else viewBinding.emptyList.hideView()

        // Visibility follows the state flag, which the search expand and collapse handlers keep in
        // step.
        viewBinding.fab.setVisibilityBoolean(viewState.showMapButton)
    }
    // endregion

    companion object {
        /**
         * Boolean argument key read in onViewStateRestored; when true the list is filtered by date
         * before loading.
         */
        val FILTER_BY_DATE = "FILTER_BY_DATE"
    }
}
