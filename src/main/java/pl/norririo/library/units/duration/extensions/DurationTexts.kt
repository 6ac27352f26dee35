package pl.norririo.library.units.duration.extensions

import pl.norririo.library.kotlinUtils.languages.Language
import kotlin.time.Duration

/**
 * Whole minutes, rounded up so that a route of 30 s shows "1 min".
 */
fun Duration.toStringMinute(): String {
    val seconds = inWholeSeconds
    return "${seconds / 60 + if (seconds % 60 > 0) 1 else 0} min"
}

fun Duration.toStringSecond(language: Language): String =
    "$inWholeSeconds ${if (language == Language.POLISH) "sek." else "s"}"

/**
 * Player time: "m:ss" below an hour ("3:05"), "h:mm:ss" from an hour on ("1:02:03").
 */
fun Duration.toStringColon(): String = toComponents { hours, minutes, seconds, _ ->
    if (hours == 0L) "$minutes:${seconds.twoDigits()}" else "$hours:${minutes.twoDigits()}:${seconds.twoDigits()}"
}

/**
 * Minutes and seconds as 5'07".
 */
fun Duration.toStringApostrophe(): String = toComponents { minutes, seconds, _ ->
    "$minutes'${seconds.twoDigits()}\""
}

private fun Int.twoDigits(): String = toString().padStart(2, '0')
