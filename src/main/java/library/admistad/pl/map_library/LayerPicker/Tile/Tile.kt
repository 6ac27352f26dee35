package library.admistad.pl.map_library.LayerPicker.Tile

import android.content.Context
import com.google.android.gms.maps.GoogleMap

/**
 * A kind of map background, known by its id, that sets itself up on a map.
 */
interface Tile {
    val id: String
    fun apply(map: GoogleMap)
}

class MapTile(override val id: String, private val setUp: (GoogleMap) -> Unit) : Tile {
    override fun apply(map: GoogleMap) = setUp(map)
}

/**
 * Makes the map backgrounds; tiles kept for offline use lie in the directory.
 */
open class DefaultTileFactory(protected val context: Context, private val tileDirectory: String) {

    open fun createDefaultTile(): Tile = createOsmStandardTile(OSM_STANDARD)

    open fun createOsmStandardTile(name: String): Tile = MapTile(id = name) { it.mapType = GoogleMap.MAP_TYPE_NORMAL }

    companion object {
        const val OSM_STANDARD = "OSM_STANDARD"
    }
}
