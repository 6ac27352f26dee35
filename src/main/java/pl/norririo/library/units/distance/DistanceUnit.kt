package pl.norririo.library.units.distance

/**
 * The scale is the number of millimetres in one unit.
 */
enum class DistanceUnit(val scale: Double) {
    MILLIMETER(1.0),
    CENTIMETER(10.0),
    DECIMETER(100.0),
    METER(1_000.0),
    KILOMETER(1_000_000.0),
}

fun convertDistanceUnit(value: Double, from: DistanceUnit, to: DistanceUnit): Double =
    if (from == to) value else value * from.scale / to.scale
