/*
 * Displays the photo list in a ViewPager2 inside a full-screen dialog. The inner adapter builds
 * each page in code and fills it from the list by position.
 */
package pl.norririo.treespot.treespotCommon.gallery

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * The photos full screen, one a page, each with its description under it.
 */
class GalleryScreen(private val photos: List<PhotoWithDescription>) {

    /**
     * Each call creates a new pager and dialog.
     */
    fun show(context: Context) {
        val pager = ViewPager2(context).apply { adapter = PhotoAdapter() }
        Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(pager)
            show()
        }
    }

    /**
     * Inner, so the adapter reads the gallery's photos directly.
     */
    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = photos.size

        /**
         * Every page is a vertical layout: the image first, taking all remaining height, then
         * white caption text below it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Zero height with weight 1 makes the image fill whatever the caption leaves.
                addView(ImageView(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
                addView(TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()); setPadding(32, 16, 32, 32) })
            }
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = holder.itemView as LinearLayout
            // Relies on the child order from onCreateViewHolder, where child 0 is the image and
            // child 1 is the caption.
            photos[position].photo.load(page).loadInto(page.getChildAt(0) as ImageView)
            (page.getChildAt(1) as TextView).text = photos[position].description
        }
    }
}
