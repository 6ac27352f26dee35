package pl.norririo.library.units.digitalInformation

/**
 * An amount of data in bytes; the larger units are decimal (1 kB = 1000 B).
 */
data class DigitalInformation(val inBytes: Double) {

    constructor(value: Long, unit: DigitalInformationUnit) : this(value * unit.scale)

    val inWholeBytes: Long get() = inBytes.toLong()
    val inKilobytes: Double get() = inBytes / DigitalInformationUnit.KILOBYTE.scale
    val inMegabytes: Double get() = inBytes / DigitalInformationUnit.MEGABYTE.scale
    val inGigabytes: Double get() = inBytes / DigitalInformationUnit.GIGABYTE.scale
    val inTerabytes: Double get() = inBytes / DigitalInformationUnit.TERABYTE.scale
}
