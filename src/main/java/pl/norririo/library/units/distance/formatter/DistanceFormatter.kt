/*
 * Turns a Distance into short text by finding which unit's range holds its millimetre reading,
 * then printing the value in that unit with its suffix and the requested precision.
 */
package pl.norririo.library.units.distance.formatter

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.library.units.textFormatter.withPrecision

object DistanceFormatter {

    /**
     * These closed ranges share their end points, and when takes the first match, so a reading
     * exactly equal to CENTIMETER.scale prints as millimetres and one equal to METER.scale prints
     * as centimetres.
     */
    private val millimeterRange = 0.0..DistanceUnit.CENTIMETER.scale
    private val centimeterRange = DistanceUnit.CENTIMETER.scale..DistanceUnit.METER.scale
    private val meterRange = DistanceUnit.METER.scale..DistanceUnit.KILOMETER.scale


    fun format(distance: Distance, maxPrecision: Int = 2): String {

        val inMillimeters = distance.getInMillimeters()

        // Negative, NaN and infinite readings match no range and fall through to kilometres.
        return when (inMillimeters) {
            in millimeterRange -> millimeterString(distance = distance)
            in centimeterRange -> centimeterString(distance = distance, maxPrecision = maxPrecision)
            in meterRange -> metersString(distance = distance, maxPrecision = maxPrecision)
            else -> kilometersString(distance = distance, maxPrecision = maxPrecision)
        }

    }

    private fun kilometersString(distance: Distance, maxPrecision: Int): String {
        return "${distance.getInKilometers().withPrecision(maxPrecision = maxPrecision)}km"
    }

    private fun metersString(distance: Distance, maxPrecision: Int): String {
        return "${distance.getInMeters().withPrecision(maxPrecision = maxPrecision)}m"
    }

    private fun centimeterString(distance: Distance, maxPrecision: Int): String {
        return "${distance.getInCentimeters().withPrecision(maxPrecision = maxPrecision)}cm"
    }

    private fun millimeterString(distance: Distance): String {
        // Whole millimetres only, truncated toward zero; maxPrecision does not apply here.
        return "${distance.inWholeMillimeters()}mm"
    }

}
