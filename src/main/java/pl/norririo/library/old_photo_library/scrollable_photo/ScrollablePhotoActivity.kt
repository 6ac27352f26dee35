/*
 * Shows two photos in one image view, split by a vertical line that the user drags sideways. Left
 * of the line is the new photo and right of it is the old photo, scaled to the new one's size.
 * load packs both photos into the intent, and onCreate reads them back inside a lifecycle
 * coroutine and turns each into a bitmap through Photo.get. It then draws the split at 50 percent
 * and sends touches on the mask view through a gesture detector. The detector's scroll callback
 * updates the shared movePercent and redraws, and every redraw builds a fresh bitmap in overlay.
 */
package pl.norririo.library.old_photo_library.scrollable_photo

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pl.norririo.library.beacon_audio_manager_library.R
import pl.norririo.library.photo_utils_library.Photo

class ScrollablePhotoActivity : AppCompatActivity() {

    companion object {
        /**
         * Bundle keys under which load stores the photos and onCreate reads them back, so both
         * sides must use the same constants.
         */
        private const val newPhotoTag = "NEW_PHOTO"
        private const val oldPhotoTag = "OLD_PHOTO"

        /**
         * Starting the activity any other way leaves the extras missing, and onCreate then throws
         * from its coroutine.
         */
        fun load(
            context: Context,
            newPhoto: Photo,
            oldPhoto: Photo
        ) {
            Intent(context, ScrollablePhotoActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putParcelable(newPhotoTag, newPhoto)
                bundle.putParcelable(oldPhotoTag, oldPhoto)
                putExtras(bundle)
            }.run { context.startActivity(this) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scrollable_photo)

        // The scroll listener below captures and updates this local value. It is not saved, so a
        // recreated activity starts centred again.
        var movePercent = 50f

        lifecycleScope.launch {
            // Throws if the extras are absent, either photo is missing, or get yields null.
            val newBitmap = intent.extras?.getParcelable<Photo>(newPhotoTag)?.get(this@ScrollablePhotoActivity)
                ?: throw RuntimeException("you must use ScrollablePhotoActivity.load method to load photos!")
            val oldBitmap = intent.extras?.getParcelable<Photo>(oldPhotoTag)?.get(this@ScrollablePhotoActivity)
                ?: throw RuntimeException("you must use ScrollablePhotoActivity.load method to load photos!")

            // The first frame is drawn before any touch handling exists, so the photo shows even
            // if the user never scrolls.
            loadPhoto(newBitmap, oldBitmap, movePercent)

            val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(
                    e1: MotionEvent?,
                    e2: MotionEvent?,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {
                    // The width factors cancel, so each scrolled pixel moves the split by 0.09
                    // percent. For example, a 100 px drag to the left (distanceX = 100) lowers it
                    // by 9. The split stays between the image's edges.
                    movePercent = (movePercent - 0.09f*Resources.getSystem().displayMetrics.widthPixels*distanceX/Resources.getSystem().displayMetrics.widthPixels.toFloat()).coerceIn(0f, 100f)
                    loadPhoto(newBitmap, oldBitmap, movePercent)
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }
            }

            val gestureDetectorCompat = GestureDetectorCompat(this@ScrollablePhotoActivity, gestureListener)

            // The touch listener is attached only once both bitmaps exist. Returning true consumes
            // every event, so the detector receives each gesture from its first down event.
            findViewById<View>(R.id.mask_view).setOnTouchListener { view, event ->
                gestureDetectorCompat.onTouchEvent(event)
                true
            }
        }
    }

    /**
     * Replaces the image view's bitmap with a newly composed one on each call, including every
     * scroll event.
     */
    fun loadPhoto(newPhoto: Bitmap, oldPhoto: Bitmap, offsetPercent: Float) {
        findViewById<ImageView>(R.id.test_image).setImageBitmap(overlay(newPhoto, oldPhoto, offsetPercent))
    }


    /**
     * Builds a new bitmap on every call, at newPhoto's size and config. newPhoto is never modified.
     */
    private fun overlay(newPhoto: Bitmap, oldPhoto: Bitmap, offsetPercent: Float): Bitmap {
        val overlaid = Bitmap.createBitmap(newPhoto.width, newPhoto.height, newPhoto.config)
        // Scaling oldPhoto to newPhoto's size lets the same rectangle address matching pixels in both
        // images.
        val scaledOldPhoto = Bitmap.createScaledBitmap(oldPhoto, newPhoto.width, newPhoto.height, false)
        val canvas = Canvas(overlaid)
        // An identity matrix draws newPhoto unscaled at the origin, filling the whole canvas
        // before part of it is covered.
        canvas.drawBitmap(newPhoto, Matrix(), null)

        // Example: for a 1000 px wide photo at 50 percent this is 500. Columns 500 to 999 then
        // come from the old photo and 0 to 499 stay new. At 0 the old photo covers everything, and
        // at 100 the rectangle is empty, so only the new photo shows.
        val rightOffset = newPhoto.width*(offsetPercent/100.0)
        val sourceRect = Rect(rightOffset.toInt(), 0, newPhoto.width, newPhoto.height)
        // Source and destination are identical, so old-photo pixels land at their own positions
        // with no stretching.
        val destinationRect = Rect(rightOffset.toInt(), 0, newPhoto.width, newPhoto.height)

        canvas.drawBitmap(scaledOldPhoto, sourceRect, destinationRect, null)

        return overlaid
    }
}
