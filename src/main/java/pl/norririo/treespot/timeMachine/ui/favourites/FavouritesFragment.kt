/*
 * Shows the user's favourite places as a swipeable list, with buttons to open them on a map or
 * plan a bike or foot route through them. All data comes from a FavouritesViewModel owned by the
 * favourites navigation graph. The fragment asks it to load and then renders each non-null
 * FavouritesListViewState it emits into loading, empty or list views. Row taps, swipes and the
 * route and map buttons send the user onward through the Navigation component or the activity's
 * app navigation.
 */
package pl.norririo.treespot.timeMachine.ui.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRoutePoint
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.commonUi.prepareBarColor
import pl.norririo.treespot.componentFavourites.model.FavouritesSettings
import pl.norririo.treespot.componentFavourites.model.FavouritesViewModel
import pl.norririo.treespot.componentFavourites.model.viewData.FavouritesListViewState
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.databinding.FragmentFavouritesBinding

class FavouritesFragment : Fragment() {

    /**
     * Inflated on first access with the fragment's own inflater, so onCreateView ignores the
     * container it is given.
     */
    private val viewBinding: FragmentFavouritesBinding by lazyFragment { FragmentFavouritesBinding.inflate(layoutInflater) }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()

    /**
     * Read through the provider on each access rather than cached.
     */
    private val navigation get() = appNavigationProvider.appNavigation

    // Shared with the rest of the favourites navigation graph
    private val viewModel: FavouritesViewModel by createViewModelLazy(
        FavouritesViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_favourites).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    /**
     * Lists are set up before the state observer is attached, so the first rendered state always
     * finds an initialized list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeLists()
        prepareViewModel()
        setTutorialView()
        initializeClicks()
        prepareBottomAppBar()
        startLoading(FavouritesSettings.FavouriteType.PLACE)
        // Pushes the list below the status bar by its inset height and returns the insets
        // unconsumed.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.listRootLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
    }

    private fun prepareBottomAppBar() {
        // Opens the drawer only when the host context implements DrawerMenuView; otherwise the tap
        // does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareBarColor()
    }

    /**
     * The view model is kept by the navigation graph, so loadInitial runs on every view creation,
     * while the observer is bound to the view lifecycle and is dropped when the view is destroyed.
     */
    private fun prepareViewModel() {

        viewModel.loadInitial()

        viewModel.stateData
            .observeSkipNull(viewLifecycleOwner, ::renderViewState)
    }

    private fun initializeClicks() {
        // Saves the flag first, so the visibility check that follows hides the tip.
        viewBinding.tipRoot.closeButton.onClick {
            ApplicationPreferences().wasTutorialSeen = true
            setTutorialView()
        }
        viewBinding.mapIcon.onClick {

            // The map loads both favourite trips and favourite places.
            val policy = CumulativeMapPolicy(
                animatePolicy = CumulativeMapAnimatePolicy.ToTripsAndPlaces(dip(20), false),
                loadPolicies = listOf(
                    CumulativeMapLoadPolicy.Trip(ItemModifier.Favourites),
                    CumulativeMapLoadPolicy.Places(ItemModifier.Favourites)
                )
            )

            navigation.openMap(
                policy
            )
        }
    }

    /**
     * Only PLACE starts a load; any other type is ignored.
     */
    fun startLoading(favouriteType: FavouritesSettings.FavouriteType) {
        when (favouriteType) {
            FavouritesSettings.FavouriteType.PLACE -> viewModel.loadPlaces()
            else -> Unit
        }
    }

    private fun initializeLists() {

        viewBinding.favouritesPlaceList.initialize(
            viewHolderManager = PlaceViewHolderManager(),
            layoutManager = LinearLayoutManager(requireContext()),
        )
        with(viewBinding.favouritesPlaceList) {
            // A tapped row opens that place's detail screen.
            onRowClickedListener {
                startPlaceDetail(it.id)
            }
            // Swiping a row left shows a toast and asks the view model to remove that place.
            touchCallback(
                swipeDirs = ItemTouchHelper.LEFT,
                callback = { info ->
                    toast(R.string.removed_from_favorites)
                    viewModel.removePlace(info.item)
                })
        }

    }

