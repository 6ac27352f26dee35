package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap

/**
 * A camera update that the map may refuse, as a bounds update before the map has a size.
 */
class SafeCameraUpdate private constructor(val update: CameraUpdate) {
    companion object {
        fun createFromSafe(update: CameraUpdate) = SafeCameraUpdate(update)
    }
}

/**
 * A refused update leaves the camera where it is instead of failing.
 */
fun GoogleMap.safeUpdate(update: SafeCameraUpdate, animate: Boolean) {
    runCatching { if (animate) animateCamera(update.update) else moveCamera(update.update) }
}
