/*
 * Serves map tiles stored in the app's assets as folder/zoom/x/y.png. Each tile is read fully into
 * bytes, wrapped as a 512-pixel square Tile and cached under its asset path in a concurrent map.
 * loadTilesFromAssets can fill that cache in advance by walking the asset tree. getTile checks the
 * cache under two path spellings before reading the .png asset on demand.
 */
package pl.norririo.framework.guide.mapHelpers

import android.content.Context
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap

class CustomTileProvider(
    private val context: Context,
    private val folder: String
) : TileProvider {

    private val SIZE = 512
    /**
     * Keys are full asset paths such as folder/3/4/5.png, and a concurrent map allows getTile to
     * be called from several threads.
     */
    private val tiles: MutableMap<String, Tile> = ConcurrentHashMap()

    /**
     * Any IOException stops the walk at that point, and tiles already cached stay in the map.
     */
    fun loadTilesFromAssets() {
        val assets = context.assets
        var tileInputStream: InputStream? = null

        try {
            // A null listing is treated as an empty directory, so that level is skipped.
            val zooms = assets.list(folder) ?: arrayOf()
            for (zoom in zooms) {
                val zoomFolder = folder + File.separator + zoom
                val xs = assets.list(zoomFolder) ?: arrayOf()
                for (x in xs) {
                    val xFolder = zoomFolder + File.separator + x
                    val ys = assets.list(xFolder) ?: arrayOf()
                    for (y in ys) {
                        val tilePath = xFolder + File.separator + y
                        tileInputStream = assets.open(tilePath)

                        val tile = Tile(SIZE, SIZE, createTile(tileInputStream))
                        tileInputStream.close()
                        tiles[tilePath] = tile
                        val tileX = x.toInt()
                        // The y value is the file name before its first dot, so 5.png and
                        // 5.png.tile both give 5; a non-numeric name throws NumberFormatException,
                        // which is not caught here.
                        val tileY = y.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
                        val tileZoom = zoom.toInt()

                        getTile(tileX, tileY, tileZoom)
                    }
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                tileInputStream?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

        }

    }

    /**
     * For zoom 7, x 2 and y 9 it looks in the cache for folder/7/2/9.png, then
     * folder/7/2/9.png.tile, and then opens the .png asset. It returns null if that open or read
     * fails.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        val tileLocation = folder + File.separator + zoom + File.separator + x + File.separator + y + ".png"
        val tileExtensionLocation = folder + File.separator + zoom + File.separator + x + File.separator + y + ".png.tile"

        if (tiles.containsKey(tileLocation)) {
            return tiles[tileLocation]
        }
        if (tiles.containsKey(tileExtensionLocation)) {
            return tiles[tileExtensionLocation]
        }

        var tileInputStream: InputStream? = null

        try {
            tileInputStream = context.assets.open(tileLocation)
            val tile = Tile(SIZE, SIZE, createTile(tileInputStream))
            tiles[tileLocation] = tile
            tileInputStream.close()
            return tile
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // This runs on both paths, so the stream is closed even when reading fails after
                // the open succeeded.
                tileInputStream?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

        }
        return null
    }

    private fun createTile(input: InputStream): ByteArray {
        val os = ByteArrayOutputStream()
        input.readBytes(os)
        return os.toByteArray()
    }

    /**
     * Copies 4096-byte chunks until read returns -1 and returns the number of bytes written, which
     * is zero for an empty asset.
     */
    private fun InputStream.readBytes(output: OutputStream): Long {
        var bytesCopied: Long = 0
        val buffer = ByteArray(4096)
        var bytes = read(buffer)
        while (bytes >= 0) {
            output.write(buffer, 0, bytes)
            bytesCopied += bytes
            bytes = read(buffer)
        }
        return bytesCopied
    }
}
