/*
 * Builds the marker icon for a single Poi in a clustered map. The category marker image gets the
 * photo year drawn on it in white, and items with an old photo also get an AR badge placed above
 * and to the right. The category image is copied into a mutable ARGB_8888 bitmap before drawing.
 * When no category image is available, the default marker is returned. createTextMarkerOption only
 * forwards to getMarkerIconWithText, which paints on the bitmap in place and uses
 * getApproxXToCenterText for horizontal centering.
 */
package pl.norririo.treespot.commonMap.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.view_utils_library.loadColor
import pl.norririo.treespot.commonMap.R

class MapIconGenerator(val context: Context, val textSize: Int) :
    DefaultIconGenerator<Poi>(context) {

    override fun getClusterItemIcon(clusterItem: Poi): BitmapDescriptor {
        val categoryMarkerId = clusterItem.item.categoryId
        // The copy gives a mutable bitmap, which Canvas drawing requires, and keeps the text off
        // the bitmap that loadCategoryMarker returned.
        val bitmap =
            TreespotApplication.imageManager.loadCategoryMarker(categoryMarkerId)?.copy(
                Bitmap.Config.ARGB_8888,
                true
            )
        val iconBitmap = bitmap?.let {
            val textColor = context.loadColor(R.color.white)
            val textBitmap = createTextMarkerOption(
                context,
                clusterItem.photoDate,
                it,
                textColor,
                textSize
            )
            // Only whether oldphoto is present matters here; its content is not read.
            if (clusterItem.oldphoto != null) {
                val arIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ar_icon)
                mergeToPin(textBitmap, arIcon)
            } else {
                textBitmap
            }
        }
        val bitmapDescriptor = if (iconBitmap != null) {
            BitmapDescriptorFactory.fromBitmap(iconBitmap)
        } else {
            BitmapDescriptorFactory.defaultMarker()
        }
        return bitmapDescriptor
    }


    private fun createTextMarkerOption(
        context: Context,
        year: Int?,
        bitmap: Bitmap,
        color: Int,
        size: Int
    ): Bitmap {
        return getMarkerIconWithText(context, bitmap, year, color, size)
    }

    private fun getMarkerIconWithText(
        context: Context,
        bitmap: Bitmap,
        year: Int?,
        color: Int,
        textSize: Int
    ): Bitmap {
        val canvas = Canvas()
        canvas.setBitmap(bitmap)
        val paint = Paint()
        paint.color = color
        // text size scaled by the screen density
        val scale = context.resources.displayMetrics.density
        // For example, textSize 12 at density 2.0 gives 24 pixels.
        val scaledSize = (textSize * scale).toInt()
        paint.textSize = scaledSize.toFloat()
        // A null year becomes an empty string, so no text shows but the icon is still returned.
        val text = year?.toString().orEmpty()
        val x = getApproxXToCenterText(text, scaledSize, canvas.width)
        // The baseline sits at about 71% of the height, moved down by half the descent. For a
        // bitmap 140 pixels tall that is 100 plus descent/2.
        val y = (canvas.height / 1.4 + paint.descent() / 2).toInt()
        canvas.drawText(
            text,
            x.toFloat(),
            y.toFloat(),
            paint
        )
        return bitmap
    }

    /**
     * Returns the left edge that centers the text. A width of 100 and a measured text width of 40
     * give 30. Text wider than the bitmap gives a negative x, so drawing starts left of the edge.
     */
    private fun getApproxXToCenterText(
        text: String,
        fontSize: Int,
        widthToFitStringInto: Int
    ): Int {
        val paint = Paint()
        paint.textSize = fontSize.toFloat()
        val estimatedTextWidth = paint.measureText(text)
        return ((widthToFitStringInto - estimatedTextWidth) / 2).toInt()
    }

    /**
     * Grows the canvas by 40% of the badge size in each direction. The pin is drawn shifted down
     * by that height and the badge at the top. For example, an 80x100 pin and a 50x50 badge give a
     * 100x120 result with the pin at y 20 and the badge at x (80-50)*1.2 = 36, y 0. The result
     * uses the pin's config.
     */
    private fun mergeToPin(back: Bitmap, front: Bitmap): Bitmap {
        val height = (front.height * 0.4f).toInt()
        val width = (front.width * 0.4f).toInt()
        val result = Bitmap.createBitmap(back.width + width, back.height + height, back.config)
        val canvas = Canvas(result)
        val x = (back.width - front.width) * 1.2f
        canvas.drawBitmap(back, 0f, height.toFloat(), null)
        canvas.drawBitmap(front, x, 0f, null)
        return result
    }
}
