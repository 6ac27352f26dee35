/*
 * Holds a run of days that share the same opening minutes and renders it as a day label paired
 * with a time range. toPrintable picks a full weekday name for one day, or abbreviated names
 * joined by a dash for a range, and formats both times through
 * StoreOpenTime.minutesAfterMidnightToPrintable.
 */
package pl.norririo.framework.mall.entity

import pl.norririo.framework.core.date.DayOfWeek
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.R
import java.text.SimpleDateFormat
import java.util.Calendar

open class StoreOpenTimeGroup(val firstDay : DayOfWeek, var lastDay : DayOfWeek, val startTime : Int, val endTime : Int)
{
    /**
     * This is read from resources while the object is constructed, so building a group needs the
     * application set. It differs from the default text of StoreOpenTime's getters and can be
     * reassigned before toPrintable.
     */
    var stringForMinutesOver1440 = TreespotApplication.application.getString(R.string.to_the_last_seance)

    fun toPrintable(): Pair<String, String>
    {
        val day: String = if (firstDay == lastDay)
        {
            getDayOfWeekName(firstDay.sequence)
        }
        else getDayOfWeekShortcut(firstDay.sequence) + " - " + getDayOfWeekShortcut(lastDay.sequence)
        return day to getTimeInRightFormat()
    }

    private fun getTimeInRightFormat() = "${StoreOpenTime.minutesAfterMidnightToPrintable(startTime, stringForMinutesOver1440)} - ${StoreOpenTime.minutesAfterMidnightToPrintable(endTime, stringForMinutesOver1440)}"

    private fun getDayOfWeekName(sequence : Int): String
    {
        val format = SimpleDateFormat("EEEE")
        val instance = Calendar.getInstance()
        // Calendar numbers Sunday 1 and Monday 2, so sequence 1 becomes Monday and 7 or above maps
        // to Sunday. Names follow the default locale.
        instance.set(Calendar.DAY_OF_WEEK, if (sequence < 7) 1 + sequence else 1)
        println("FOR SEQUENCE $sequence and TRUE SEQUENCE ${if (sequence < 7) 1 + sequence else 1} DAY IS ${format.format(instance.time)}")

        return format.format(instance.time)
    }

    private fun getDayOfWeekShortcut(sequence: Int): String
    {
        val format = SimpleDateFormat("EEE")
        val instance = Calendar.getInstance()
        instance.set(Calendar.DAY_OF_WEEK, if (sequence < 7) 1 + sequence else 1)

        return format.format(instance.time)
    }

}
