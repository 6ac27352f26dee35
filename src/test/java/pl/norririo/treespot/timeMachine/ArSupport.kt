package pl.norririo.treespot.timeMachine

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

/**
 * The phone's compass sensors, to be added before a screen registers for them.
 */
internal fun addCompassSensors() {
    val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
    listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).forEach { sensors.addSensor(ShadowSensor.newInstance(it)) }
}

/**
 * Readings of a phone lying flat with its top towards the magnetic north, or turned by [sway]
 * degrees to either side of it in turn.
 */
internal fun faceNorth(readings: Int = 1, sway: Double = 0.0) {
    val manager = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)
    val sensors = shadowOf(manager)
    repeat(readings) {
        val turn = Math.toRadians(if (it % 2 == 0) sway else -sway)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), floatArrayOf(0f, 0f, 9.81f)).build())
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), floatArrayOf((-22 * sin(turn)).toFloat(), (22 * cos(turn)).toFloat(), -42f)).build())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
    }
}
