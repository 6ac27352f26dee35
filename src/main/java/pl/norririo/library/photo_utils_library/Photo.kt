package pl.norririo.library.photo_utils_library

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Where a picture comes from.
 */
sealed class Photo {
    data class Resource(@DrawableRes val resource: Int) : Photo()
    data class Url(val url: String) : Photo()

    fun load(context: Context): PhotoRequest = load(Glide.with(context))

    /**
     * Tied to the view, so the request ends when the view leaves the screen.
     */
    fun load(view: View): PhotoRequest = load(Glide.with(view))

    private fun load(requestManager: RequestManager): PhotoRequest = PhotoRequest(
        when (this) {
            is Resource -> requestManager.load(resource)
            is Url -> requestManager.load(url)
        }
    )
}
