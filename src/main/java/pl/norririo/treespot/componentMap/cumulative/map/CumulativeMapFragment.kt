/*
 * Shows a map that combines places, trip segments, a highlighted selected trip and navigation
 * start and end markers, and connects it to view models shared with the host activity. Setup runs
 * in onViewStateRestored: the port's load policies trigger loading, and the observers registered
 * there feed view states into renderViewState and one-off effects into resolveViewEffect.
 * renderViewState rebuilds every map layer from the state it is given and then stores that state
 * in lastViewState. The back-press callback reads lastViewState to decide whether back clears the
 * selected trip. Map clicks reach the view model only after the application's controlled router
 * hands over a Router.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.addCallback

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import library.admistad.pl.map_library.CameraUpdate.getZoom
import library.admistad.pl.map_library.Poi.PoiCreator

import androidx.lifecycle.lifecycleScope
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.library.view_utils_library.color.loadColorAttr
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.insets.getActivityInsets
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonMap.BaseMapFragment
import pl.norririo.treespot.commonMap.MapNavigationOverlay
import pl.norririo.treespot.commonMap.cloud.TripCloudView
import pl.norririo.treespot.commonMap.drafstman.SegmentDraftsman
import pl.norririo.treespot.commonMap.poi.MapIconGenerator
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.commonMap.poi.PoiInfoWindowAdapter
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.longClickCloud.LongClickCloudManager
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewEffect
import pl.norririo.treespot.componentMap.cumulative.map.viewData.CumulativeMapViewState
import pl.norririo.treespot.componentMap.modifier.MapPlaceModifiersViewModel
import pl.norririo.treespot.componentMap.navigation.MapNavigationViewModel
import pl.norririo.treespot.componentMap.navigation.MapNavigationPort
import pl.norririo.treespot.componentMap.mapRoute.TripMapRouteProvider
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.BaseItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.StyledSegment
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.PhotoDatePickerWidget
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker

class CumulativeMapFragment : BaseMapFragment() {

    /**
     * The three ports come from the parent activity through ParentActivityDelegate; they carry the
     * fragment's outgoing actions and the load and animate policies.
     */
    private val port: CumulativeMapPort by ParentActivityDelegate()
    private val routeDetailPort: MapRouteDetailPort by ParentActivityDelegate()
    private val navigationPort: MapNavigationPort by ParentActivityDelegate()
    /**
     * sharedViewModel is Koin's activity-scoped lookup, so other fragments of the same activity
     * get the same view model instances.
     */
    private val userLocationViewModel: UserLocationViewModel by sharedViewModel()
    private val viewModel: CumulativeMapViewModel by sharedViewModel()
    internal val navigationViewModel: MapNavigationViewModel by sharedViewModel()
    private val modifiersViewModel: MapPlaceModifiersViewModel by sharedViewModel()

    /**
     * Created on first use because it needs mapView. POI clicks go to navigationViewModel, and
     * selections go through onItemSelected.
     */
    private val poiCreator: PoiCreator<Poi> by lazyFragment { createPoiCreator() }

    /**
     * Clicking the same POI again within a distance of 3 closes its info window; the 8 passed to
     * MapIconGenerator and the empty default callback are used as given.
     */
    private fun createPoiCreator(): PoiCreator<Poi> {
        val context = requireContext()

        return PoiCreator(
            mapView = mapView,
            context = context,
            adapter = PoiInfoWindowAdapter(context),
            closeInfoWindowOnReclickDistance = 3,
            onPoiClick = { navigationViewModel.onPoiClicked(it) },
            onPoiSelected = { poi, _ -> onItemSelected(poi.item) },
            defaultPoiCallback = { },
            iconGenerator = MapIconGenerator(context, 8)
        )
    }

    private val cloudView: TripCloudView by lazyFragment { createCloudView() }
    /**
     * Two separate draftsmen keep the layers apart: this one draws every state segment, while
     * selectedDraftsman draws only the highlighted trip, so clearing the selection leaves the
     * global layer in place.
     */
    private val globalDraftsman: SegmentDraftsman by lazyFragment { createDraftsman() }
    private val selectedDraftsman: SegmentDraftsman by lazyFragment { createDraftsman() }
    private val mapNavigationOverlay: MapNavigationOverlay by lazyFragment { MapNavigationOverlay(mapView) }
    private val longClickCloudManager: LongClickCloudManager by lazyFragment { LongClickCloudManager(mapView, ::setNavigationPoint) }

    /**
     * Replaced each time an IntRangeParam modifier is rendered; the last modifier handled is the
     * one the widget reflects.
     */
    private var datePickerWidget: PhotoDatePickerWidget? = null
    /**
     * Set only at the end of renderViewState; the back callback reads it. It stays null until the
     * first state is rendered.
     */
    private var lastViewState: CumulativeMapViewState? = null

    override val baseMapLayoutId: Int
        get() = R.layout.fragment_cumulative_map

    /**
     * The modifier observer is registered before initModifiers is called, so whatever that call
     * publishes is handled by renderFilterViewState.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        setupRouter()
        setupInsets()
        setupUserLocation()
        setupMapPolicies()
        setupViewModel()
        setupLongClick()
        setupClicks()
        setupOnBackClicked()

        modifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) {
            renderFilterViewState(it)
        }

        modifiersViewModel.initModifiers()
    }

    private fun setupRouter() {
    }

    /**
     * Only Simple representations are acted on, and within them only IntRangeParam; all other
     * modifier kinds are ignored.
     */
    internal fun renderFilterViewState(modifierViewState: ModifierViewState) {
        modifierViewState.modifiers.forEach {
            when (it) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(it)
                else -> {}
            }
        }
    }

    private fun renderTripDistanceView(itemModifier: ItemModifier.IntRangeParam) {
        val picker = requireView().findViewById<ProgressRangePicker>(R.id.date_range_picker)
        val dateRange = requireView().findViewById<TextView>(R.id.date_range)
        // The widget reports the chosen range as a pair, and its first and second values become
        // the bounds passed to loadPoiDates.
        datePickerWidget = PhotoDatePickerWidget(picker, dateRange, itemModifier) {
            viewModel.loadPoiDates(it.first, it.second)
        }
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        when (val itemModifier = simpleView.itemModifier) {
            is ItemModifier.IntRangeParam -> renderTripDistanceView(itemModifier)
            else -> {}
        }
    }

    /**
     * Passed to LongClickCloudManager as its callback, so a point picked from the long-click cloud
     * becomes the navigation end point.
     */
    internal fun setNavigationPoint(latLng: LatLngAlt) = port.selectEndNavigationPoint(latLng)

    private fun setupLongClick() = longClickCloudManager.initialize()

    private fun setupOnBackClicked() {
        // While a trip is selected, back deselects it. Otherwise the callback turns itself off
        // for the re-dispatch, so the press reaches the next handler instead of coming back here,
        // and on again for the next trip.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Because the decision uses the last rendered state, back presses before the first
            // render always go to the next handler.
            if (lastViewState?.selectedTrip != null) {
                routeDetailPort.deselectTrip()
            } else {
                isEnabled = false
                requireActivity().onBackPressed()
                isEnabled = true
            }
        }
    }

    private fun setupViewModel() {
        // The animator is built from the port's animate policy before the observers start, so
        // effects that need the camera run with it already registered.
        viewModel.registerAnimator(AppDefaultCumulativeMapAnimator(port.policy.animatePolicy))
        viewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.viewEffectData.observeEvent(viewLifecycleOwner, ::resolveViewEffect)
    }

    /**
     * Each policy starts its own load, so a list holding both Trip and Places loads segments and
     * POIs; Events starts nothing.
     */
    private fun setupMapPolicies() =
        port.policy.loadPolicies.forEach {
            when (it) {
                is CumulativeMapLoadPolicy.Trip -> viewModel.loadSegments(it.modifiers)
                is CumulativeMapLoadPolicy.Places -> viewModel.loadPois(it.modifiers)
                is CumulativeMapLoadPolicy.Events -> Unit
            }
        }

    private fun setupUserLocation() {
        prepareUserLocationPosition(userLocationViewModel)
        prepareUserLocationButton(
            requireView().findViewById<UserLocationButton>(R.id.location_button),
            userLocationViewModel
        )
    }

    /**
     * Runs again on every inset emission. The filter button's top margin becomes dip(16) plus the
     * system top inset; for example, if dip(16) gives 42 px and the inset is 63 px, the margin is
     * 105 px. Assigning layoutParams back makes the view lay itself out again.
     */
    private fun setupInsets() = getActivityInsets().observeSkipNull(viewLifecycleOwner) { insets ->
        requireView().findViewById<ImageButton>(R.id.map_poi_filter).apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = dip(16) + insets.systemWindowInsetTop
            layoutParams = params
        }
    }

    private fun setupClicks() {
        // The click action is added only when controlledRouter posts a router, so clicks made
        // before that are not forwarded.
        TreespotApplication.controlledRouter.post { router ->
            mapView.addOnMapClickAction { latLng, map -> onMapClicked(latLng, map, router) }
        }

        requireView().findViewById<ImageButton>(R.id.map_poi_filter).onClick {
            port.openPoiFilter()
        }

        requireView().findViewById<ImageButton>(R.id.map_ar).onClick {
            port.openArView()
        }
    }

    /**
     * Passes the click position and the map's current zoom to the view model, then hides any
     * long-click cloud, so a tap always dismisses it.
     */
    internal fun onMapClicked(latLng: LatLng, map: GoogleMap, router: Router) {
        viewModel.onMapClicked(latLng.toLatLngAlt(), map.getZoom(), router)
        longClickCloudManager.hide()
    }

    /**
     * Turns each one-off effect into a map, cloud, location-button or panel action. The navigation
     * start and end points are centred at zoom 10.0, and a selected trip is framed by its route
     * segments.
     */
    internal fun resolveViewEffect(viewEffect: CumulativeMapViewEffect) {
        when (viewEffect) {
            is CumulativeMapViewEffect.MoveToPosition -> mapView.runOnMap { map ->
                moveMap(viewEffect.cameraPositionUpdate, map)
            }

            is CumulativeMapViewEffect.ClickedInMap -> {
                // A click on an empty spot notifies the port and closes any open trip cloud.
                port.onEmptyPlaceInMapClicked()
                cloudView.removeCloud(mapView)
            }

            is CumulativeMapViewEffect.ShowClickedTrips -> cloudView.bind(viewEffect.trips, mapView)
            is CumulativeMapViewEffect.OnTripSelected -> animateCamera(viewEffect.mapRoute.segments)
            is CumulativeMapViewEffect.OnNavigationStartPointSelected -> animateCamera(CameraPositionUpdate.ToPointZoom(viewEffect.position, 10.0))
            is CumulativeMapViewEffect.OnNavigationEndPointSelected -> animateCamera(CameraPositionUpdate.ToPointZoom(viewEffect.position, 10.0))
            is CumulativeMapViewEffect.FollowUserLocation -> userLocationViewModel.setButtonState(
                UserLocationButtonState.FOLLOW_LOCATION
            )
            is CumulativeMapViewEffect.StopFollowingUserLocation -> userLocationViewModel.resetToDefaultState()
            is CumulativeMapViewEffect.HideBottomFiltering -> hideBottomFilteringPanel()
            is CumulativeMapViewEffect.ShowBottomFiltering -> showBottomFilteringPanel()
        }
    }

    /**
     * The date panel consists of four views, and they are hidden or shown together.
     */
    private fun hideBottomFilteringPanel() {
        requireView().findViewById<View>(R.id.date_filtering).hideView()
        requireView().findViewById<TextView>(R.id.date_header).hideView()
        requireView().findViewById<TextView>(R.id.date_range).hideView()
        requireView().findViewById<ProgressRangePicker>(R.id.date_range_picker).hideView()
    }

    private fun showBottomFilteringPanel() {
        requireView().findViewById<View>(R.id.date_filtering).showView()
        requireView().findViewById<TextView>(R.id.date_header).showView()
        requireView().findViewById<TextView>(R.id.date_range).showView()
        requireView().findViewById<ProgressRangePicker>(R.id.date_range_picker).showView()
    }

    private fun animateCamera(update: CameraPositionUpdate) {
        mapView.runOnMap { map -> moveMap(update, map) }
    }

    private fun animateCamera(segments: List<MapSegment>) {
        // Frames all segments with dip(80) of padding and animates the move instead of jumping.
        val update = CumulativeMapAnimatePolicy.ToTrips(dip(80), animate = true).createCameraUpdate(segments)
        mapView.runOnMap { map -> moveMap(update, map) }
    }

    /**
     * Every layer is set from the state on each call, so the state decides what the map shows.
     */
    internal fun renderViewState(state: CumulativeMapViewState) {
        poiCreator.setItems(state.pois)
        globalDraftsman.draw(state.segments)
        // Runs through the controlled router, so it takes effect once the router is posted, after
        // the draftsman has drawn.
        hideOtherSegments(state.segments)

        // The selected trip's main-path segments are redrawn in the theme's colorPrimary as normal
        // lines, each keyed by a SegmentIdentifier built from the segment id. With no selected
        // trip, the highlight layer is cleared.
        state.selectedTrip?.let { trip ->
            val color = loadColorAttr(R.attr.colorPrimary)

            selectedDraftsman.draw(
                trip.getSegmentsFromMainPath().map { segment ->
                    StyledSegment(
                        id = SegmentIdentifier.from(segment.id),
                        segment = segment,
                        attribute = segment.attribute,
                        styles = listOf(SegmentStyle(ColorValue.fromColor(color.colorValue, false), lineType = LineType.NORMAL))
                    )
                }
            )
        } ?: selectedDraftsman.clear()

        // Each marker is shown when its point is present and hidden when it is null, so a cleared
        // navigation point also removes its marker.
        state.navigationStartPoint?.let {
            mapNavigationOverlay.showStartMarker(it)
        } ?: mapNavigationOverlay.hideStartMarker()

        state.navigationEndPoint?.let {
            mapNavigationOverlay.showEndMarker(it)
        } ?: mapNavigationOverlay.hideEndMarker()

        // Stored last, so the back callback never sees a state that is only partly rendered.
        lastViewState = state
    }

    private fun hideOtherSegments(segments: List<MapSegment>) {
        TreespotApplication.controlledRouter.post { router -> router.hideOtherSegments(segments) }
    }

    /**
     * Only AppPlace selections reach the port, and only as their id; other item types do nothing.
     */
    private fun onItemSelected(item: BaseItem) {
        when (item) {
            is AppPlace -> port.selectPlace(item.id)
            else -> {}
        }
    }

    /**
     * Trips picked in the cloud are routed to onTripSelected.
     */
    private fun createCloudView() = TripCloudView(mapView.cloudContainer).apply {
        setOnTripClicked(::onTripSelected)
    }

    /**
     * Picking a trip from the cloud closes the cloud and shows the trip as a route.
     */
    internal fun onTripSelected(trip: Trip) {
        cloudView.removeCloud(mapView)
        // The route loads in lifecycleScope with a dependency resolved by Koin's get(), and only a
        // successful result is passed to navigationPort.showMapRoute.
        lifecycleScope.launch { TripMapRouteProvider(trip, get()).load().onSuccess(navigationPort::showMapRoute) }
    }

    /**
     * Each call builds a new instance, which keeps the global and selected draftsmen independent.
     */
    private fun createDraftsman() = SegmentDraftsman(mapView = mapView)
}
