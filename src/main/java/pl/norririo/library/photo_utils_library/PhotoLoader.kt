package pl.norririo.library.photo_utils_library

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder

/**
 * A picture on its way to an image view; a URL is fetched and cached by Glide.
 */
class PhotoRequest internal constructor(private var request: RequestBuilder<Drawable>) {

    fun addPlaceholder(@DrawableRes placeholder: Int): PhotoRequest = apply {
        request = request.placeholder(placeholder)
    }

    fun errorRes(@DrawableRes error: Int): PhotoRequest = apply {
        request = request.error(error)
    }

    fun loadInto(view: ImageView) {
        request.into(view)
    }
}
