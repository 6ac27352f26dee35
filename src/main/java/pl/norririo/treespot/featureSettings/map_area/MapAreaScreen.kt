/*
 * Downloads map tiles over every place with a position so the map works offline. start asks in a
 * dialog and, on save, runs saveTiles on the IO dispatcher. saveTiles loads the places through
 * Koin and takes their bounding box; for each zoom from min to max it fetches every tile in that
 * box and writes it as zoom/x/y.png under the folder.
 */
package pl.norririo.treespot.featureSettings.map_area

import android.app.Activity
import android.app.AlertDialog
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import io.ktor.client.HttpClient
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractMapFragment
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.methods.tryToGet
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.featureSettings.R
import java.io.File
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.tan

/**
 * Keeps the map of the guide's area for offline use: the tiles that cover all its places, at each
 * zoom of the range, fetched from the map's tile address into the offline maps folder.
 */
class MapAreaScreen(private val minZoom: Int, private val maxZoom: Int) {

    fun start(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.offline_map)
            .setMessage(activity.getString(R.string.offline_map_area, minZoom, maxZoom))
            .setPositiveButton(R.string.save) { _, _ ->
                GlobalScope.launch(DispatcherProvider.IO) { saveTiles(File(activity.filesDir, AbstractMapFragment.OFFLINE_MAPS)) }
            }
            .setNegativeButton(R.string.close, null)
            .show()
    }

    /**
     * Returns how many tiles were saved.
     */
    suspend fun saveTiles(folder: File): Int {
        val koin = GlobalContext.get()
        val sql = ItemSqlBuilder().filterByType { it.place() }.withSimple().buildSql()
        val places = koin.get<AppPlaceRepository>().getPlaces(sql).filter { it.hasPosition }.map { it.position }
        // With no place there is no box, so nothing is fetched and 0 is returned.
        if (places.isEmpty()) return 0
        val client = koin.get<HttpClient>()
        var saved = 0
        for (zoom in minZoom..maxZoom) {
            val xs = tileX(places.minOf { it.longitude }, zoom)..tileX(places.maxOf { it.longitude }, zoom)
            // Tile rows grow southwards, so the northern latitude gives the lower y and the range
            // starts there.
            val ys = tileY(places.maxOf { it.latitude }, zoom)..tileY(places.minOf { it.latitude }, zoom)
            for (x in xs) for (y in ys) {
                // The {z}, {x} and {y} placeholders of the tile address are filled in by plain
                // text replacement.
                val url = AppConstants.mapTileUrl.replace("{z}", "$zoom").replace("{x}", "$x").replace("{y}", "$y")
                val tile: Result<ByteArray, HttpError> = client.tryToGet(url)
                // Failed downloads are skipped without counting; only written tiles add to saved.
                if (tile is Ok) withContext(DispatcherProvider.IO) {
                    File(folder, "$zoom/$x/$y.png").apply { parentFile?.mkdirs() }.writeBytes(tile.value)
                    saved++
                }
            }
        }
        return saved
    }

    /**
     * Web Mercator tile column, e.g. longitude 0 at zoom 1 gives floor(180 / 360 * 2) = 1.
     */
    private fun tileX(longitude: Double, zoom: Int) = floor((longitude + 180) / 360 * (1 shl zoom)).toInt()

    private fun tileY(latitude: Double, zoom: Int): Int {
        val radians = Math.toRadians(latitude)
        // Web Mercator tile row, e.g. latitude 0 at zoom 1 gives ln(0 + 1) = 0, so floor((1 - 0) /
        // 2 * 2) = 1.
        return floor((1 - ln(tan(radians) + 1 / cos(radians)) / PI) / 2 * (1 shl zoom)).toInt()
    }
}
