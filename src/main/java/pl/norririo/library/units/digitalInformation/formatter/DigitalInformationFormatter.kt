/*
 * Turns a DigitalInformation into a short string in the unit whose range holds its byte count.
 * format checks inBytes against ranges bounded by the unit scales and hands off to a helper that
 * adds the unit suffix. Kilobyte, megabyte and gigabyte amounts are rounded with withPrecision.
 * Bytes use inWholeBytes, and terabytes are printed unrounded.
 */
package pl.norririo.library.units.digitalInformation.formatter

import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.DigitalInformationUnit
import pl.norririo.library.units.textFormatter.withPrecision

object DigitalInformationFormatter {

	/**
	 * Each range is closed at both ends, so neighbours share a bound. An amount exactly at
	 * KILOBYTE.scale matches bytesRange first, because format checks in this order.
	 */
	private val bytesRange = 0.0..DigitalInformationUnit.KILOBYTE.scale
	private val kilobytesRange = DigitalInformationUnit.KILOBYTE.scale..DigitalInformationUnit.MEGABYTE.scale
	private val megaBytesRange = DigitalInformationUnit.MEGABYTE.scale..DigitalInformationUnit.GIGABYTE.scale
	private val gigaBytesRange = DigitalInformationUnit.GIGABYTE.scale..DigitalInformationUnit.TERABYTE.scale

	fun format(digitalInformation: DigitalInformation, maxPrecision: Int = 2): String = digitalInformation.inBytes.let {
		// A negative byte count matches no range, since bytesRange starts at 0.0, and so falls to
		// the terabyte branch along with everything above TERABYTE.scale.
		when {
			it in bytesRange -> bytesString(digitalInformation)
			it in kilobytesRange -> kilobytesString(digitalInformation, maxPrecision)
			it in megaBytesRange -> mbString(digitalInformation, maxPrecision)
			it in gigaBytesRange -> gigaBytesString(digitalInformation, maxPrecision)
			else -> terabytesString(digitalInformation)
		}
	}

	/**
	 * maxPrecision is not applied here, so terabyte values print with all their digits.
	 */
	private fun terabytesString(digitalInformation: DigitalInformation) = "${digitalInformation.inTerabytes}TB"

	private fun gigaBytesString(digitalInformation: DigitalInformation, maxPrecision: Int) = "${digitalInformation.inGigabytes.withPrecision(maxPrecision)}GB"

	private fun kilobytesString(digitalInformation: DigitalInformation, maxPrecision: Int) = "${digitalInformation.inKilobytes.withPrecision(maxPrecision)}kB"

	private fun bytesString(digitalInformation: DigitalInformation) = "${digitalInformation.inWholeBytes}B"

	private fun mbString(digitalInformation: DigitalInformation, maxPrecision: Int) = "${digitalInformation.inMegabytes.withPrecision(maxPrecision)}MB"

}
