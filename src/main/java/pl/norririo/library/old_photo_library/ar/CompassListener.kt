/*
 * Gathers compass north readings in a coroutine and reports one averaged heading through a
 * callback. loadCompassAngle registers the lazily built CompassManager and appends each value from
 * observeNorth to a list. When the counter reaches 50, it unregisters, sets wasRendered and passes
 * the mean of the readings from index 25 onward to the callback, in degrees from 0 to 360.
 */
package pl.norririo.library.old_photo_library.ar

import android.content.Context
import pl.norririo.library.coroutinePermission.CoroutinePermissions
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.library.compass_view.provider.CompassManager
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class CompassListener(
    private val context: Context,
    private val coroutineScope: CoroutineScope
) {
    private val compassValues = mutableListOf<Float>()
    private var valueIndex = 0
    private var wasRendered = false
    /**
     * Built on first access, inside the launched coroutine, with readings requested at most once
     * per 1000 ms.
     */
    private val compassManager by lazy {
        CompassManager(
            context,
            coroutineScope,
            LocationRequest.create().setFastestInterval(1000),
            CoroutinePermissions.instance,
            true
        )
    }

    fun loadCompassAngle(
        onCompassReady: (Double) -> Unit
    ) {
        valueIndex = 0
        coroutineScope.launch {
            compassManager.register()
            compassManager.observeNorth().collect { value ->
                valueIndex++
                compassValues.add(value)
                if (!wasRendered && isCompassReady()) {
                    // Stop the sensors once the sample is complete; wasRendered also blocks any
                    // later emission from reaching the callback.
                    compassManager.unregister()
                    wasRendered = true
                    val compassAngle = calculateCompassAngle()
                    onCompassReady(compassAngle)
                }
            }
        }
    }

    /**
     * Exact equality is true for only one reading per counter run, which keeps the callback from
     * firing repeatedly.
     */
    private fun isCompassReady() = valueIndex == 50

    // Averages only the later readings, skipping the first 25, as directions: 350 and 10 give 0,
    // not 180
    private fun calculateCompassAngle() = compassValues.subList(25, compassValues.size).let { values ->
        (Math.toDegrees(atan2(values.sumOf { sin(Math.toRadians(it.toDouble())) }, values.sumOf { cos(Math.toRadians(it.toDouble())) })) + 360) % 360
    }

}
