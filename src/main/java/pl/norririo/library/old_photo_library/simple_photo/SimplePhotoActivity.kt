/*
 * Opens a screen that shows one OldPhoto in a photo-gallery fragment. startActivity stores the
 * photo in the intent bundle with putOldPhoto, and onCreate reads it back with getOldPhoto.
 * onCreate then wraps the photo's image in a PhotoItem, puts a newly built gallery into
 * fragment_container and loads a one-item list into it. Without the extra, nothing beyond the
 * layout is shown.
 */
package pl.norririo.library.old_photo_library.simple_photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import pl.norririo.library.beacon_audio_manager_library.R
import pl.norririo.library.old_photo_library.getOldPhoto
import pl.norririo.library.old_photo_library.model.OldPhoto
import pl.norririo.library.old_photo_library.putOldPhoto
import pl.norririo.library.photo_gallery_library.PhotoGallery
import pl.norririo.library.photo_gallery_library.PhotoGalleryBuilder
import pl.norririo.library.photo_gallery_library.PhotoItem

class SimplePhotoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_photo)

        // If the extras or the photo are missing, the whole block is skipped with no error.
        intent.extras?.getOldPhoto()?.let { oldPhoto->
            val photoItem = PhotoItem(oldPhoto.photo)

            val photoGallery = PhotoGalleryBuilder()
                .build()

            with(supportFragmentManager.beginTransaction()) {
                // Throws ClassCastException if the built gallery is not a Fragment.
                replace(R.id.fragment_container, photoGallery as Fragment)
                // This commit is scheduled rather than run at once and is allowed even after state
                // is saved, so load below may reach the gallery before it is attached.
                commitAllowingStateLoss()
            }

            photoGallery.load(
                mutableListOf(photoItem)
            )
        }
    }

    companion object {
        fun startActivity(context: Context, oldPhoto: OldPhoto) {
            Intent(context, SimplePhotoActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putOldPhoto(oldPhoto)
                putExtras(bundle)
            }.run { context.startActivity(this) }
        }
    }
}
