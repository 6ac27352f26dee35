/*
 * Reports the device's roll angle, in radians, from the rotation vector sensor to a callback. The
 * sensor is registered at the fastest rate when the given lifecycle resumes and unregistered when
 * it pauses, so readings arrive only while it is resumed. Each event becomes a rotation matrix,
 * which is remapped and converted to orientation angles, and only the roll is passed on.
 */
package pl.norririo.library.old_photo_library.ar

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class RotationSensorListener(
    context: Context,
    lifecycle: Lifecycle,
    private val onNewRotation: (Float) -> Unit
) : SensorEventListener {

    private var sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        val rotationMatrix = FloatArray(16)
        SensorManager.getRotationMatrixFromVector(
            rotationMatrix,
            event.values
        )
        val remappedR = FloatArray(16)
        // Mapping the device Y axis onto Z gives angles for a device held upright, as when looking
        // through the camera.
        SensorManager.remapCoordinateSystem(
            rotationMatrix,
            SensorManager.AXIS_X,
            SensorManager.AXIS_Z,
            remappedR
        )
        val orientations = FloatArray(3)
        SensorManager.getOrientation(remappedR, orientations)
        // Index 2 of getOrientation's output is the roll, ranging from -pi to pi.
        val roll = orientations[2]
        onNewRotation(roll)
    }

    init {
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                sensorManager.registerListener(
                    this@RotationSensorListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                    SensorManager.SENSOR_DELAY_FASTEST
                )
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                sensorManager.unregisterListener(this@RotationSensorListener)
            }
        })
    }
}
