/*
 * Stores the chosen background id as a string in private shared preferences. get returns null
 * until an id is saved.
 */
package pl.norririo.android_map_engine.tile.memory

import android.content.Context
import pl.norririo.android_map_engine.tile.id.MapTileId

/**
 * Keeps the map background the user chose.
 */
class MapTileMemory(context: Context) {

    private val preferences = context.getSharedPreferences("map_tile", Context.MODE_PRIVATE)

    fun get(): MapTileId? = preferences.getString(KEY, null)?.let(::MapTileId)

    /**
     * apply writes in the background, but a get right after it already sees the new value.
     */
    fun save(id: MapTileId) = preferences.edit().putString(KEY, id.rawValue).apply()

    private companion object {
        const val KEY = "selected"
    }
}
