package pl.norririo.treespot.commonMap

import kotlin.math.abs

/**
 * Steadies the navigation bearing: a new bearing replaces the kept one only when it turns by at
 * least [threshold] degrees. Null until a bearing has been kept.
 */
internal class CachedBearing(private val threshold: Double = 10.0) {

    private var cached: Double? = null

    fun getBearing(bearing: Double): Double? {
        val kept = cached
        if (kept == null || abs(((bearing - kept) % 360 + 540) % 360 - 180) >= threshold) cached = bearing
        return kept?.let { cached }
    }
}
