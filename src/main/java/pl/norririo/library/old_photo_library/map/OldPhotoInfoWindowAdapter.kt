/*
 * Builds the map info window for an old-photo marker from one row layout filled with the photo's
 * name. The layout is inflated once and reused for every marker.
 */
package pl.norririo.library.old_photo_library.map

import android.content.Context
import android.view.View
import android.widget.TextView

import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter

import pl.norririo.library.beacon_audio_manager_library.R
import pl.norririo.library.old_photo_library.model.OldPhoto

class OldPhotoInfoWindowAdapter(context: Context) : AbstractClusterInfoAdapter<OldPhoto>(context) {

    override fun getInfoContents(marker: Marker, poi: OldPhoto?): Nothing? {
        return null
    }

    private var view: View? = null

    override fun getInfoWindow(marker: Marker, poi: OldPhoto?): View {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.old_photo_info_window_row, null)
        }
        // On a null item, the reused view keeps the previous marker's name.
        if (poi != null) {
            view?.findViewById<TextView>(R.id.place_name)?.text = poi.photoName
        }
        return view!!
    }
}