    private fun renderViewState(viewState: FavouritesListViewState) {

        // Checked in order, so an empty state wins over success and success over loading; if none
        // is set, the list area is left as it was.
        when {
            viewState.showEmpty -> renderEmpty(viewState.type)

            viewState.showSuccess -> renderSuccess(viewState)

            viewState.showLoading -> renderLoading()
        }

        // Map button visibility is applied on every state, whichever branch ran.
        with(viewBinding.mapIcon) {
            if (viewState.showButtonMap) showView() else hideView()
        }
    }

    /**
     * Route buttons are left as they were while loading.
     */
    private fun renderLoading() {
        viewBinding.favouritesProgress.showView()
        viewBinding.favouritesPlaceList.hideView()
        viewBinding.favEmptyMessage.hideView()
        viewBinding.favEmptyImage.hideView()
    }

    /**
     * With nothing to show, both route buttons are hidden.
     */
    private fun renderEmpty(type: FavouritesSettings.FavouriteType) {
        viewBinding.favouritesProgress.hideView()
        viewBinding.favouritesPlaceList.hideView()
        viewBinding.favEmptyMessage.text = type.getEmptyMessage(requireContext())
        viewBinding.favEmptyMessage.showView()
        viewBinding.favEmptyImage.showView()

        viewBinding.navigateFoot.hideView()
        viewBinding.navigateBike.hideView()
    }

    private fun renderSuccess(state: FavouritesListViewState) {
        showList(state.type)
        // A new list copy is submitted on each state.
        viewBinding.favouritesPlaceList.submitList(state.places.toMutableList())
        viewBinding.favouritesProgress.hideView()
        viewBinding.favEmptyMessage.hideView()
        viewBinding.favEmptyImage.hideView()
        // A route needs at least two places, so one favourite hides both buttons.
        viewBinding.navigateBike.setVisibilityBoolean(state.places.size > 1)
        viewBinding.navigateFoot.setVisibilityBoolean(state.places.size > 1)
        // Listeners are rebound on every success render, so a tap uses the places from the latest
        // rendered state.
        viewBinding.navigateBike.onClick {
            startFindingRoute(state.places, NavigationTypes.bike)
        }
        viewBinding.navigateFoot.onClick {
            startFindingRoute(state.places, NavigationTypes.foot)
        }
    }

    /**
     * TRIP hides the place list; any other type leaves it as it is.
     */
    private fun showList(type: FavouritesSettings.FavouriteType) {

        when (type) {
            FavouritesSettings.FavouriteType.PLACE -> viewBinding.favouritesPlaceList.showView()
            FavouritesSettings.FavouriteType.TRIP -> viewBinding.favouritesPlaceList.hideView()
            else -> Unit
        }
    }

    /**
     * The tip stays visible until the seen flag is stored.
     */
    private fun setTutorialView() {
        viewBinding.tipRoot.root.setVisibilityBoolean(!ApplicationPreferences().wasTutorialSeen)
    }

    private fun startPlaceDetail(
        itemId: ItemId
    ) {
        // The place's ItemId is passed in the argument bundle.
        findNavController().navigate(
            R.id.action_favouritesFragment_to_placeDetailFeature,
            Bundle().putItemId(itemId)
        )
    }

    private fun startFindingRoute(
        places: List<AppPlace>,
        navigationType: NavigationType
    ) {
        // Only a cached LocationState.Success gives a location; any other state leaves it null.
        val location =
            (getLastCachedLocation() as? LocationState.Success)?.location?.toLatLngAlt()
        // Route order is nearest first from the cached location, e.g. places 5 km, 1 km and 3 km
        // away become 1 km, 3 km, 5 km. The user's own position is not added as a point.
        val points = if (location != null) {
            places.sortedBy {
                location.distanceToPoint(it.position)
            }.map {
                // Each point is labelled with its coordinates, not the place name.
                FindRoutePoint(it.position, Text.String(it.position.toGeographicCoordinateFormat()))
            }
        } else {
            // Without a cached location the favourites keep their list order.
            places.map {
                FindRoutePoint(
                    it.position,
                    Text.String(it.position.toGeographicCoordinateFormat())
                )
            }
        }

        navigation.findRouteFor(
            navigationType,
            FindRouteSpecification(
                points = points
            )
        )
    }
}
