package pl.norririo.treespot.guideUi.trip.tripDistancePicker

class PhotoDatePickerAdapter(
    private val rangePicker: ProgressRangePicker,
    private val minDate: Int,
    private val maxDate: Int
) {

    private val wholeSpectrum = maxDate - minDate

    val leftValue: Int get() = minDate + ((rangePicker.currentPercentRange.leftValue * wholeSpectrum) / 100.0).toInt()

    val rightValue: Int get() = minDate + ((rangePicker.currentPercentRange.rightValue * wholeSpectrum) / 100.0).toInt()

    /**
     * The date is shifted by one before scaling: 1950 in 1900..2000 gives 51.
     */
    fun getPercentForValue(date : Int) = ((((date - minDate) + 1) / wholeSpectrum.toDouble()) * 100).toInt()

}
