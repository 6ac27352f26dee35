package pl.norririo.library.old_photo_library.map

/**
 * How far the user is from the photo's spot, in metres, and whether they have reached it.
 */
data class OldPhotoView(val distanceToPlace: Int, val isDestinationReached: Boolean)
