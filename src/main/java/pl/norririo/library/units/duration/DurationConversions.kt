package pl.norririo.library.units.duration

import kotlin.time.Duration as KotlinDuration
import kotlin.time.DurationUnit

/**
 * Exact to the nanosecond; a value too large for whole nanoseconds, infinities included, goes
 * through milliseconds, which is how kotlin.time keeps such values.
 */
fun KotlinDuration.toMultiplatformDuration(): Duration {
    val nanoseconds = inWholeNanoseconds
    return if (nanoseconds == Long.MAX_VALUE || nanoseconds == Long.MIN_VALUE) {
        Duration(inWholeMilliseconds, DurationUnit.MILLISECONDS)
    } else {
        Duration(nanoseconds, DurationUnit.NANOSECONDS)
    }
}

fun Duration.toKotlinDuration(): KotlinDuration = duration
