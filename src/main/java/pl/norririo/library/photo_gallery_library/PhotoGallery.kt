/*
 * Shows photos as full-size pages of a ViewPager2. The builder hands out the fragment behind the
 * PhotoGallery interface. load passes the items to an adapter field that exists from the
 * fragment's construction, so it can be reached before onCreateView. The pager is then given that
 * same adapter. Each page binds its item's photo into a plain ImageView.
 */
package pl.norririo.library.photo_gallery_library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import pl.norririo.library.lists.recyclerView.SimpleListAdapter
import pl.norririo.library.lists.recyclerView.SimpleViewHolderManager
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.photo_utils_library.Photo

class PhotoItem(val photo: Photo)

/**
 * Photos shown one a page.
 */
interface PhotoGallery {
    /**
     * May be called before the gallery is shown.
     */
    fun load(photos: MutableList<PhotoItem>)
}

class PhotoGalleryBuilder {
    fun build(): PhotoGallery = PhotoGalleryFragment()
}

internal class PhotoGalleryFragment : Fragment(), PhotoGallery {

    private val adapter = SimpleListAdapter(SimpleViewHolderManager<PhotoItem> { parent ->
        object : BaseViewHolder<PhotoItem>(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }) {
            // Loading through itemView ties the Glide request to the page's view; the cast holds
            // because the holder's view is the ImageView built above.
            override fun bind(position: Int, entity: PhotoItem) = entity.photo.load(itemView).loadInto(itemView as ImageView)
        }
    })

    override fun load(photos: MutableList<PhotoItem>) = adapter.onNewData(photos)

    /**
     * The pager is the fragment's whole view, built in code with no layout file.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ViewPager2(inflater.context).also { it.adapter = adapter }
}
