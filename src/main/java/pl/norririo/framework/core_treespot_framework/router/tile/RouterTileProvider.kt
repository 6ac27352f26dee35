/*
 * Draws each tile on demand as a 256-pixel bitmap. Each segment's points are projected with Web
 * Mercator into the tile's pixel space and joined into one path, which is stroked once for every
 * style the stylist returns. The bitmap is sent as a PNG. NO_TILE is returned only when nothing
 * was stroked, that is, when no segment has two points and at least one style.
 */
package pl.norririo.framework.core_treespot_framework.router.tile

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import java.io.ByteArrayOutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.tan

/**
 * Tiles with the segments drawn as lines in their styles, over nothing; a tile that no segment
 * crosses is empty.
 */
class RouterTileProvider(private val segments: List<MapSegment>, private val stylist: RouterStylist) : TileProvider {

    private val density = Resources.getSystem().displayMetrics.density

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        // The world's width in pixels at this zoom; px and py subtract the tile's offset. At zoom
        // 0 and tile 0,0, longitude 0 gives 0.5 × 256 = 128, and latitude 0 gives ln(1) = 0, so (1
        // − 0) / 2 × 256 = 128, the centre of the tile.
        val scale = SIZE * (1 shl zoom).toDouble()
        fun px(longitude: Double) = ((longitude + 180) / 360 * scale - x * SIZE).toFloat()
        fun py(latitude: Double): Float {
            val radians = Math.toRadians(latitude)
            return ((1 - ln(tan(radians) + 1 / cos(radians)) / PI) / 2 * scale - y * SIZE).toFloat()
        }
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        var drawn = false
        segments.forEach { segment ->
            val points = segment.getPoints()
            if (points.size < 2) return@forEach
            val path = Path().apply {
                moveTo(px(points.first().longitude), py(points.first().latitude))
                points.drop(1).forEach { lineTo(px(it.longitude), py(it.latitude)) }
            }
            stylist.stylesOf(segment).forEach { style ->
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    this.style = Paint.Style.STROKE
                    color = style.color.colorValue
                    strokeWidth = style.width * density
                    // Dashes scale with the stroke: a width of 2 at density 2 gives 4 px, so the
                    // dashes are 16 px and the gaps 8 px.
                    if (style.lineType == LineType.DASHED) pathEffect = DashPathEffect(floatArrayOf(4 * strokeWidth, 2 * strokeWidth), 0f)
                }
                canvas.drawPath(path, paint)
                drawn = true
            }
        }
        if (!drawn) return TileProvider.NO_TILE
        return Tile(SIZE, SIZE, ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
    }

    private companion object {
        const val SIZE = 256
    }
}
