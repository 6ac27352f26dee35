/*
 * Keeps the chosen tile source in MapTileMemory and builds its MapTile through the factory,
 * falling back to defaultId when nothing was saved. An id passed to selected is what later
 * getSelectedId and getSelectedTile calls read back. getAvailableIds offers the factory's ids,
 * minus Amistad raster when its URL provider yields null.
 */
package pl.norririo.treespot.coretreespotbridge.map.tile

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.id.MapTileIds
import pl.norririo.android_map_engine.tile.memory.MapTileMemory
import pl.norririo.android_map_engine.tile.row.factory.MapTileFactory
import pl.norririo.framework.core.init.Core
import pl.norririo.map_engine.tile.MapTile
import pl.norririo.treespot.coretreespotbridge.map.tile.amistad.AmistadRasterTileUrlProvider

class MapTileRepository(
    val factory: MapTileFactory,
    val defaultId: MapTileId,
    private val amistadRasterTileUrlProvider: AmistadRasterTileUrlProvider
) {

    private val memory = MapTileMemory(Core.appContext)

    fun getSelectedId(default: MapTileId = defaultId): MapTileId = memory.get() ?: default

    /**
     * The id argument is only a fallback, because a saved id wins; the result is null when the
     * factory returns null for that id.
     */
    suspend fun getSelectedTile(id: MapTileId = defaultId): MapTile? {
        return factory.create(getSelectedId(id))?.mapTile
    }

    // The Amistad raster source is dropped when no tile URL is available for it.
    suspend fun getAvailableIds(): List<MapTileId> = factory.possibleIds.toMutableList().also { ids ->
        val amistadId = MapTileIds.amistadRaster
        // Skips the URL lookup entirely when the factory never offers Amistad raster.
        if (amistadId !in ids) return@also
        val amistadTileUrl = amistadRasterTileUrlProvider.get()
        if (amistadTileUrl == null) ids.remove(amistadId)
    }

    fun selected(id: MapTileId) {
        memory.save(id)
    }
}
