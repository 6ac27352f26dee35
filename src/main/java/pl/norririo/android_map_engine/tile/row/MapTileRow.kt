package pl.norririo.android_map_engine.tile.row

import pl.norririo.android_map_engine.tile.id.MapTileId
import pl.norririo.map_engine.tile.MapTile

/**
 * One map background to choose from.
 */
class MapTileRow(val id: MapTileId, val mapTile: MapTile)
