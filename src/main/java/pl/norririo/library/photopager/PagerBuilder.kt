/*
 * Builds and runs an image pager that can turn its pages on a timer. The builder's settings reach
 * the fragment only through its arguments bundle, under the companion's keys. The photos and the
 * click listener are plain fields set by load and setOnItemClick. onCreateView makes the
 * ViewPager2 with an adapter that reads those fields. onResume starts the timed turning, and
 * onPause stops it.
 */
package pl.norririo.library.photopager

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import pl.norririo.library.photo_utils_library.Photo

/**
 * Builds a pager of photos.
 */
class PagerBuilder {
    private var placeholder = 0
    private var scrollable = false
    private var scrollDelayMillis = 0L
    /**
     * 0 means no description; onCreateView sets one only for a non-zero id.
     */
    private var contentDescription = 0

    fun setPlaceholder(@DrawableRes placeholder: Int) = apply { this.placeholder = placeholder }

    /**
     * When scrollable, the pager turns to the next photo after each delay, back to the first after
     * the last.
     */
    fun setScrollable(scrollable: Boolean, delayMillis: Long) = apply {
        this.scrollable = scrollable
        scrollDelayMillis = delayMillis
    }

    fun setContentDescription(@StringRes description: Int) = apply { contentDescription = description }

    fun build() = PhotoPagerFragment().apply {
        arguments = Bundle().apply {
            putInt(PLACEHOLDER, placeholder)
            // A delay of 0 stands for no scrolling, so a pager that is not scrollable stores 0
            // whatever delay was given.
            putLong(DELAY, if (scrollable) scrollDelayMillis else 0L)
            putInt(DESCRIPTION, contentDescription)
        }
    }

    internal companion object {
        const val PLACEHOLDER = "PLACEHOLDER"
        const val DELAY = "DELAY"
        const val DESCRIPTION = "DESCRIPTION"
    }
}

/**
 * Shows the photos it is loaded with, one a page; a tap on a page goes to the click listener.
 */
class PhotoPagerFragment : Fragment() {

    private var photos: List<Photo> = emptyList()
    private var onItemClick: (Int) -> Unit = {}
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The adapter reads this field directly for its page count and its pages.
     */
    fun load(photos: List<Photo>) {
        this.photos = photos
    }

    fun setOnItemClick(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(requireContext()).apply {
            val description = requireArguments().getInt(PagerBuilder.DESCRIPTION)
            if (description != 0) contentDescription = getString(description)
            adapter = PhotoAdapter(requireArguments().getInt(PagerBuilder.PLACEHOLDER))
        }

    override fun onResume() {
        super.onResume()
        val delay = requireArguments().getLong(PagerBuilder.DELAY)
        // view is the ViewPager2 returned by onCreateView, so the cast holds while the view
        // exists.
        val pager = view as ViewPager2
        // Nothing is scheduled with a zero delay or with fewer than two photos, since there is no
        // other page to turn to.
        if (delay > 0 && photos.size > 1) handler.postDelayed(object : Runnable {
            override fun run() {
                // The modulo wraps the last page back to the first: with 3 photos, (2 + 1) % 3 =
                // 0.
                pager.currentItem = (pager.currentItem + 1) % photos.size
                // The runnable posts itself again, so it keeps turning pages until onPause clears
                // the handler.
                handler.postDelayed(this, delay)
            }
        }, delay)
    }

    override fun onPause() {
        // A null token removes every pending callback on this handler, so the next onResume does
        // not stack a second loop on top of this one.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    private inner class PhotoAdapter(private val placeholder: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            // The placeholder also serves as the image shown when loading fails.
            photos[position].load(image).addPlaceholder(placeholder).errorRes(placeholder).loadInto(image)
            // The position captured at bind time is handed to the listener as the photo's index in
            // the list.
            image.setOnClickListener { onItemClick(position) }
        }
    }
}
