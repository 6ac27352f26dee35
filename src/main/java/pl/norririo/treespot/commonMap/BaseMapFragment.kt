/*
 * Connects a Google map to a user-location view model and turns the library's CameraPositionUpdate
 * descriptions into Google camera moves. On setup the map either returns to the position saved in
 * CameraPositionHolder or uses the default preparation. prepareUserLocationPosition starts the
 * view model, watches for user gestures and passes each effect to resolveLocationEvent. That
 * method picks a helper that builds a CameraPositionUpdate, and moveMap converts it with
 * toGoogleUpdate, then applies it either animated or instantly. prepareUserLocationButton feeds
 * button clicks to the view model and shows its state on the button.
 */
package pl.norririo.treespot.commonMap

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLngBounds
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractMapFragment
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButtonState
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewEffect
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.commonMap.tile.AppTileFactory
import pl.norririo.treespot.commonModel.configuration.AppConstants

abstract class BaseMapFragment : AbstractMapFragment() {

    /**
     * Built on first access, because requireContext() only succeeds once the fragment is attached.
     */
    override val tileFactory: AppTileFactory by lazyFragment { AppTileFactory(AppConstants.mapTileUrl, requireContext(), offlineMapsPath) }

    override val layoutId = R.layout.simple_layout

    /**
     * Gives setNavigationBearing a cached bearing, which it uses in place of the incoming one
     * whenever getBearing returns non-null.
     */
    private val cachedNavigationBearing = CachedBearing()

