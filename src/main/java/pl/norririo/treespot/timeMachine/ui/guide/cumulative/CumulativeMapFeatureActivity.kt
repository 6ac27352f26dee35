/*
 * Hosts a graph of map fragments and serves as the port they call back into, passing each call on
 * to one of several view models for the map, route detail, navigation, toolbar and AR feature. On
 * a fresh start it reads intent extras for an entry destination, an end point for navigation and
 * an AR item to open. The feature view model drives the AR overlay: its view state switches
 * between a photo button, a distance card and nothing, and its effects move the map camera.
 * Leaving the navigation screen clears the point selection. A back press closes the AR overlay
 * before normal back handling.
 */
package pl.norririo.treespot.timeMachine.ui.guide.cumulative

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.activityResult.ActivityResult
import pl.norririo.framework.core.activityResult.ActivityResultProvider
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.navigationDestination
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.old_photo_library.ar.ArActivity
import pl.norririo.library.old_photo_library.model.OldPhoto
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.drawer.DrawerView
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapPort
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.routeDetail.foregroundService.NavigationService
import pl.norririo.treespot.componentMap.cumulative.map.MapRouteDetailPort
import pl.norririo.treespot.componentMap.cumulative.map.poiView.RouteDetailPoiViewPort
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.componentMap.cumulative.routeDetail.navigation.NavigationPort
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarPort
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarViewModel
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewState
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.componentMap.modifier.MapPlaceModifiersViewModel
import pl.norririo.treespot.componentMap.navigation.MapNavigationPort
import pl.norririo.treespot.componentMap.navigation.MapNavigationViewModel
import pl.norririo.treespot.coretreespotbridge.extensions.getLatLngAlt
import pl.norririo.treespot.featureSearch.results.SearchResultSelectedLocation
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.cumulativeMapPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.timeMachine.R
import pl.norririo.treespot.timeMachine.databinding.ActivityCumulativeMapBinding

