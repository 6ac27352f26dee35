/*
 * Builds the default map layer: a tile that turns off the map's own base imagery and draws an OSM
 * raster overlay on top. The overlay options are built on first request from the tile url and
 * cache directory. They are then kept and reused for every later tile.
 */
package pl.norririo.treespot.commonMap.tile

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.TileOverlayOptions

import library.admistad.pl.map_library.LayerPicker.Tile.DefaultTileFactory
import library.admistad.pl.map_library.LayerPicker.Tile.MapTile
import library.admistad.pl.map_library.LayerPicker.Tile.Tile
import library.admistad.pl.map_library.TileProvider.AmistadOsm.AmistadOsmTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.CanvasTileProvider
import library.admistad.pl.map_library.TileProvider.OsmProvider.OsmTileCreator

class AppTileFactory(
    private val url: String,
    context: Context,
    private val directory: String
) : DefaultTileFactory(context, directory) {

    private var tileOverlayOptions: TileOverlayOptions? = null
    /**
     * Read from the context's resources on first use and then reused.
     */
    private val density by lazy { context.resources.displayMetrics.density }

    override fun createDefaultTile(): Tile {
        return createOsmStandardTile(OSM_STANDARD)
    }

    override fun createOsmStandardTile(name: String): Tile {
        return MapTile(id = name) {
            // MAP_TYPE_NONE hides the Google base map, so only the overlay tiles are visible.
            it.mapType = GoogleMap.MAP_TYPE_NONE
            it.addTileOverlay(getOSMTileProvider())
        }
    }

    /**
     * Every call after the first returns the same options instance, so each tile from
     * createOsmStandardTile shares one provider.
     */
    fun getOSMTileProvider(): TileOverlayOptions {
        if (tileOverlayOptions == null) {
            tileOverlayOptions = createOSMTileProvider(density, directory)
        }
        return tileOverlayOptions ?: createOSMTileProvider(density, directory)
    }

    fun createOSMTileProvider(density: Float, directory: String): TileOverlayOptions {
        return AmistadOsmTileProvider(url, directory, 512).let {
            // A density of 3.0 is above 2.5, so the 512 provider is wrapped in a
            // CanvasTileProvider with 1024. A density of 2.0 uses the 512 provider unchanged.
            if (density > 2.5f) CanvasTileProvider(it, 1024) else it
        }.let { TileOverlayOptions().tileProvider(it) }
            .apply { zIndex(OsmTileCreator.Z_INDEX) }
    }

}