    override fun prepareMap(map: GoogleMap) {
        // A saved camera position replaces the default map preparation; the map toolbar is turned
        // off either way.
        if (CameraPositionHolder.cameraPosition == null) {
            super.prepareMap(map)
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPositionHolder.cameraPosition!!))
        }
        map.uiSettings.isMapToolbarEnabled = false
    }

    /**
     * Uses viewLifecycleOwner, so it needs the fragment's view to exist when called.
     */
    protected fun prepareUserLocationPosition(userLocationViewModel: UserLocationViewModel) {
        userLocationViewModel.start()
        mapView.runOnMap { googleMap ->
            googleMap.setOnCameraMoveStartedListener { reason ->
                // A camera move made by the user's gesture stops following the user location
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    // The state is set only when it differs from IDLE, so a gesture on an idle map
                    // leaves the view model alone.
                    if (userLocationViewModel.userLocationState != UserLocationButtonState.IDLE) {
                        userLocationViewModel.setButtonState(UserLocationButtonState.IDLE)
                    }
                }
            }
        }
        userLocationViewModel.effectData.observeEvent(viewLifecycleOwner) {
            mapView.runOnMap { map -> resolveLocationEvent(it, map) }
        }
    }

    /**
     * Each click calls the view model with false, and each non-null state it emits is shown on the
     * button.
     */
    protected fun prepareUserLocationButton(locationButton: UserLocationButton, userLocationViewModel: UserLocationViewModel) {
        locationButton.onClick {
            userLocationViewModel.onUserLocationButtonClicked(false)
        }
        val viewState = userLocationViewModel.stateData
        viewState.observeSkipNull(viewLifecycleOwner) { locationButton.setState(it) }
    }

    /**
     * NoLocationFound and LocationDisabled show the same location_disabled message.
     */
    fun resolveLocationEvent(event: UserLocationViewEffect, map: GoogleMap) {
        when (event) {
            is UserLocationViewEffect.ShowUserPosition -> showUserPosition(
                event.position.toCameraPositionUpdate(), map
            )

            is UserLocationViewEffect.MoveToPoint -> moveMap(event.position.toCameraPositionUpdate(), map)
            is UserLocationViewEffect.SetNewBearing -> setBearing(event.bearing, event.position, map)
            is UserLocationViewEffect.SetNewNavigationBearing -> setNavigationBearing(event.bearing, event.position, map)
            UserLocationViewEffect.ResetCamera -> resetCamera(map)
            UserLocationViewEffect.NoLocationFound -> toast(getString(R.string.location_disabled))
            UserLocationViewEffect.LocationDisabled -> toast(getString(R.string.location_disabled))
            UserLocationViewEffect.NoPermission -> toast(getString(R.string.location_permission_denied))
        }
    }

    private fun resetCamera(map: GoogleMap) {
        // Sets the bearing to north and asks for zoom 0. WithAttributes keeps the current target
        // and tilt, and applyZoom ignores the zoom-out when dontZoomOut is set.
        moveMap(CameraPositionUpdate.WithAttributes(bearing = 0.0, zoom = 0.0), map)
    }

    private fun setBearing(bearing: Double, position: LatLngAlt?, map: GoogleMap) {
        // With no position the map rotates in place; otherwise it recenters on the position. No
        // zoom is given, so applyZoom keeps the current zoom.
        val update = if (position == null) CameraPositionUpdate.WithAttributes(bearing = bearing)
        else CameraPositionUpdate.ToPointZoom(position as LatLng, bearing = bearing)
        moveMap(update, map)
    }

    private fun setNavigationBearing(bearing: Double, position: LatLngAlt?, map: GoogleMap) {
        map.isMyLocationEnabled = true
        // The cached bearing wins over the incoming one, and 360 is then subtracted. For example
        // 90 becomes -270, the same compass heading. A tilt of 60 gives the tilted navigation
        // view.
        val newBearing = when (val cachedBearing = cachedNavigationBearing.getBearing(bearing)) {
            null -> bearing
            else -> cachedBearing
        }.minus(360)
        val update = CameraPositionUpdate.ToPointZoom(position as LatLng, bearing = newBearing, tilt = 60.0)
        moveMap(update, map)
    }

    /**
     * With a null zoom, applyZoom keeps the current zoom.
     */
    private fun LatLngAlt.toCameraPositionUpdate(zoom: Double? = null) = CameraPositionUpdate.ToPointZoom(this as LatLng, zoom = zoom)

    protected fun moveMap(cameraPositionUpdate: CameraPositionUpdate, map: GoogleMap) {
        // A null result, such as a ToPointList with fewer than two points, leaves the camera
        // unchanged. Animated moves take 50 ms.
        val (cameraUpdate, animate) = cameraPositionUpdate.toGoogleUpdate(map.cameraPosition) ?: return
        cameraUpdate ?: return
        animate ?: return
        if (animate) {
            map.animateCamera(cameraUpdate, 50, null)
        } else {
            map.moveCamera(cameraUpdate)
        }
    }

    /**
     * Returns a pair of Google update and animate flag, or null. ToPointZoom starts from an empty
     * builder, so an unset bearing or tilt takes the builder default rather than the current
     * camera's value.
     */
    fun CameraPositionUpdate.toGoogleUpdate(cameraPosition: CameraPosition) = when (this) {
        is CameraPositionUpdate.ToPointZoom -> {
            val cameraPositionBuilder = CameraPosition.Builder().apply {
                target(latLng.toGoogleLatLng())
                bearing?.let { bearing(it.toFloat()) }
                tilt?.let { tilt(it.toFloat()) }
            }.applyZoom(cameraPosition, zoom, dontZoomOut).build()
            val googleUpdate = CameraUpdateFactory.newCameraPosition(cameraPositionBuilder)
            googleUpdate to animate
        }

        is CameraPositionUpdate.WithAttributes -> {
            // Copying the current camera keeps its target and tilt; only the bearing and zoom
            // change.
            val cameraPositionBuilder = CameraPosition.Builder(cameraPosition).apply {
                bearing?.let { bearing(it.toFloat()) }
            }.applyZoom(cameraPosition, zoom, dontZoomOut).build()
            CameraUpdateFactory.newCameraPosition(cameraPositionBuilder) to animate
        }

        is CameraPositionUpdate.ToPoint -> {
            // applyZoom is not called here, so the zoom comes from the empty builder and is not
            // carried over from the current camera.
            CameraUpdateFactory.newCameraPosition(CameraPosition.Builder().target(latLng.toGoogleLatLng()).build()) to animate
        }

        is CameraPositionUpdate.ToPointList -> {
            val latLngBoundsBuilder = LatLngBounds.Builder().apply {
                points.map { it.toGoogleLatLng() }.forEach(::include)
            }
            // With zero or one point the result is null and build() is never called. Bounds around
            // one point have no extent.
            if (points.size > 1) {
                CameraUpdateFactory.newLatLngBounds(latLngBoundsBuilder.build(), padding) to animate
            } else {
                null
            }
        }

        is CameraPositionUpdate.ToPointListCustomPadding -> throw IllegalArgumentException("Google maps cannot resolve ToPointListCustomPadding")
    }

    /**
     * With current zoom 15: null gives 15. A request of 12 gives 15 when dontZoomOut is true and
     * 12 when it is false. A request of 17 gives 17 either way.
     */
    private fun CameraPosition.Builder.applyZoom(lastCameraPosition: CameraPosition, zoom: Double?, dontZoomOut: Boolean): CameraPosition.Builder {
        zoom ?: return zoom(lastCameraPosition.zoom)
        val zoomingOut = zoom < lastCameraPosition.zoom
        val newZoom = if (dontZoomOut && zoomingOut) lastCameraPosition.zoom else zoom.toFloat()
        return zoom(newZoom)
    }

    /**
     * Does the same as moveMap, but gets the map itself through runOnMap.
     */
    protected fun zoomToPoints(update: CameraPositionUpdate.ToPointList) {
        mapView.runOnMap { map ->
            val (cameraUpdate, animate) = update.toGoogleUpdate(map.cameraPosition) ?: return@runOnMap
            cameraUpdate ?: return@runOnMap
            animate ?: return@runOnMap
            if (animate) {
                map.animateCamera(cameraUpdate, 50, null)
            } else {
                map.moveCamera(cameraUpdate)
            }
        }
    }

    private fun showUserPosition(cameraPositionUpdate: CameraPositionUpdate, map: GoogleMap) {
        // Turns on the blue location dot and hides Google's own location button, leaving the
        // fragment's UserLocationButton. Unlike moveMap, the animation uses the default duration.
        map.setMyLocationEnabled(true)
        map.uiSettings.isMyLocationButtonEnabled = false
        val (cameraUpdate, animate) = cameraPositionUpdate.toGoogleUpdate(map.cameraPosition) ?: return
        cameraUpdate ?: return
        animate ?: return

        if (animate) {
            map.animateCamera(cameraUpdate)
        } else {
            map.moveCamera(cameraUpdate)
        }
    }

    override fun onDestroyView() {
        // Turns off the location layer before the view is destroyed.
        mapView.runOnMap { it.isMyLocationEnabled = false }
        super.onDestroyView()
    }
}
