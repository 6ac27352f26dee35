/*
 * Drives the map's find-me button. The view model listens to location updates and the device
 * bearing and turns them into one-time view effects, while taps step the button through idle,
 * follow location and follow rotation. Each location update sets the last position, which taps and
 * bearing effects both read. A move effect goes out only while following the location, and a
 * bearing effect only while following rotation. Before the first location, a tap only reports why
 * there is no position.
 */
package pl.norririo.library.mapButtonsLibrary.userLocation

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import pl.norririo.framework.core.init.Core
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/**
 * The states of the map's location button: the camera stays put, follows the user, or follows
 * the user turned the way the device points.
 */
enum class UserLocationButtonState { IDLE, FOLLOW_LOCATION, FOLLOW_ROTATION }

/**
 * Each effect is posted wrapped in a LifecycledObject, so the view handles it once.
 */
sealed class UserLocationViewEffect {
    class ShowUserPosition(val position: LatLngAlt) : UserLocationViewEffect()
    class MoveToPoint(val position: LatLngAlt) : UserLocationViewEffect()
    class SetNewBearing(val bearing: Double, val position: LatLngAlt?) : UserLocationViewEffect()
    class SetNewNavigationBearing(val bearing: Double, val position: LatLngAlt?) : UserLocationViewEffect()
    object ResetCamera : UserLocationViewEffect()
    object NoLocationFound : UserLocationViewEffect()
    object LocationDisabled : UserLocationViewEffect()
    object NoPermission : UserLocationViewEffect()
}

/**
 * The way the device points, in degrees from north.
 */
interface FollowRotationController {
    fun observeBearing(): Flow<Double>
}

/**
 * Reads the bearing from the device's rotation sensor.
 */
class SensorFollowRotationController(
    permissions: CoroutinePermissions,
    private val request: LocationRequest
) : FollowRotationController {

    override fun observeBearing(): Flow<Double> = callbackFlow {
        val sensors = Core.appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val listener = object : SensorEventListener {
            private val rotation = FloatArray(9)
            private val orientation = FloatArray(3)
            override fun onSensorChanged(event: SensorEvent) {
                SensorManager.getRotationMatrixFromVector(rotation, event.values)
                SensorManager.getOrientation(rotation, orientation)
                // getOrientation puts the azimuth, in radians from −π to π, in the first element.
                // Converting to degrees and shifting by 360 gives 0 to 360, so −π/2 becomes 270.
                // trySend does not suspend the sensor callback and drops the value if the channel
                // cannot take it.
                trySend((Math.toDegrees(orientation[0].toDouble()) + 360) % 360)
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
        }
        // A device without a rotation vector sensor registers nothing, so the flow stays open but
        // emits no bearing.
        sensors.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            // registerListener takes the sampling period in microseconds, while the request's
            // fastest interval is in milliseconds, hence the factor of 1000.
            sensors.registerListener(listener, it, (request.fastestInterval * 1000).toInt())
        }
        // The listener is unregistered when collection stops, for example when the view model's
        // scope is cancelled.
        awaitClose { sensors.unregisterListener(listener) }
    }
}

/**
 * The map's location button: each tap moves to the next state, and the camera follows the user's
 * locations (and bearing) while the state asks for it.
 */
class UserLocationViewModel(
    private val permissions: CoroutinePermissions,
    private val followRotationController: FollowRotationController,
    private val request: LocationRequest
) : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData(UserLocationButtonState.IDLE)
    val stateData: LiveData<UserLocationButtonState> = mutableStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<UserLocationViewEffect>>()
    val effectData: LiveData<LifecycledObject<UserLocationViewEffect>> = mutableEffectData

    val userLocationState: UserLocationButtonState get() = mutableStateData.value ?: UserLocationButtonState.IDLE

    private var lastPosition: LatLngAlt? = null
    private var navigation = false
    /**
     * Kept so that a second start cancels the previous location subscription before making a new
     * one.
     */
    private var following: Job? = null

    fun start() {
        following?.cancel()
        following = observeLocation(request, permissions) { state ->
            when (state) {
                is LocationState.Success -> onLocation(state.location.toLatLngAlt())
                LocationState.NoPermission -> mutableEffectData.postEvent(UserLocationViewEffect.NoPermission)
                LocationState.LocationDisabled -> mutableEffectData.postEvent(UserLocationViewEffect.LocationDisabled)
                LocationState.NoLocation -> mutableEffectData.postEvent(UserLocationViewEffect.NoLocationFound)
            }
        }
        launch {
            followRotationController.observeBearing().collect { bearing ->
                if (userLocationState == UserLocationButtonState.FOLLOW_ROTATION) mutableEffectData.postEvent(
                    if (navigation) UserLocationViewEffect.SetNewNavigationBearing(bearing, lastPosition)
                    else UserLocationViewEffect.SetNewBearing(bearing, lastPosition)
                )
            }
        }
    }

    private fun onLocation(position: LatLngAlt) {
        // Stored in every state, so a later tap can use it even while idle.
        lastPosition = position
        if (userLocationState == UserLocationButtonState.FOLLOW_LOCATION) mutableEffectData.postEvent(UserLocationViewEffect.MoveToPoint(position))
    }

    /**
     * In navigation the followed bearing tilts the camera the way of travel.
     */
    fun onUserLocationButtonClicked(navigation: Boolean) {
        // Stored before the position check, so the next bearing effects use it even when this tap
        // only reports an error.
        this.navigation = navigation
        // With no location yet, the tap reports no permission when it is missing and no location
        // otherwise. The state stays as it was.
        val position = lastPosition ?: return mutableEffectData.postEvent(
            if (permissions.hasLocationPermission()) UserLocationViewEffect.NoLocationFound else UserLocationViewEffect.NoPermission
        )
        // Taps cycle from IDLE to FOLLOW_LOCATION to FOLLOW_ROTATION and back to IDLE. Only the
        // first tap shows the user's position at once, since later camera moves come from
        // onLocation and the bearing flow.
        when (userLocationState) {
            UserLocationButtonState.IDLE -> {
                setButtonState(UserLocationButtonState.FOLLOW_LOCATION)
                mutableEffectData.postEvent(UserLocationViewEffect.ShowUserPosition(position))
            }
            UserLocationButtonState.FOLLOW_LOCATION -> setButtonState(UserLocationButtonState.FOLLOW_ROTATION)
            UserLocationButtonState.FOLLOW_ROTATION -> resetToDefaultState()
        }
    }

    fun setButtonState(state: UserLocationButtonState) {
        // Sets the value directly, so it must be called on the main thread.
        mutableStateData.value = state
    }

    fun resetToDefaultState() {
        setButtonState(UserLocationButtonState.IDLE)
        // The state changes before the reset effect, so no further bearing effects follow the
        // reset.
        mutableEffectData.postEvent(UserLocationViewEffect.ResetCamera)
    }
}
