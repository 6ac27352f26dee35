package pl.norririo.library.units.distance.formatter

import pl.norririo.library.units.distance.Distance
import kotlin.math.roundToLong

/**
 * Whole metres below one kilometre ("850 m"); from one kilometre on, kilometres and the metres
 * left over ("2 km 300 m", or "2 km" when none are left).
 */
object TextKmMeterFormatter {

    fun format(distance: Distance): String {
        val meters = distance.getInMeters().roundToLong()
        val kilometers = meters / 1000
        val restMeters = meters % 1000
        return when {
            kilometers == 0L -> "$meters m"
            restMeters == 0L -> "$kilometers km"
            else -> "$kilometers km $restMeters m"
        }
    }
}
