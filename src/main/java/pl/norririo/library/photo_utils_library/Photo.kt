/*
 * Describes a picture by its source, a drawable resource, a URL or a file, and turns it into a
 * Glide request. The private load overloads pick the request's source by subclass. The public ones
 * wrap a drawable request in PhotoRequest, while get fetches a bitmap on the IO dispatcher. The
 * class is Parcelable by hand: writeToParcel writes a type tag and then the value, and CREATOR
 * reads them back in the same order.
 */
package pl.norririo.library.photo_utils_library

import android.content.Context
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * Where a picture comes from.
 */
sealed class Photo : Parcelable {
    data class Resource(@DrawableRes val resource: Int) : Photo()
    data class Url(val url: String) : Photo()
    data class File(val file: java.io.File) : Photo()

    fun load(context: Context): PhotoRequest = load(Glide.with(context))

    /**
     * Tied to the view, so the request ends when the view leaves the screen.
     */
    fun load(view: View): PhotoRequest = load(Glide.with(view))

    /**
     * The whole picture, fetched or read off the main thread; null when it cannot be had.
     */
    suspend fun get(context: Context): Bitmap? = withContext(DispatcherProvider.IO) {
        /**
         * submit().get() blocks until the bitmap is ready, which is why it runs on IO; any
         * exception, a failed load included, becomes null.
         */
        runCatching { load(Glide.with(context).asBitmap()).submit().get() }.getOrNull()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = when (this) {
        is Resource -> parcel.run { writeInt(RESOURCE); writeInt(resource) }
        is Url -> parcel.run { writeInt(URL); writeString(url) }
        is File -> parcel.run { writeInt(FILE); writeString(file.path) }
    }

    companion object CREATOR : Parcelable.Creator<Photo> {
        private const val RESOURCE = 0
        private const val URL = 1
        private const val FILE = 2

        /**
         * The tag must be read before the value it precedes; any tag other than RESOURCE or URL is
         * read as a file path.
         */
        override fun createFromParcel(parcel: Parcel): Photo = when (parcel.readInt()) {
            RESOURCE -> Resource(parcel.readInt())
            URL -> Url(parcel.readString()!!)
            else -> File(java.io.File(parcel.readString()!!))
        }

        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }

    private fun <T> load(request: RequestBuilder<T>): RequestBuilder<T> = when (this) {
        is Resource -> request.load(resource)
        is Url -> request.load(url)
        is File -> request.load(file)
    }

    private fun load(requestManager: RequestManager): PhotoRequest = PhotoRequest(load(requestManager.asDrawable()))
}
