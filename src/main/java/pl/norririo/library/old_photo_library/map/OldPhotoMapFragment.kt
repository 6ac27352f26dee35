/*
 * Shows a map that guides the user to the spot where an old photo was taken, then lets them open
 * that photo. The photo is read from the arguments in onCreate, and the shared view model is built
 * with it, so that step must come first. Once the view state is restored, the fragment asks for
 * location permission and turns on the my-location layer. It passes location updates to the view
 * model, frames the camera on the first fix, points the compass at the photo's position and places
 * the photo as the only marker. View-model state drives the distance text and the photo button,
 * and each lifecycle callback is passed on to the map view.
 */
package pl.norririo.library.old_photo_library.map

import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import library.admistad.pl.map_library.BaseSimpleMapFragment
import library.admistad.pl.map_library.CameraUpdate.SafeCameraUpdate
import library.admistad.pl.map_library.CameraUpdate.safeUpdate
import library.admistad.pl.map_library.Poi.PoiCreator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import pl.norririo.library.beacon_audio_manager_library.R
import pl.norririo.library.compass_view.CompassView
import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.old_photo_library.ar.ArActivity
import pl.norririo.library.old_photo_library.getOldPhoto
import pl.norririo.library.old_photo_library.model.OldPhoto
import pl.norririo.library.old_photo_library.simple_photo.SimplePhotoActivity
import kotlin.math.roundToInt

class OldPhotoMapFragment : BaseSimpleMapFragment() {

    lateinit var oldPhoto: OldPhoto

    /**
     * Shared with the host activity and created on first access with oldPhoto as its parameter.
     * That access happens in onViewStateRestored, after onCreate has set oldPhoto.
     */
    private val oldPhotoViewModel by sharedViewModel<OldPhotoViewModel> {
        parametersOf(oldPhoto)
    }

    override val baseMapLayoutId: Int
        get() = R.layout.base_map_layout

    /**
     * Placeholder start position; the camera moves to frame the user and the photo once the first
     * location fix arrives.
     */
    override val defaultCameraUpdate: CameraUpdate by lazy {
        CameraUpdateFactory.newLatLng(LatLng(0.0, 0.0))
    }

    override val layoutId: Int
        get() = R.layout.fragment_old_photo_map

    override val offlineMapDirectory: String = Environment.getExternalStorageDirectory().path

    /**
     * Used both for observing location and by the compass manager: an update every 3000 ms, and
     * none faster than every 1000 ms.
     */
    private val request = LocationRequest.create().setFastestInterval(1000).setInterval(3000)

    /**
     * Created lazily on first access, which uses the view lifecycle scope current at that moment.
     * It is registered in onViewStateRestored and unregistered in onDestroyView.
     */
    private val compassManager: CompassManager by lazy {
        CompassManager(
                requireContext(),
                viewLifecycleOwner.lifecycleScope,
                request,
                CoroutinePermissions.instance
        )
    }

    // Made for each view, since it draws on that view's map.
    private val poiCreator
        get() = PoiCreator(
                mapView,
                requireContext(),
                OldPhotoInfoWindowAdapter(requireContext()),
                100,
                fireOnlyOneInfoWindow = {
                    true
                },
                iconGenerator = OldPhotoIconGenerator(requireContext())
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails fast without the photo, since the view model, the compass target and the marker
        // all depend on it.
        oldPhoto = arguments?.getOldPhoto() ?: throw RuntimeException("Old photo must be added!")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val scope = viewLifecycleOwner.lifecycleScope

        // If permission is granted, the map's my-location layer is switched on.
        scope.launchWhenCreated {
            if (CoroutinePermissions.instance.requestLocation()) {
                mapView.runOnMap {
                    it.isMyLocationEnabled = true
                }
            }
        }

        // Makes only the first successful fix move the camera; every later update just goes to the
        // view model.
        var firstLocation = false
        scope.observeLocation(request, CoroutinePermissions.instance) {
            // Every location state, success or not, is passed to the view model before anything
            // else.
            oldPhotoViewModel.setLocationState(it)
            when (it) {
                is LocationState.Success -> {
                    if (!firstLocation) {
                        val userLocation = LatLng(it.location.latitude, it.location.longitude)
                        animateCamera(userLocation)
                        firstLocation = true
                    }
                }
                else -> {
                }
            }
        }

        compassManager.register()
        // The compass points at the photo's userPosition, using the manager registered on the line
        // above.
        view!!.findViewById<CompassView>(R.id.compass_view).observeLocationAngle(compassManager, scope, oldPhoto.userPosition.latitude, oldPhoto.userPosition.longitude)

        // The getter builds a new PoiCreator on each access; here it is used once to place the
        // single photo marker.
        poiCreator.setItems(listOf(oldPhoto))

        // Each view state sets the distance text, and the show-photo button is visible only while
        // the destination counts as reached.
        oldPhotoViewModel.viewStateData.observeSkipNull(viewLifecycleOwner) {
            view!!.findViewById<TextView>(R.id.distance_text).text = it.distanceToPlace.toDistanceString()
            if (it.isDestinationReached) {
                view!!.findViewById<Button>(R.id.show_photo).visibility = View.VISIBLE
            } else {
                view!!.findViewById<Button>(R.id.show_photo).visibility = View.GONE
            }
        }

        // Started after the view-state observer is attached.
        oldPhotoViewModel.start()

        view!!.findViewById<Button>(R.id.show_photo).setOnClickListener {
            // API 24 (Android N) and newer open the AR screen; older versions open the plain photo
            // screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ArActivity.startActivity(requireContext(), oldPhoto)
            } else {
                SimplePhotoActivity.startActivity(requireContext(), oldPhoto)
            }
        }
    }

    private fun animateCamera(userLocation: LatLng) {
        mapView.runOnMap {
            val bounds = LatLngBounds.Builder()
                    .include(oldPhoto.userPosition)
                    .include(userLocation)
                    .build()
            // The bounds cover both the photo position and the user, with 150 px of padding on
            // each side.
            val update = CameraUpdateFactory.newLatLngBounds(bounds, 150)

            it.safeUpdate(SafeCameraUpdate.createFromSafe(update), false)
        }
    }

    /**
     * Converts meters to text. A negative value gives an empty string, 850 gives "850 m", 2500
     * gives "2.5 km" (decimal mark from the default locale), and 12500 gives "12 km" because
     * integer division truncates.
     */
    private fun Int.toDistanceString() = when {
        this < 0 -> ""
        this < 1000.0 -> "${this.toDouble().roundToInt()} m"
        this < 10000.0 -> String.format("%.1f", (this / 1000.0)) + " km"
        else -> "${this.toDouble().roundToInt() / 1000} km"
    }

    /**
     * These overrides pass each lifecycle event on to the map view after the fragment's own
     * handling; onLowMemory alone does it before.
     */
    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
        super.onLowMemory()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * The map view belongs to the fragment's view, so it is destroyed together with the view, not
     * in onDestroy. The compass, registered with each view, stops with it too.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mapView.onDestroy()
        compassManager.unregister()
    }
}
