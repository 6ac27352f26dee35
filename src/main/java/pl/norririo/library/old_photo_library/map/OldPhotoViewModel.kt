/*
 * Turns location updates into a view state holding the distance in meters from the photo's stored
 * user position and whether the user has ever come within 10 meters of it. setLocationState posts
 * each update into an internal LiveData. The observer registered in doStart ignores anything but
 * Success, measures the distance between the two points, updates the reached flag and posts the
 * result to viewStateData.
 */
package pl.norririo.library.old_photo_library.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.old_photo_library.CoroutineViewModel
import pl.norririo.library.old_photo_library.model.OldPhoto
import pl.norririo.library.units.distance.meters

class OldPhotoViewModel(private val oldPhoto: OldPhoto) : CoroutineViewModel() {

    private val mutableViewStateData = MutableLiveData<OldPhotoView>()

    val viewStateData: LiveData<OldPhotoView> = mutableViewStateData

    private var locationState = MutableLiveData<LocationState>()

    /**
     * Only ever set to true, never reset, so once reached the view keeps reporting it even after
     * the user walks away.
     */
    private var destinationReached = false

    override fun doStart() {

        locationState.observe(this) { state ->
            if (state is LocationState.Success) {

                val currentLocation = object : LatLngAlt {
                    override val latitude: Double = state.location.latitude
                    override val longitude: Double = state.location.longitude
                    // Both points get altitude 0.0, so the distance ignores any height difference.
                    override val altitude: Double = 0.0
                }

                val userPosition = object : LatLngAlt {
                    override val latitude: Double = oldPhoto.userPosition.latitude
                    override val longitude: Double = oldPhoto.userPosition.longitude
                    override val altitude: Double = 0.0
                }

                val distance = userPosition.distanceToPoint(currentLocation)

                // Example: an update at 9 m sets the flag. A later one at 40 m still posts 40 with
                // reached true.
                if (!destinationReached && distance <= 10.meters)
                    destinationReached = true

                mutableViewStateData.postValue(
                    OldPhotoView(
                        distance.inWholeMeters().toInt(),
                        destinationReached
                    )
                )
            }
        }
    }

    fun setLocationState(locationState: LocationState) {
        // postValue can be called from a background thread, but if several updates are posted
        // before the main thread runs, the observer sees only the last.
        this.locationState.postValue(locationState)
    }
}
