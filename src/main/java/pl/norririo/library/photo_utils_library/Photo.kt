package pl.norririo.library.photo_utils_library

import androidx.annotation.DrawableRes

/**
 * Where a picture comes from.
 */
sealed class Photo {
    data class Resource(@DrawableRes val resource: Int) : Photo()
    data class Url(val url: String) : Photo()
}
