package pl.norririo.android_map_engine.tile.row.factory

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.android_map_engine.tile.row.MapTileRow
import pl.norririo.map_engine.tile.MapTile

/**
 * Makes the backgrounds it has a tile url for.
 */
class MapTileFactory(private val urls: Map<MapTileId, String>) {

    val possibleIds: List<MapTileId> get() = urls.keys.toList()

    fun create(id: MapTileId): MapTileRow? = urls[id]?.let { MapTileRow(id, MapTile(it)) }
}
