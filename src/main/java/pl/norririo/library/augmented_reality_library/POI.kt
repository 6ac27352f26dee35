package pl.norririo.library.augmented_reality_library

/**
 * A place shown in the camera view.
 */
data class POI(
    val name: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val itemId: Int
)
