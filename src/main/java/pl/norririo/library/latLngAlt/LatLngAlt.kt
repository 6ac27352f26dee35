/*
 * Geographic points with spherical geometry: the haversine distance, the initial bearing and
 * degrees-minutes-seconds text. The maths lives in default methods over the three values, so every
 * implementation gets it. LatLng is the plain data implementation that the companion's factories
 * return.
 */
package pl.norririo.library.latLngAlt

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceUnit
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A point on the earth in degrees, with its altitude in metres.
 */
interface LatLngAlt {
    val latitude: Double
    val longitude: Double
    val altitude: Double

    /**
     * The great-circle distance on a sphere of the earth's mean radius; altitude is not counted.
     */
    fun distanceToPoint(point: LatLngAlt): Distance {
        // In the haversine formula, a is the square of half the chord between the points, and
        // 2R·asin(√a) is the arc. For example, one degree of latitude gives about 111,195 m.
        val lat1 = Math.toRadians(latitude)
        val lat2 = Math.toRadians(point.latitude)
        val a = sin((lat2 - lat1) / 2).pow(2) +
            cos(lat1) * cos(lat2) * sin(Math.toRadians(point.longitude - longitude) / 2).pow(2)
        return Distance(2 * EARTH_RADIUS_METERS * asin(sqrt(a)), DistanceUnit.METER)
    }

    /**
     * The bearing towards the point in degrees, clockwise from north (0 to 360).
     */
    fun angleToCoordinate(point: LatLngAlt): Double {
        val lat1 = Math.toRadians(latitude)
        val lat2 = Math.toRadians(point.latitude)
        val dLng = Math.toRadians(point.longitude - longitude)
        val y = sin(dLng) * cos(lat2)
        val x = cos(lat1) * sin(lat2) - sin(lat1) * cos(lat2) * cos(dLng)
        // atan2 gives −180 to 180. Adding 360 and taking the remainder maps it into 0 up to but
        // not including 360, so −90 (due west) becomes 270.
        return (Math.toDegrees(atan2(y, x)) + 360) % 360
    }

    /**
     * Degrees, minutes and seconds: 52°14'52.4"N 21°00'54.7"E.
     */
    fun toGeographicCoordinateFormat(): String =
        "${dms(latitude)}${if (latitude >= 0) "N" else "S"} ${dms(longitude)}${if (longitude >= 0) "E" else "W"}"

    companion object {
        const val EARTH_RADIUS_METERS = 6_371_008.8

        operator fun invoke(latitude: Double, longitude: Double, altitude: Double = 0.0): LatLngAlt =
            LatLng(latitude, longitude, altitude)

        fun create(latitude: Double, longitude: Double): LatLngAlt = LatLng(latitude, longitude)

        private fun dms(degrees: Double): String {
            // Works in whole tenths of a second so that rounding carries into minutes and degrees.
            // For example, 21.0152 becomes 756,547 tenths: 21 degrees, 0 minutes and 547 tenths,
            // printed as 21°00'54.7".
            val tenthsOfSeconds = Math.round(abs(degrees) * 36_000)
            val seconds = tenthsOfSeconds % 600
            return "${tenthsOfSeconds / 36_000}°${((tenthsOfSeconds / 600) % 60).toString().padStart(2, '0')}'" +
                "${(seconds / 10).toString().padStart(2, '0')}.${seconds % 10}\""
        }
    }
}

data class LatLng(
    override val latitude: Double,
    override val longitude: Double,
    override val altitude: Double = 0.0,
) : LatLngAlt {
    companion object {
        fun create(latitude: Double, longitude: Double) = LatLng(latitude, longitude)
    }
}
