/*
 * Turns an image view toward a target place by combining each compass reading with the bearing
 * from the last cached location.
 */
package pl.norririo.library.compass_view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.norririo.library.compass_view.provider.CompassManager
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * An arrow (its image points up) turned towards a place, as seen from the user's last location.
 */
class CompassView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * Each call launches another collector that lasts until the scope is cancelled. Readings are
     * skipped until a Success location is cached.
     */
    fun observeLocationAngle(compassManager: CompassManager, scope: CoroutineScope, latitude: Double, longitude: Double) {
        val target = LatLngAlt.create(latitude, longitude)
        scope.launch {
            compassManager.observeNorth().collect { north ->
                val location = (getLastCachedLocation() as? LocationState.Success)?.location ?: return@collect
                // Rotation is the bearing minus north: a target at 90° with north at 30° turns the
                // image 60° clockwise.
                rotation = (LatLngAlt.create(location.latitude, location.longitude).angleToCoordinate(target) - north).toFloat()
            }
        }
    }
}
