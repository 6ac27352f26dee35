/*
 * Checks the units library by plain assertions: distances are formatted in the unit that fits
 * their size and converted between units, data sizes are formatted by the information formatter,
 * and durations are combined, converted and printed. The durations come both from the library's
 * own Duration and from the extensions on kotlin.time.Duration. Each test builds values through
 * constructors or the Int and Float extension properties, then compares the strings or numbers
 * they yield, so these expectations pin the rounding and unit-choice rules of those types.
 */
package pl.norririo.library.units

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.DigitalInformationUnit
import pl.norririo.library.units.digitalInformation.formatter.DigitalInformationFormatter
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.Duration.Companion.hours
import pl.norririo.library.units.duration.Duration.Companion.minutes
import pl.norririo.library.units.duration.Duration.Companion.seconds
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.units.duration.extensions.toStringMinute
import kotlin.time.Duration.Companion.milliseconds as kotlinMilliseconds
import kotlin.time.Duration.Companion.seconds as kotlinSeconds
import kotlin.time.DurationUnit

class UnitsTest {

    @Test
    fun formatsDistancesInTheUnitOfTheirSize() {
        // The expectations treat the bare number given to Distance as millimetres: 7.0 prints as
        // 7mm and 125.0 as 12.5cm.
        assertEquals("7mm", Distance(7.0).toString())
        assertEquals("12.5cm", Distance(125.0).toString())
        assertEquals("850m", 850.meters.toString())
        // By default two decimals are kept, so 1234 m is 1.234 km, rounded to 1.23km; maxPrecision
        // = 1 on the next line cuts it to 1.2km.
        assertEquals("1.23km", Distance(1234.0, DistanceUnit.METER).toString())
        assertEquals("1.2km", Distance(1234.0, DistanceUnit.METER).toString(maxPrecision = 1))
        // a boundary takes the smaller unit; negative lengths fall through to kilometres
        assertEquals("100cm", 1.meters.toString())
        assertEquals("1000m", 1.kilometers.toString())
        assertEquals("-0.01km", (-10).meters.toString())

        assertEquals("850 m", 850.meters.toStringKmMetres())
        assertEquals("2 km", 2.kilometers.toStringKmMetres())
        // 2299.6 m splits into 2 km and 299.6 m, and the metres are expected rounded to 300.
        assertEquals("2 km 300 m", 2299.6f.meters.toStringKmMetres())

        // Elevation drops the fraction rather than rounding, since 123.9 m is expected as 123, and
        // the suffix follows the language.
        assertEquals("123 m n.p.m.", 123.9f.meters.toStringElevation(Language.POLISH))
        assertEquals("123 m a.s.l", 123.meters.toStringElevation(Language.ENGLISH))
    }

    @Test
    fun convertsDistancesBetweenUnits() {
        assertEquals(1.5, Distance(1500, DistanceUnit.METER).getInKilometers(), 0.0)
        // Whole metres truncate: 1999 mm gives 1, not 2.
        assertEquals(1L, Distance(1999.0).inWholeMeters())
        assertEquals(250.0, (1.kilometers - 750.meters).getInMeters(), 1e-9)
        // Dividing two distances yields a plain ratio: 2000 m / 500 m = 4.0.
        assertEquals(4.0, 2.kilometers / 500.meters, 0.0)
        assertTrue(30.meters < 1.kilometers)
    }

    @Test
    fun formatsDataSizesInTheUnitOfTheirSize() {
        fun format(bytes: Double) = DigitalInformationFormatter.format(DigitalInformation(bytes))
        assertEquals("999B", format(999.0))
        // 1000 bytes still prints in bytes while 1500 prints as 1.5kB, so the step to kB comes
        // after 1000; 2 345 678 bytes as 2.35MB shows the units go up in powers of 1000.
        assertEquals("1000B", format(1000.0))
        assertEquals("1.5kB", format(1500.0))
        assertEquals("2.35MB", format(2_345_678.0))
        assertEquals("3GB", format(3e9))
        assertEquals("2.5TB", format(2.5e12))
        // The second argument sets the precision: 1 234 567 890 bytes at three decimals is
        // 1.235GB, against the two decimals used by default as in 2.35MB.
        assertEquals("1.235GB", DigitalInformationFormatter.format(DigitalInformation(1_234_567_890, DigitalInformationUnit.BYTE), 3))
    }

    @Test
    fun calculatesDurationsAndPrintsThem() {
        val duration = 1.hours + 30.minutes
        assertEquals(90.0, duration.getInMinutes(), 0.0)
        // Dividing by a duration gives a ratio, 90 min / 60 min = 1.5, while dividing by a number
        // on the next line gives a duration.
        assertEquals(1.5, duration / 1.hours, 0.0)
        assertEquals(45.minutes, duration / 2)
        assertEquals(-(30.minutes), 1.hours - duration)
        assertEquals("PT1H30M", duration.toIsoString())
        assertEquals("1.5h", duration.toString(DurationUnit.HOURS, 1))
        assertEquals(1L, 90.seconds.getInWholeMinutes())
        // conversions keep nanoseconds and infinity
        assertEquals(1_000_000_001L, (1.seconds + Duration(1, DurationUnit.NANOSECONDS)).getInWholeNanoseconds())
        // Long.MAX_VALUE days is past what nanoseconds can hold, and adding an hour must still
        // report infinite rather than wrap to some finite value.
        assertTrue((Duration(Long.MAX_VALUE, DurationUnit.DAYS) + 1.hours).isInfinite())

        assertEquals("3:05", 185.kotlinSeconds.toStringColon())
        assertEquals("1:02:03", 3723.kotlinSeconds.toStringColon())
        assertEquals("3:05", 185.seconds.toStringColon())
        // A part minute counts as a whole one: 185 s is 3 min 5 s and prints as 4 min, while
        // exactly 180 000 ms prints as 3 min.
        assertEquals("4 min", 185.seconds.toStringMinute())
        assertEquals("3 min", 180_000.kotlinMilliseconds.toStringMinute())
        assertEquals("45 sek.", 45.seconds.toStringSecond(Language.POLISH))
        assertEquals("45 s", 45.seconds.toStringSecond(Language.ENGLISH))
        // 307 s is 5 min 7 s, and the seconds are padded to two digits.
        assertEquals("5'07\"", 307.seconds.toStringApostrophe())
    }
}
