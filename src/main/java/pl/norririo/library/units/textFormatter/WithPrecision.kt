package pl.norririo.library.units.textFormatter

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * At most maxPrecision decimals, rounded half up, with a dot and no trailing zeros: 12.50 gives
 * "12.5" and 850.0 gives "850". NaN and infinities print as Kotlin prints them.
 */
fun Double.withPrecision(maxPrecision: Int): String =
    if (isNaN() || isInfinite()) toString()
    else BigDecimal.valueOf(this).setScale(maxPrecision, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
