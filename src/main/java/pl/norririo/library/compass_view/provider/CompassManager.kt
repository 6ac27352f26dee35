/*
 * Fuses accelerometer and magnetometer vectors into an azimuth and emits it on a shared flow.
 * register starts the sensor listeners and, for true north, location updates that refresh the
 * declination. unregister stops both. Each sensor event replaces its stored vector and recomputes
 * once both vectors exist.
 */
package pl.norririo.library.compass_view.provider

import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions

/**
 * Where north lies from the direction the phone points, in degrees clockwise, from the
 * accelerometer and the magnetometer while registered. With [trueNorth] the magnetic declination
 * at the user's location is added, so the angle is to the geographic north.
 */
class CompassManager(
    context: Context,
    private val scope: CoroutineScope,
    private val request: LocationRequest,
    private val permissions: CoroutinePermissions,
    private val trueNorth: Boolean = false
) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * With no collectors an emitted value is dropped. The extra buffer lets tryEmit succeed
     * without suspending while collectors lag.
     */
    private val north = MutableSharedFlow<Float>(extraBufferCapacity = 64)
    private var gravity: FloatArray? = null
    private var magneticField: FloatArray? = null
    /**
     * Stays 0 until a location arrives, so true north starts out as magnetic north.
     */
    private var declination = 0f
    private var locationJob: Job? = null

    fun register() {
        // A sensor missing on the device is skipped, and without both sensors no north is ever
        // emitted.
        listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).forEach { type ->
            sensorManager.getDefaultSensor(type)?.let { sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        }
        // These updates also refresh the shared cached location.
        if (trueNorth) locationJob = scope.observeLocation(request, permissions) { state ->
            if (state is LocationState.Success) state.location.run {
                declination = GeomagneticField(latitude.toFloat(), longitude.toFloat(), altitude.toFloat(), time).declination
            }
        }
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
        locationJob?.cancel()
    }

    fun observeNorth(): Flow<Float> = north

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // Copied because the framework may reuse the event's array.
            Sensor.TYPE_ACCELEROMETER -> gravity = event.values.copyOf()
            Sensor.TYPE_MAGNETIC_FIELD -> magneticField = event.values.copyOf()
        }
        val rotation = FloatArray(9)
        // Returns until both vectors have arrived, and whenever no rotation matrix can be
        // computed.
        if (!SensorManager.getRotationMatrix(rotation, null, gravity ?: return, magneticField ?: return)) return
        val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
        // Azimuth from getOrientation lies in -180..180°; +360 and %360 map it into 0..360: -30°
        // with 10° declination gives (-20+360)%360 = 340.
        north.tryEmit((Math.toDegrees(orientation[0].toDouble()).toFloat() + declination + 360) % 360)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
