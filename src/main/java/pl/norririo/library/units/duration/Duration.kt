/*
 * Wraps a kotlin.time duration behind a private constructor, so callers build it from a number
 * plus a DurationUnit or through the companion's extension properties. Each operator unwraps to
 * the kotlin.time value, computes there and rewraps the result through toMultiplatformDuration. As
 * a result, range, infinity and exception rules are exactly those of kotlin.time. Getters and
 * string methods read the wrapped value directly or pass it to the formatting extensions.
 */
package pl.norririo.library.units.duration

import kotlin.time.Duration as KotlinDuration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.duration.extensions.toStringApostrophe
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.units.duration.extensions.toStringSecond

/**
 * The primary constructor is private, so outside code cannot hand in a kotlin.time value directly;
 * equality and hashing come from the data class over this single field.
 */
data class Duration private constructor(internal val duration: KotlinDuration) : Comparable<Duration> {

    /**
     * A NaN Double makes toDuration throw IllegalArgumentException; fractions are kept, e.g. 1.5
     * with MINUTES is 90 seconds.
     */
    constructor(value: Double, durationUnit: DurationUnit) : this(duration = value.toDuration(durationUnit))
    constructor(value: Int, durationUnit: DurationUnit) : this(duration = value.toDuration(durationUnit))
    constructor(value: Long, durationUnit: DurationUnit) : this(duration = value.toDuration(durationUnit))

    operator fun unaryMinus(): Duration =  (-duration).toMultiplatformDuration()

    /**
     * Adding infinite durations of opposite sign throws IllegalArgumentException, as kotlin.time
     * has no defined result; minus throws likewise for two infinities of the same sign.
     */
    operator fun plus(other: Duration): Duration =  (duration + other.toKotlinDuration()).toMultiplatformDuration()

    operator fun minus(other: Duration): Duration =  (duration - other.toKotlinDuration()).toMultiplatformDuration()

    /**
     * Multiplying an infinite duration by zero throws IllegalArgumentException.
     */
    operator fun times(scale: Int): Duration =  (duration * scale).toMultiplatformDuration()

    operator fun times(scale: Double): Duration =  (duration * scale).toMultiplatformDuration()

    /**
     * Dividing a zero duration by zero throws IllegalArgumentException, while a non-zero duration
     * divided by zero becomes infinite.
     */
    operator fun div(scale: Int): Duration =  (duration / scale).toMultiplatformDuration()

    operator fun div(scale: Double): Duration =  (duration / scale).toMultiplatformDuration()

    /**
     * Plain ratio, e.g. 90 seconds over 30 seconds gives 3.0.
     */
    operator fun div(other: Duration): Double = duration / other.toKotlinDuration()


    /**
     * Zero is neither negative nor positive.
     */
    fun isNegative(): Boolean = duration.isNegative()

    fun isPositive(): Boolean =  duration.isPositive()

    fun isInfinite(): Boolean =  duration.isInfinite()

    fun isFinite(): Boolean =  duration.isFinite()

    fun getAbsoluteValue(): Duration = duration.absoluteValue.toMultiplatformDuration()

    override fun compareTo(other: Duration): Int =  duration.compareTo(other.toKotlinDuration())

    fun toDouble(unit: DurationUnit): Double = duration.toDouble(unit)

    /**
     * Truncates toward zero and coerces into the Long range; infinite durations give
     * Long.MAX_VALUE or Long.MIN_VALUE by sign.
     */
    fun toLong(unit: DurationUnit): Long = duration.toLong(unit)

    fun toInt(unit: DurationUnit): Int = duration.toInt(unit)

    fun getInDays(): Double = duration.toDouble(DurationUnit.DAYS)

    fun getInHours(): Double = duration.toDouble(DurationUnit.HOURS)

    fun getInMinutes(): Double = duration.toDouble(DurationUnit.MINUTES)

    fun getInSeconds(): Double = duration.toDouble(DurationUnit.SECONDS)

    fun getInMilliseconds(): Double = duration.toDouble(DurationUnit.MILLISECONDS)

    fun getInMicroseconds(): Double = duration.toDouble(DurationUnit.MICROSECONDS)

    fun getInNanoseconds(): Double = duration.toDouble(DurationUnit.NANOSECONDS)

