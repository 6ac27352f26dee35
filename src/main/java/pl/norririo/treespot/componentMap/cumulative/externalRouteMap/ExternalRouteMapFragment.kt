/*
 * Shows the route held by the shared MapRouteViewModel on a map, drawing every segment in the
 * theme's primary colour and moving the camera to fit them. Setup runs from onViewStateRestored in
 * a fixed order: user location controls, then top insets for the button group, then observation of
 * route state. Route updates reach showMapRoute, which uses lastSegments to skip repeated routes
 * before handing the styled segments to selectedDraftsman.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap

import android.os.Bundle
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.gms.maps.GoogleMap
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.treespot.commonMap.BaseMapFragment
import pl.norririo.treespot.commonMap.drafstman.SegmentDraftsman
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.routeDetail.MapRouteViewModel
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapAnimatePolicy
import pl.norririo.treespot.guideCommon.segment.SegmentIdentifier
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.StyledSegment

class ExternalRouteMapFragment : BaseMapFragment() {

    override val baseMapLayoutId: Int = R.layout.fragment_external_route_map

    private val routeDetailViewModel: MapRouteViewModel by sharedViewModel()
    private val userLocationViewModel: UserLocationViewModel by sharedViewModel()

    /**
     * This runs after the view is created, so the requireView calls inside these setup methods
     * find the layout.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        setupUserLocation()
        setupInsets()
        setupViewModel()
    }

    override fun prepareMap(it: GoogleMap) {
        super.prepareMap(it)
        it.uiSettings.isCompassEnabled = false
    }

    /**
     * Compared with list equality, so a route whose segments equal the last ones is neither
     * redrawn nor re-framed. Because it starts empty, a route with no segments is ignored until a
     * non-empty one has been shown.
     */
    var lastSegments: List<SegmentWithAttribute> = emptyList()

    private fun setupViewModel() {
        // States with a null mapRoute are ignored, leaving whatever was drawn before on screen.
        routeDetailViewModel.stateData.observe(viewLifecycleOwner) {
            it.mapRoute?.let { mapRoute: MapRoute -> showMapRoute(mapRoute) }
        }
    }

    private fun showMapRoute(mapRoute: MapRoute) {
        // Skip redrawing and camera movement when the route is unchanged
        if (lastSegments == mapRoute.segments) return
        else lastSegments = mapRoute.segments
        selectedDraftsman.draw(mapRoute.segments.map(::asStyled))
        // The camera target comes from the same segments that were drawn, with dip(30) passed to
        // the ToTrips policy.
        val cameraUpdate = CumulativeMapAnimatePolicy.ToTrips(dip(30), false)
            .createCameraUpdate(mapRoute.segments)
        mapView.runOnMap { moveMap(cameraUpdate, it) }
    }

    private fun setupInsets() {
        // Pushes the button group down by the top system inset so it is not hidden under the
        // status bar. The layout params are assigned back so that the view picks up the new
        // margin.
        activityInsets.observeSkipNull(viewLifecycleOwner) { insets ->
            val buttons = requireView().findViewById<ConstraintLayout>(R.id.external_map_buttons)
            val params = buttons.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.systemWindowInsetTop
            buttons.layoutParams = params
        }
    }

    private fun setupUserLocation() {
        prepareUserLocationPosition(userLocationViewModel)
        prepareUserLocationButton(requireView().findViewById<UserLocationButton>(R.id.location_button), userLocationViewModel)
    }

    /**
     * Every segment gets the same single NORMAL style, and the colour attribute is resolved again
     * on each call.
     */
    private fun asStyled(segment: SegmentWithAttribute): StyledSegment {

        val color = ColorValue.fromColor(loadColorAttr(R.attr.colorPrimary), false)
        return StyledSegment(
            id = SegmentIdentifier.from(segment.segment.id),
            segment = segment.segment,
            attribute = segment.attribute,
            styles = listOf(SegmentStyle(color = color, lineType = LineType.NORMAL))
        )
    }

    /**
     * Built on first use, which is the first draw, and bound to this fragment's mapView.
     */
    private val selectedDraftsman: SegmentDraftsman by lazyFragment {
        SegmentDraftsman(mapView)
    }
}
