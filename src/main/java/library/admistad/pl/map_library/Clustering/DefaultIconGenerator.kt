/*
 * Makes marker icons. Items get the platform's default pin. Each call for a cluster draws a new
 * bitmap, and subclasses can override either icon.
 */
package library.admistad.pl.map_library.Clustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * The icons of the markers: the default pin for an item, and a circle with the count for a
 * cluster.
 */
open class DefaultIconGenerator<T : ClusterItem>(private val context: Context) {

    open fun getClusterItemIcon(clusterItem: T): BitmapDescriptor = BitmapDescriptorFactory.defaultMarker()

    open fun getClusterIcon(size: Int): BitmapDescriptor {
        val density = context.resources.displayMetrics.density
        // This is 40 dp in pixels: at density 2 the side is 80 px and the circle's radius is 40
        // px.
        val side = (40 * density).toInt()
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x8B, 0x45, 0x13) }
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint)
        paint.color = Color.WHITE
        paint.textSize = 16 * density
        paint.textAlign = Paint.Align.CENTER
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // and centres the digits vertically in the circle.
        canvas.drawText(size.toString(), side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
