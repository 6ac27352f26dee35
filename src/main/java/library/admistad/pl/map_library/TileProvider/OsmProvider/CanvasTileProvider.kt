package library.admistad.pl.map_library.TileProvider.OsmProvider

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * The provider's tiles drawn again at the size given, for screens dense enough to need larger
 * tiles.
 */
class CanvasTileProvider(private val provider: TileProvider, private val size: Int) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val tile = provider.getTile(x, y, zoom)
        val data = tile?.data ?: return tile
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return tile
        val scaled = Bitmap.createScaledBitmap(bitmap, size, size, true)
        val bytes = ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return Tile(size, size, bytes)
    }
}

object OsmTileCreator {
    /**
     * Above the map's own layers, below the drawn segments.
     */
    const val Z_INDEX = -1f
}
