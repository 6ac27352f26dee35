package pl.norririo.library.units.distance

import co.touchlab.stately.freeze
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.distance.formatter.DistanceFormatter
import pl.norririo.library.units.distance.formatter.TextKmMeterFormatter

data class Distance(internal val value: Double) : Comparable<Distance> {

    init {
        // Freezes each instance as soon as it is built, so under the Kotlin/Native legacy memory
        // model it can be shared across threads; the operators below never mutate and build new
        // instances instead.
        this.freeze()
    }

    constructor(value: Double, distanceUnit: DistanceUnit) : this(value * distanceUnit.scale)
    constructor(value: Int, distanceUnit: DistanceUnit) : this(value * distanceUnit.scale)
    constructor(value: Long, distanceUnit: DistanceUnit) : this(value * distanceUnit.scale)

    operator fun unaryMinus(): Distance = Distance(-value)

    operator fun plus(other: Distance): Distance = Distance(value + other.value)

    operator fun minus(other: Distance): Distance = Distance(value - other.value)

    operator fun times(scale: Int): Distance = Distance(value * scale)

    operator fun times(scale: Double): Distance = Distance(value * scale)

    operator fun div(scale: Int): Distance = Distance(value / scale)

    operator fun div(scale: Double): Distance = Distance(value / scale)

    /**
     * Ratio of two distances, e.g. 1500 mm over 500 mm gives 3.0; this and the other div overloads
     * are Double division, so a zero divisor yields Infinity or NaN instead of throwing.
     */
    operator fun div(other: Distance): Double = value / other.value


    fun isNegative(): Boolean = value < 0

    fun isPositive(): Boolean = value > 0

    fun isInfinite(): Boolean = value.isInfinite()

    /**
     * Unlike isInfinite, this also rejects NaN; zero and NaN make both isNegative and isPositive
     * false.
     */
    fun isFinite(): Boolean = !value.isInfinite() && !value.isNaN()

    /**
     * -0.0 and NaN are returned unchanged, since neither is less than zero.
     */
    fun getAbsoluteValue(): Distance = if (isNegative()) -this else this

    override fun compareTo(other: Distance): Int = value.compareTo(other.value)

    fun toDouble(unit: DistanceUnit): Double = convertDistanceUnit(value, DistanceUnit.MILLIMETER, unit)

    /**
     * Truncates toward zero, e.g. 1.9 km gives 1 in KILOMETER; out-of-range values clamp to the
     * Long bounds and NaN becomes 0.
     */
    fun toLong(unit: DistanceUnit): Long = toDouble(unit).toLong()

    fun toInt(unit: DistanceUnit): Int = toDouble(unit).toInt()

    fun getInMillimeters(): Double = toDouble(DistanceUnit.MILLIMETER)

    fun getInCentimeters(): Double = toDouble(DistanceUnit.CENTIMETER)

    fun getInDecimeters(): Double = toDouble(DistanceUnit.DECIMETER)

    fun getInMeters(): Double = toDouble(DistanceUnit.METER)

    fun getInKilometers(): Double = toDouble(DistanceUnit.KILOMETER)


    fun inWholeMillimeters(): Long = toLong(DistanceUnit.MILLIMETER)

    fun inWholeCentimeters(): Long = toLong(DistanceUnit.CENTIMETER)

    fun inWholeMeters(): Long = toLong(DistanceUnit.METER)

    fun inWholeKilometers(): Long = toLong(DistanceUnit.KILOMETER)

    fun factory(): DistanceFactory = DistanceFactory


    fun toStringKmMetres(): String = TextKmMeterFormatter.format(this)


    fun toString(maxPrecision: Int = 2): String = DistanceFormatter.format(this, maxPrecision)

    override fun toString(): String = DistanceFormatter.format(this)

    /**
     * Whole metres by truncation, e.g. 1234.9 m gives "1234 m n.p.m." for POLISH; every other
     * Language gets the "a.s.l" suffix.
     */
    fun toStringElevation(lang: Language): String = "${getInMeters().toInt()} m ${if (lang == Language.POLISH) "n.p.m." else "a.s.l"}"

}