class CumulativeMapFeatureActivity :
	AppCompatActivity(),
	InsetsProvider,
	ActivityResultProvider,
	CumulativeMapToolbarPort,
	CumulativeMapPort,
	MapRouteDetailPort,
	MapNavigationPort,
	NavigationPort,
	RouteDetailPoiViewPort,
	AppNavigationProvider,
	DrawerMenuView {

	private lateinit var viewBinding: ActivityCumulativeMapBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		// The theme must be chosen before super.onCreate and inflation, or the views are built
		// with the theme from the manifest.
		if (ApplicationPreferences().highContrastEnabled) {
			setTheme(R.style.HighContrastTheme)
		} else {
			setTheme(R.style.ApplicationTheme)
		}

		super.onCreate(savedInstanceState)
		viewBinding = ActivityCumulativeMapBinding.inflate(layoutInflater)
		setContentView(viewBinding.root)

		setupViewModel()
		// The entry destination is navigated first. setupNavigationPosition may then move on to
		// the navigation screen through selectEndNavigationPoint. Both only on a fresh start: a
		// restored activity keeps its back stack and the user's points.
		if (savedInstanceState == null) setupEntryDestination()
		// Drawer clicks and the destination listener are view wiring and hold no state, so they
		// are set up again on every creation, restores included.
		setupDrawer()
		if (savedInstanceState == null) setupNavigationPosition()
		setupNavControllerListener()

		if (savedInstanceState == null) {
			// Bundle.getInt returns 0 for a missing key, so 0 means no item, and an item whose raw
			// id is 0 cannot be opened this way.
			intent.extras?.getInt(CumulativeMapEntryPoint.OPEN_AR_NAVIGATION)?.takeIf { it != 0 }?.let { itemId ->
				featureViewModel.showArNavigation(ItemId(itemId))
			}
		}

		// Does the same as a back press while the AR overlay is shown.
		viewBinding.closeArNavigation.onClick {
			featureViewModel.hideArNavigation()
		}
	}

	private fun setupNavControllerListener() {
		// Any destination other than the navigation fragment drops the point selection, so the
		// navigation screen starts clear the next time it opens.
		navController.addOnDestinationChangedListener { _, destination, _ ->
			if (destination.id != R.id.mapNavigationFragment) {
				navigationViewModel.clearSelectPointState()
			}
		}
	}

	private fun setupNavigationPosition() {
		// With no position in the extras, the activity stays on its entry destination.
		val latLngAlt = intent?.extras?.getLatLngAlt() ?: return
		selectEndNavigationPoint(latLngAlt)
	}

	private fun setupDrawer() {
		DrawerView(appNavigation, this).initClicks(drawerView = viewBinding.layoutDrawer.root)
	}

	private fun setupEntryDestination() {
		val destination = intent.extras?.navigationDestination ?: return
		// A destination of -1 means none was given, and the graph's start destination stays in
		// place.
		if (destination == -1) return
		navController.navigate(destination)
	}

	private fun setupViewModel() {
		// Effects are one-shot events, so a move is not replayed after a configuration change;
		// null view states are skipped and leave the views as they are.
		featureViewModel.effectData.observeEvent(this, ::resolveViewEffect)
		featureViewModel.viewStateData.observeSkipNull(this, ::renderView)
	}

	private fun resolveViewEffect(viewEffect: CumulativeFeatureViewEffect) {
		when (viewEffect) {
			is CumulativeFeatureViewEffect.MoveToPosition -> {
				// Centres the camera on the requested position at a fixed zoom of 12.0.
				mapViewModel.updateCamera(CameraPositionUpdate.ToPointZoom(viewEffect.position, 12.0, true))
			}
		}
	}

	/**
	 * Three cases. An AR item with an old photo, the AR button allowed and a known user position
	 * shows the photo button. An AR item otherwise shows the distance card. With no item, everything is hidden.
	 * The toolbar stays blocked for as long as an AR item is set.
	 */
	private fun renderView(viewState: CumulativeFeatureViewState) {
		val item = viewState.navigateArItem
		if (item != null) {
			// A place without an old photo has nothing to show in AR: only its distance card.
			val oldPhoto = item.oldPhoto
			// All three conditions are needed for the photo button. For example, a known photo but
			// no user position falls through to the distance card with a null distance, so the
			// distance text is cleared.
			if (viewState.showArButton && viewState.userPosition != null && oldPhoto != null) {
				viewBinding.showPhoto.showView()
				hideDistanceLayout()
				// The listener is set again on each render, so a click always uses the item and
				// photo from the latest state.
				viewBinding.showPhoto.onClick {
					ArActivity.startActivity(
						context = this,
						oldPhoto = OldPhoto(
							id = item.id.rawValue,
							photoName = item.name,
							userPosition = oldPhoto.userPosition.toGoogleLatLng(),
							photoPosition = oldPhoto.targetPosition.toGoogleLatLng(),
							photo = oldPhoto.getWithDescription(ApplicationSettings.photoSize).photo
						)
					)
				}
			} else {
				viewBinding.showPhoto.hideView()
				showDistanceLayout(
					placeName = item.name,
					distance = viewState.userPosition?.distanceToPoint(oldPhoto?.userPosition ?: item.position)
				)
			}
			// Applies to both AR branches, so the map toolbar cannot be used while the photo
			// button or the distance card is shown.
			mapViewModel.blockToolbar()
		} else {
			viewBinding.showPhoto.hideView()
			hideDistanceLayout()
			mapViewModel.unblockToolbar()
		}
	}

	private val navFactory: AppNavigationFactory by inject()
	/**
	 * Lazy because it needs the created activity as its context. setupDrawer first touches it in
	 * onCreate.
	 */
	override val appNavigation: AppNavigation by lazy { navFactory.fromContext(this) }
	/**
	 * Lazy so the lookup runs only after setContentView. The !! throws if the layout has no
	 * fragment with nav_host_container.
	 */
	private val navController by lazy {
		supportFragmentManager
			.findFragmentById(R.id.nav_host_container)!!
			.findNavController()
	}

	/**
	 * Each view model is created on first access through Koin's viewModel delegate.
	 */
	private val featureViewModel by viewModel<CumulativeMapFeatureViewModel>()
	private val navigationViewModel by viewModel<MapNavigationViewModel>()
	private val routeDetailViewModel by viewModel<MapRouteViewModel>()
	private val mapViewModel by viewModel<CumulativeMapViewModel>()
	private val toolbarViewModel by viewModel<CumulativeMapToolbarViewModel>()
	private val mapFilterViewModel by viewModel<MapPlaceModifiersViewModel>()

	/**
	 * Each onActivityResult is posted here as a one-time event for observers of this provider.
	 */
	override val resultLiveData = MutableLiveData<LifecycledObject<ActivityResult>>()
	/**
	 * Lazy because viewBinding is only set in onCreate.
	 */
	override val insetsLiveData by lazy { ViewInsetsProvider(viewBinding.root) }

	/**
	 * Read from the extras on every access. When the intent carries no policy, a new default is
	 * built each time.
	 */
	override val policy: CumulativeMapPolicy
		get() = intent.extras?.cumulativeMapPolicy ?: createDefaultPolicy()

	/**
	 * The 25 dp edge padding is converted to pixels for the current screen density.
	 */
	private fun createDefaultPolicy() = CumulativeMapPolicy(
		animatePolicy = CumulativeMapAnimatePolicy.ToTrips(edgePadding = dip(25), animate = true),
		loadPolicies = listOf(
			CumulativeMapLoadPolicy.Places(),
			CumulativeMapLoadPolicy.Trip()
		)
	)

	/**
	 * The close button is shown only with the distance card. The photo branch hides it, so back is
	 * the only way out there.
	 */
	private fun showDistanceLayout(placeName: String, distance: Distance?) {
		viewBinding.cardView.showView()
		viewBinding.compassView.showView()
		viewBinding.distanceText.showView()
		viewBinding.closeArNavigation.showView()
		viewBinding.placeName.showView()
		viewBinding.placeName.text = placeName
		viewBinding.distanceText.text = distance?.toStringKmMetres()
	}

	private fun hideDistanceLayout() {
		viewBinding.cardView.hideView()
		viewBinding.compassView.hideView()
		viewBinding.distanceText.hideView()
		viewBinding.closeArNavigation.hideView()
		viewBinding.placeName.hideView()
	}

	private fun onMapRouteLoaded(mapRoute: MapRoute) {
		// Pops everything above the toolbar fragment but keeps the toolbar. Picking one route
		// after another replaces the route detail and does not stack copies.
		val navOptions = NavOptions.Builder().setPopUpTo(R.id.cumulativeMapToolbarFragment, false).build()
		navController.navigate(R.id.action_open_routeDetail, null, navOptions)
		// Both view models get the route after the route detail destination has been opened.
		routeDetailViewModel.mapRouteSelected(mapRoute)
		mapViewModel.mapRouteSelected(mapRoute)
	}

	override fun openPoiFilter() {
		navController.navigate(R.id.action_open_mapPoiFilter)
	}

	override fun openArView() {
		navController.navigate(R.id.action_open_arMapFragment)
	}

	override fun openNavigation() {
		navController.navigate(R.id.action_open_navigationFragment)
	}

	override fun onEmptyPlaceInMapClicked() {
		// Toolbar and map toggle together, so a tap on empty map space shows or hides both at
		// once.
		toolbarViewModel.toggle()
		mapViewModel.toggle()
	}

	override fun moveToPlace(placeId: ItemId) {
		featureViewModel.moveToPlace(placeId)
	}

	override fun selectPlace(placeId: ItemId) {
		appNavigation.openPlaceDetail(placeId)
	}

	override fun deselectTrip() {
		// Returns to the toolbar fragment and keeps it, closing the route detail above it and
		// ending the route's navigation.
		navController.popBackStack(R.id.cumulativeMapToolbarFragment, false)
		mapViewModel.mapRouteDeselected()
		// Stops navigation in the route detail view model and ends the foreground service, so
		// nothing keeps navigating after the trip is deselected.
		stopNavigation()
		NavigationService.stopService(this)
	}

	override fun stopNavigation() {
		routeDetailViewModel.stopNavigation()
	}

	override fun followUserLocation() {
		mapViewModel.followUserLocation()
	}

	override fun stopFollowingUserLocation() {
		mapViewModel.stopFollowingUserLocation()
	}

	override fun showMapRoute(mapRoute: MapRoute) {
		onMapRouteLoaded(mapRoute)
	}

	override fun swapNavigationPoints() {
		mapViewModel.swapNavigationPoints()
	}

	override fun endNavigationPositionSelected(position: LatLngAlt) {
		mapViewModel.showEndNavigationPoint(position)
	}

	override fun startNavigationPositionSelected(position: LatLngAlt) {
		mapViewModel.showStartNavigationPoint(position)
	}

	override fun startNavigationPositionCleared() {
		mapViewModel.hideStartNavigationPoint()
	}

	override fun endNavigationPositionCleared() {
		mapViewModel.hideEndNavigationPoint()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Calls super first. Observers then get each result once, wrapped with its request and
		// result codes.
		resultLiveData.postEvent(ActivityResult(requestCode, resultCode, data))
	}

	override fun openMenu() {
		// The root view is the drawer layout. START follows the layout direction, so it is the
		// right-hand side in RTL locales.
		viewBinding.root.openDrawer(Gravity.START)
	}

	override fun closeMenu() {
		viewBinding.root.closeDrawer(Gravity.START)
	}

	override fun startNavigation(navigation: Navigation) {
		routeDetailViewModel.startNavigation(navigation)
	}

	override fun selectEndNavigationPoint(latLng: LatLngAlt) {
		// The navigation screen is opened first, and only then is the end point passed to its view
		// model as a search result.
		openNavigation()
		navigationViewModel.onEndPointResultSelected(SearchResultSelectedLocation(latLng, Photo.Url("")))
	}

	override fun onBackPressed() {
		// While AR navigation is active, back only closes the overlay and the current screen
		// stays.
		if (featureViewModel.isArNavigating()) {
			featureViewModel.hideArNavigation()
		} else {
			super.onBackPressed()
		}
	}
}
