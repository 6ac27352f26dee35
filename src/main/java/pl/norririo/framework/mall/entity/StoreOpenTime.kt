/*
 * Models a store's opening hours per day as minutes after midnight and turns them into display
 * text. toOpenTimeGroups walks the days in the given order and merges days with identical hours
 * into StoreOpenTimeGroup ranges. minutesAfterMidnightToPrintable formats a single minute value,
 * and both this class's getters and the groups use it.
 */
package pl.norririo.framework.mall.entity

import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import pl.norririo.library.android_utils_library.add0IfSingleNumber

/**
 * startTime and endTime count minutes after midnight, and both default to -1 when no value is
 * supplied.
 */
data class StoreOpenTime(val dayOfWeek: DayOfWeek,
                         var startTime : Int = -1,
                         var endTime : Int = -1)
{
    companion object
    {
        fun toOpenTimeGroups(openTimes : List<StoreOpenTime>) : List<StoreOpenTimeGroup>
        {
            println("OPEN TIMES $openTimes")
            val timeGroups = mutableListOf<StoreOpenTimeGroup>()

            // Order matters here: a day can only extend a group whose lastDay it is adjacent to,
            // so unsorted input yields more single-day groups.
            openTimes.forEach { modifyOrCreateGroup(it, timeGroups) }
            return timeGroups
        }

        private fun modifyOrCreateGroup(openTime: StoreOpenTime, timeGroups: MutableList<StoreOpenTimeGroup>)
        {
            // Only the first group with matching hours is checked, so if its lastDay is not
            // adjacent, a new group is started even when a later matching group would have
            // accepted the day.
            val currentGroupWithTheSameTime = timeGroups.firstOrNull { it.startTime == openTime.startTime && it.endTime == openTime.endTime }
            currentGroupWithTheSameTime?.apply {
                if (lastDay.isAdjacent(openTime.dayOfWeek))
                {
                    lastDay = openTime.dayOfWeek
                    // This return skips the add below because the day was absorbed into the
                    // existing group.
                    return
                }
            }
            timeGroups.add(StoreOpenTimeGroup(openTime.dayOfWeek, openTime.dayOfWeek, openTime.startTime, openTime.endTime))
        }

        // Values beyond a full day are shown as the given text instead of a time
        fun minutesAfterMidnightToPrintable(minutes : Int, stringForMinutesOver1440: String) : String
        {
            if (minutes > 1440) return stringForMinutesOver1440
            // Exactly 1440 is the end of the day and is shown as 00:00 rather than 24:00.
            if (minutes == 1440) return "00:00"
            // For example, 545 gives hours 9 and rest 5, and rest then passes through
            // add0IfSingleNumber. Hours are never padded.
            val hours = (minutes / 60)
            val rest = minutes - (60 * hours)
            return hours.toString() + ":" + rest.add0IfSingleNumber()
        }
    }

    /**
     * The default text is read from resources only when no argument is passed, so that call needs
     * TreespotApplication.application to be set.
     */
    fun getStartTimeAsString(stringForMinutesOver1440: String = TreespotApplication.application.getString(R.string.to_the_last_customer)) = minutesAfterMidnightToPrintable(startTime, stringForMinutesOver1440)

    fun getEndTimeAsString(stringForMinutesOver1440: String = TreespotApplication.application.getString(R.string.to_the_last_customer)) = minutesAfterMidnightToPrintable(endTime, stringForMinutesOver1440)
}
