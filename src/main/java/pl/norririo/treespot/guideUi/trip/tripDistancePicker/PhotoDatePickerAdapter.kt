package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import kotlin.math.ceil

class PhotoDatePickerAdapter(
    private val rangePicker: ProgressRangePicker,
    private val minDate: Int,
    private val maxDate: Int
) {

    private val wholeSpectrum = maxDate - minDate

    val leftValue: Int get() = minDate + ((rangePicker.currentPercentRange.leftValue * wholeSpectrum) / 100.0).toInt()

    val rightValue: Int get() = minDate + ((rangePicker.currentPercentRange.rightValue * wholeSpectrum) / 100.0).toInt()

    /**
     * The smallest percent that leftValue and rightValue read back as the date, within a span of
     * up to 100 years: 1950 in 1900..2000 gives 50, 1928 in 1910..1948 gives 48.
     */
    fun getPercentForValue(date : Int) = ceil((date - minDate) * 100 / wholeSpectrum.toDouble()).toInt()

}
