/*
 * Gives every old-photo cluster item the same map marker image from the photo_marker drawable,
 * whatever the photo's data.
 */
package pl.norririo.library.old_photo_library.map

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import library.admistad.pl.map_library.Clustering.DefaultIconGenerator

import pl.norririo.library.beacon_audio_manager_library.R
import pl.norririo.library.old_photo_library.model.OldPhoto

class OldPhotoIconGenerator(context: Context) :  DefaultIconGenerator<OldPhoto>(context){
    /**
     * Builds a new descriptor from the resource on each call, with no caching.
     */
    override fun getClusterItemIcon(clusterItem: OldPhoto): BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.photo_marker)
}
