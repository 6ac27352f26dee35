/*
 * Shows places as augmented-reality markers. Once the view state is restored, the fragment asks
 * the shared view model to load. Each non-null state it then receives builds a new AR child
 * fragment and swaps it into the container. It gives that child the POIs, a marker view factory, a
 * click handler and a maximum distance. Marker views find their photo by matching each POI's
 * itemId back to the PlacePOI list in the same state.
 */
package pl.norririo.treespot.componentMap.cumulative.ar

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.augmented_reality_library.fragment.AugmentedRealityFragment
import pl.norririo.library.coroutineLocation.provider.lastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.LocationView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapPort
import pl.norririo.treespot.guideCommon.item.ItemId

class AugmentedRealityMapFragment: Fragment(R.layout.fragment_ar_map) {

    private val port: CumulativeMapPort by ParentActivityDelegate()
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so the loaded state
     * outlives this fragment's view.
     */
    private val viewModel: AugmentedRealityViewModel by sharedViewModel()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Runs on every view restore; the view model itself wraps the loading in executeOnce under
        // a fixed key.
        viewModel.load()

        // Null values are skipped, so nothing is built until the view model posts its first state.
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { viewState ->
            val arFragment = AugmentedRealityFragment()
            childFragmentManager.beginTransaction().apply {
                replace(R.id.fragment_container, arFragment)
                commit()
            }

            arFragment.setPOIs(
                viewState.pois.map { it.poi }
            )
            // Called per POI to build its marker. The first PlacePOI with the same itemId supplies
            // the photo; with no match the photo is null and the image is left unloaded.
            arFragment.setSetMarkerView { poi ->
                val placePoi = viewState.pois.find { it.poi.itemId == poi.itemId }
                val photo = placePoi?.oldphoto?.getWithDescription(ApplicationSettings.photoSize)
                // Inflated with a null parent, so the layout root's own layout params are not
                // applied.
                LayoutInflater.from(requireContext()).inflate(R.layout.ar_place_cloud, null).apply {
                    findViewById<ImageView>(R.id.item_image).apply {
                        photo?.photo?.load(this)?.loadInto(this)
                    }
                    findViewById<TextView>(R.id.item_name).text = poi.name
                    // Distance stays null when no cached location fix is available
                    findViewById<LocationView>(R.id.item_location_info).setDistance(
                        (lastCachedLocation as? LocationState.Success)?.location?.toLatLngAlt()?.distanceToPoint(
                            LatLng.create(poi.latitude, poi.longitude)
                        )
                    )
                }
            }
            // The POI carries only the raw id, so it is wrapped back into ItemId before the
            // selection goes to the activity's port.
            arFragment.setOnItemClick { poi ->
                port.selectPlace(ItemId(poi.itemId))
            }
            // The constant is reduced to whole meters and then narrowed to Int for the AR
            // fragment.
            arFragment.setMaximumDistance(AppConstants.arPoisDistance.inWholeMeters().toInt())
        }
    }
}
