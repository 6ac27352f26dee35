package pl.norririo.android_map_engine.tile.id

/**
 * Names one map background.
 */
data class MapTileId(val rawValue: String)

object MapTileIds {
    val amistadRaster = MapTileId("AMISTAD_RASTER")
}
