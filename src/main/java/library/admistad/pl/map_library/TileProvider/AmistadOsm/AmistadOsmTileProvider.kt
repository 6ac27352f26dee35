package library.admistad.pl.map_library.TileProvider.AmistadOsm

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Raster tiles of an OSM-style server, whose url has {z}, {x} and {y} in it. A tile kept for offline
 * use as directory/z/x/y.png is read instead of the server's.
 */
class AmistadOsmTileProvider(private val url: String, private val directory: String, private val tileSize: Int) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val offline = File(directory, "$zoom/$x/$y.png")
        val data = if (offline.exists()) offline.readBytes() else download(x, y, zoom) ?: return TileProvider.NO_TILE
        return Tile(tileSize, tileSize, data)
    }

    private fun download(x: Int, y: Int, zoom: Int): ByteArray? = runCatching {
        val connection = URL(url.replace("{z}", "$zoom").replace("{x}", "$x").replace("{y}", "$y")).openConnection() as HttpURLConnection
        try {
            if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream.use { it.readBytes() } else null
        } finally {
            connection.disconnect()
        }
    }.getOrNull()
}
