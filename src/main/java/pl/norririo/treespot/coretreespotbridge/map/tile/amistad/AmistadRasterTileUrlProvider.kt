package pl.norririo.treespot.coretreespotbridge.map.tile.amistad

/**
 * The url of the Amistad raster tiles, or null when the app has none.
 */
class AmistadRasterTileUrlProvider(private val url: () -> String?) {

    suspend fun get(): String? = url()
}
