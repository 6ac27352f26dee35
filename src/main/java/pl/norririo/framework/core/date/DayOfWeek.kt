package pl.norririo.framework.core.date

import kotlin.math.abs

enum class DayOfWeek(val sequence: Int) {
    MONDAY(1), TUESDAY(2), WEDNESDAY(3), THURSDAY(4), FRIDAY(5), SATURDAY(6), SUNDAY(7);

    /**
     * The day before or after in the same week; Sunday and Monday are not adjacent.
     */
    fun isAdjacent(other: DayOfWeek): Boolean = abs(sequence - other.sequence) == 1
}