    fun getInWholeNanoseconds(): Long = duration.inWholeNanoseconds

    fun getInWholeMilliseconds(): Long = duration.inWholeMilliseconds

    fun getInWholeSeconds(): Long = duration.inWholeSeconds

    /**
     * Whole minutes, truncated: 90 seconds gives 1.
     */
    fun getInWholeMinutes(): Long = duration.inWholeMinutes

    /**
     * kotlin.time's default format, e.g. 90 minutes prints as "1h 30m".
     */
    override fun toString(): String = duration.toString()

    /**
     * Single-unit format, e.g. 90 minutes with HOURS and 1 decimal prints "1.5h"; negative
     * decimals throw IllegalArgumentException.
     */
    fun toString(unit: DurationUnit, decimals: Int = 0): String = duration.toString(unit, decimals)

    /**
     * ISO-8601 form, e.g. 90 minutes gives "PT1H30M".
     */
    fun toIsoString(): String = duration.toIsoString()

    fun toStringMinute(): String = duration.toStringMinute()

    fun toStringSecond(language: Language): String = duration.toStringSecond(language)

    fun toStringColon(): String = duration.toStringColon()

    fun toStringApostrophe(): String = duration.toStringApostrophe()

    /**
     * These extension properties are members of the companion, so they are usable only where it is
     * in scope, e.g. inside with(Duration) { 5.seconds } or after importing them, and there they
     * win over kotlin.time's top-level ones; each returns this wrapper, not a kotlin.time value.
     */
    companion object {
        val Int.nanoseconds: Duration inline get() = this.toDuration(DurationUnit.NANOSECONDS).toMultiplatformDuration()
        val Long.nanoseconds: Duration inline get() = this.toDuration(DurationUnit.NANOSECONDS).toMultiplatformDuration()
        val Double.nanoseconds: Duration inline get() = this.toDuration(DurationUnit.NANOSECONDS).toMultiplatformDuration()
        val Int.microseconds: Duration inline get() = this.toDuration(DurationUnit.MICROSECONDS).toMultiplatformDuration()
        val Long.microseconds: Duration inline get() = this.toDuration(DurationUnit.MICROSECONDS).toMultiplatformDuration()
        val Double.microseconds: Duration inline get() = this.toDuration(DurationUnit.MICROSECONDS).toMultiplatformDuration()
        val Int.milliseconds: Duration inline get() = this.toDuration(DurationUnit.MILLISECONDS).toMultiplatformDuration()
        val Long.milliseconds: Duration inline get() = this.toDuration(DurationUnit.MILLISECONDS).toMultiplatformDuration()
        val Double.milliseconds: Duration inline get() = this.toDuration(DurationUnit.MILLISECONDS).toMultiplatformDuration()
        val Int.seconds: Duration inline get() = this.toDuration(DurationUnit.SECONDS).toMultiplatformDuration()
        val Long.seconds: Duration inline get() = this.toDuration(DurationUnit.SECONDS).toMultiplatformDuration()
        val Double.seconds: Duration inline get() = this.toDuration(DurationUnit.SECONDS).toMultiplatformDuration()
        val Int.minutes: Duration inline get() = this.toDuration(DurationUnit.MINUTES).toMultiplatformDuration()
        val Long.minutes: Duration inline get() = this.toDuration(DurationUnit.MINUTES).toMultiplatformDuration()
        val Double.minutes: Duration inline get() = this.toDuration(DurationUnit.MINUTES).toMultiplatformDuration()
        val Int.hours: Duration inline get() = this.toDuration(DurationUnit.HOURS).toMultiplatformDuration()
        val Long.hours: Duration inline get() = this.toDuration(DurationUnit.HOURS).toMultiplatformDuration()
        val Double.hours: Duration inline get() = this.toDuration(DurationUnit.HOURS).toMultiplatformDuration()
        val Int.days: Duration inline get() = this.toDuration(DurationUnit.DAYS).toMultiplatformDuration()
        val Long.days: Duration inline get() = this.toDuration(DurationUnit.DAYS).toMultiplatformDuration()
        val Double.days: Duration inline get() = this.toDuration(DurationUnit.DAYS).toMultiplatformDuration()
    }

}
