package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The track of a range handle between two translations, cut into equal chunks. A handle whose
 * track ends at 0 (the right one) measures its percent back from the right end.
 */
class DragProgress(private val left: Float, private val right: Float, private val chunks: Int) {

    private val step = abs(right - left) / chunks

    fun findClosest(position: Float): Float =
        if (step == 0f) left else left + ((position - left) / step).roundToInt() * step

    fun findPercent(rawPercent: Int): Int = (if (left < 0) 100 + rawPercent else rawPercent).coerceIn(0, 100)

    fun findTranslationByPercent(percent: Int): Float? =
        if (step == 0f) null else left + (right - left) * percent.coerceIn(0, 100) / 100f
}
