/*
 * Hosts two draggable handles and a range bar, and keeps the percent of each handle in an
 * immutable PercentRange that is replaced on every change. Each handle's listener swaps in a new
 * range, bans its percent on the other handle and labels itself with a value interpolated between
 * fromValue and toValue. Replacing the range notifies rangePercentListener and resizes the bar
 * through its margins. setRange positions everything from outside, and onLayout supplies the
 * handles' travel limits.
 */
package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.guideUi.databinding.ViewProgressRangePickerBinding

class ProgressRangePicker(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    val viewBinding = ViewProgressRangePickerBinding.inflate(context.layoutInflater, this)

    /**
     * Stores percents per handle rather than per side. leftValue and rightValue take the min and
     * max, so the handles may cross, while isDefault checks the raw order.
     */
    data class PercentRange(
        private val firstViewPercent: Int,
        private val secondViewPercent: Int
    ) {

        val leftValue get() = firstViewPercent.coerceAtMost(secondViewPercent)

        val rightValue get() = firstViewPercent.coerceAtLeast(secondViewPercent)

        fun isDefault() = firstViewPercent == 0 && secondViewPercent == MAX_PERCENT

        internal fun onNewPercentFromFirstView(value: Int) = PercentRange(value, secondViewPercent)

        internal fun onNewPercentFromSecondView(value: Int) = PercentRange(firstViewPercent, value)

        override fun toString(): String {
            return "Left value $leftValue Right value $rightValue"
        }

    }

    var rangePercentListener: ((PercentRange) -> Unit)? = null

    companion object {
        private const val MAX_PERCENT = 100
    }

    init {
        clipChildren = false
        clipToPadding = false
    }

    var currentPercentRange: PercentRange = PercentRange(0, MAX_PERCENT)
        private set(value) {
            // The field is assigned before the listener runs, so a listener reading
            // currentPercentRange already sees the new range.
            field = value
            rangePercentListener?.invoke(value)
            updateView(value)
        }

    private fun updateView(value: PercentRange) {
        viewBinding.view2.run {
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            // Example: width 400 and range 25..75 give a leftMargin of 100 and a rightMargin of
            // 100.
            marginParams.leftMargin =
                ((value.leftValue * width) / MAX_PERCENT.toFloat()).toInt()
            marginParams.rightMargin =
                ((MAX_PERCENT - value.rightValue) * width / MAX_PERCENT.toFloat()).toInt()
            layoutParams = marginParams
        }
    }

    private var fromValue: Int = AppConstants.startYear
    private var toValue: Int = AppConstants.endYear

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        viewBinding.distancePickerFirstTouch.run {
            // Runs on every layout pass. The first handle travels from 0 to the parent width minus
            // its own width, in 100 chunks.
            setBoundaries(
                0F, this@ProgressRangePicker.width - this.width.toFloat(),
                MAX_PERCENT
            )
            dragPercentListener = { percent: Int ->
                currentPercentRange = currentPercentRange.onNewPercentFromFirstView(percent)
                this@ProgressRangePicker.viewBinding.distancePickerSecondTouch.bannedValue(percent)
                val distanceNumber =
                    fromValue + ((toValue - fromValue) * (percent / MAX_PERCENT.toDouble())).toInt()
                this@ProgressRangePicker.viewBinding.distancePickerFirstTouch.valueText.text = distanceNumber.toString()
            }
        }
        viewBinding.distancePickerSecondTouch.run {
            setBoundaries(
                -this@ProgressRangePicker.width.toFloat() + this.width.toFloat(),
                0F,
                MAX_PERCENT
            )
            dragPercentListener = { percent: Int ->
                currentPercentRange = currentPercentRange.onNewPercentFromSecondView(percent)
                this@ProgressRangePicker.viewBinding.distancePickerFirstTouch.bannedValue(percent)
                val distanceNumber =
                    fromValue + ((toValue - fromValue) * (percent / MAX_PERCENT.toDouble())).toInt()
                this@ProgressRangePicker.viewBinding.distancePickerSecondTouch.valueText.text = distanceNumber.toString()
            }
        }
    }

    fun setRange(fromPercent: Int, toPercent: Int, fromValue: Int, toValue: Int) {
        // Moving the handles may report through their listeners with the old fromValue and
        // toValue. The labels are therefore overwritten once the new values are stored, and the
        // final range assignment notifies rangePercentListener and resizes the bar.
        viewBinding.distancePickerFirstTouch.moveToPercent(fromPercent)
        viewBinding.distancePickerSecondTouch.moveToPercent(toPercent)
        this.fromValue = fromValue
        this.toValue = toValue
        viewBinding.distancePickerFirstTouch.valueText.text = fromValue.toString()
        viewBinding.distancePickerSecondTouch.valueText.text = toValue.toString()
        currentPercentRange = PercentRange(fromPercent, toPercent)
    }
}
