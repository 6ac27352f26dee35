/*
 * Base for the info windows of item markers. Subclasses build the views, and can load a picture
 * from a url or a file with Glide into one of the window's image views.
 */
package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.maps.model.Marker
import java.io.File

/**
 * The info window of an item's marker. A picture loaded into it shows once it arrives: the window
 * is drawn again then.
 */
abstract class AbstractClusterInfoAdapter<T : ClusterItem>(protected val context: Context) {

    protected val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * item is null for a marker with no item behind it, such as a cluster marker, so subclasses
     * must handle null.
     */
    abstract fun getInfoContents(marker: Marker, item: T?): View?

    abstract fun getInfoWindow(marker: Marker, item: T?): View?

    protected fun loadImageFromUrl(url: String, imageView: ImageView, marker: Marker) =
        loadInto(Glide.with(context).load(url), imageView, marker)

    protected fun loadImageFromFile(file: File, imageView: ImageView, marker: Marker) =
        loadInto(Glide.with(context).load(file), imageView, marker)

    /**
     * Both loaders go through this one target, so url and file pictures refresh the window in the
     * same way.
     */
    private fun loadInto(request: RequestBuilder<Drawable>, imageView: ImageView, marker: Marker) {
        request.into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                imageView.setImageDrawable(resource)
                // The window is re-shown only while it is still open, so a picture that arrives
                // after the user closed the window does not open it again.
                if (marker.isInfoWindowShown) marker.showInfoWindow()
            }

            // When Glide clears the target, the view is switched to the placeholder, which may be
            // null, so it no longer shows the released picture.
            override fun onLoadCleared(placeholder: Drawable?) = imageView.setImageDrawable(placeholder)
        })
    }
}
