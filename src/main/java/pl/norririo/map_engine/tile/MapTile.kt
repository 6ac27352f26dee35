package pl.norririo.map_engine.tile

/**
 * A map background: raster tiles of a server whose url has {z}, {x} and {y} in it.
 */
data class MapTile(val url: String)
