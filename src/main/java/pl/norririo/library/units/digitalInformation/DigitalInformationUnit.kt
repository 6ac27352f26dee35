package pl.norririo.library.units.digitalInformation

/**
 * The scale is the number of bytes in one unit.
 */
enum class DigitalInformationUnit(val scale: Double) {
    BYTE(1.0),
    KILOBYTE(1e3),
    MEGABYTE(1e6),
    GIGABYTE(1e9),
    TERABYTE(1e12),
}
