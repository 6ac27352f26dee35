/*
 * Supplies the info window for a clustered Poi marker as a single row layout that shows the item's
 * photo and name. The view is inflated on first use and then reused for every marker, so each call
 * overwrites its image and name fields. getInfoContents always returns null and builds nothing.
 */
package pl.norririo.treespot.commonMap.poi

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.model.Marker
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonMap.R
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings

class PoiInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<Poi>(context) {

    /**
     * The cached inflated layout, created on the first getInfoWindow call and shared by all later
     * markers.
     */
    private var view: View? = null

    override fun getInfoContents(marker: Marker, itemFromMarker: Poi?): Nothing? {
        return null
    }

    override fun getInfoWindow(marker: Marker, item: Poi?): View {
        if (view == null) {
            // Inflated without a parent because the view is returned to the map rather than
            // attached to a layout.
            view = layoutInflater.inflate(R.layout.simple_info_window_row, null)

        }
        val mPopup = view!!
        // With a null item the cached view is returned as it stands, still showing what the last
        // item put there.
        item?.let {
            // The photo is taken at ApplicationSettings.photoSize. Url and File are loaded through
            // the base adapter, Resource is set directly, and without a photo the image is
            // cleared, so the previous marker's photo does not stay.
            val photo = item.oldphoto?.getWithDescription(ApplicationSettings.photoSize)?.photo
            when (photo) {
                is Photo.Url -> (photo.url)
                    .let {
                        loadImageFromUrl(
                            it,
                            mPopup.findViewById<ImageView>(R.id.item_image),
                            marker
                        )
                    }

                is Photo.File -> (photo.file)
                    .let {
                        loadImageFromFile(
                            it,
                            mPopup.findViewById<ImageView>(R.id.item_image),
                            marker
                        )
                    }

                is Photo.Resource -> mPopup.findViewById<ImageView>(R.id.item_image)
                    .setImageResource(photo.resource)

                else -> mPopup.findViewById<ImageView>(R.id.item_image).setImageDrawable(null)
            }
            // Set on every call that has an item, replacing the previous marker's name.
            mPopup.findViewById<TextView>(R.id.item_name).text = item.item.name
        }
        return mPopup
    }
}
