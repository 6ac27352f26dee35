/*
 * Connects a ProgressRangePicker to the year span from AppConstants. PhotoDatePickerAdapter turns
 * the picker's percent range into years, which are shown as text and forwarded to
 * dateChangedListener. The picker is seeded from the incoming modifier's start and end years, and
 * the current choice is exposed as a new year modifier.
 */
package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import android.widget.TextView

import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

class PhotoDatePickerWidget(
    private val progressPicker: ProgressRangePicker,
    private val progressText: TextView,
    private val modifier: ItemModifier.IntRangeParam,
    private val dateChangedListener: ((newRange: Pair<Int,Int>) -> Unit)? = null
) {

    private val minDate = AppConstants.startYear
    private val maxDate = AppConstants.endYear
    private val rangePickerAdapter = PhotoDatePickerAdapter(progressPicker, minDate, maxDate)

    fun isDefault() = rangePickerAdapter.leftValue == minDate && rangePickerAdapter.rightValue == maxDate

    init {
        // Registered before setRange below, because setRange assigns currentPercentRange, which
        // fires this listener and so fills in the text and reports the initial years to the
        // caller.
        progressPicker.rangePercentListener = {
            val leftValue = rangePickerAdapter.leftValue
            val rightValue = rangePickerAdapter.rightValue
            progressText.text = "$leftValue r. - $rightValue r."
            dateChangedListener?.invoke(leftValue to rightValue)
        }
        modifier.run {
            progressPicker.setRange(
                rangePickerAdapter.getPercentForValue(startValue),
                rangePickerAdapter.getPercentForValue(endValue),
                startValue,
                endValue
            )
        }
    }

    val itemModifier: ItemModifier
        get() = ItemModifier.IntRangeParam(
            AppConstants.yearParamId,
            rangePickerAdapter.leftValue,
            rangePickerAdapter.rightValue
        )
}
