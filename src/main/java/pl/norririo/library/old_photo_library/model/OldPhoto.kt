/*
 * Holds one old photo with the spot the user stood and the photo's own position, and lets it
 * appear on a clustering map and travel through a Parcel. The map marker uses userPosition, not
 * photoPosition, and both title and snippet show photoName. writeToParcel and createFromParcel
 * must keep the same field order: id, name, user position, photo position, photo.
 */
package pl.norririo.library.old_photo_library.model

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import library.admistad.pl.map_library.Clustering.ClusterItem
import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.photo_utils_library.Photo

data class OldPhoto(
    override val id: Int,
    val photoName: String = "",
    val userPosition: LatLng,
    val photoPosition: LatLng,
    val photo: Photo
) : Entity(id), ClusterItem, Parcelable {

    override fun getLongitude(): Double = userPosition.longitude

    override fun getLatitude(): Double = userPosition.latitude

    override fun getTitle(): String? = photoName

    override fun getSnippet(): String? = photoName

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Changing the order of these writes without changing the reads in createFromParcel the same
     * way would feed values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(photoName)
        parcel.writeParcelable(userPosition, flags)
        parcel.writeParcelable(photoPosition, flags)
        parcel.writeParcelable(photo, flags)
    }

    /**
     * The companion is named CREATOR because the Parcelable mechanism looks up a static field of
     * that name.
     */
    companion object CREATOR : Parcelable.Creator<OldPhoto> {
        override fun createFromParcel(parcel: Parcel): OldPhoto {
            // The !! calls throw NullPointerException if a null name or position comes back from
            // the parcel.
            return OldPhoto(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readParcelable(OldPhoto::class.java.classLoader)!!,
                parcel.readParcelable(OldPhoto::class.java.classLoader)!!,
                parcel.readParcelable(OldPhoto::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<OldPhoto?> {
            return arrayOfNulls(size)
        }
    }

}
