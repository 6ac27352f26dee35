package pl.norririo.library.audio_manager_library.model

/**
 * How a place's recording is given: a URL or a file path (a String), or a raw resource (an Int).
 */
enum class AudioType { URL, RESOURCE, FILE }

/**
 * A place of an audio trip as the caller gives it.
 */
data class AudioguidePlace(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val locationRadius: Int,
    val itemId: Int,
    val position: Int,
    val beaconId: String?,
    val type: AudioType,
    val file: Any
)

/**
 * A place of an audio trip as kept: its recording is [uri] or [resourceId].
 */
data class AudioPlace(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val locationRadius: Int,
    val tripId: Int,
    val itemId: Int,
    val position: Int,
    val beaconId: String?
) {
    var uri: String? = null
    var resourceId: Int? = null
}

data class AudioTrip(val id: Int, val name: String)

class AudioTripWithPlaces(val audioTrip: AudioTrip) {
    var audioPlaces: List<AudioPlace> = emptyList()
}

data class CurrentPlace(val tripId: Int, val itemId: Int)

data class VisitedPlace(val tripId: Int, val itemId: Int)
