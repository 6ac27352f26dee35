/*
 * Reads, sets and clears the current place of a trip in the current_place table.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.values
import pl.norririo.library.audio_manager_library.model.CurrentPlace

/**
 * Each trip's current place, one at most.
 */
class CurrentPlacesRepository(private val database: AudioGuideDatabase) {

    /**
     * firstOrNull gives null when the trip has no current place.
     */
    suspend fun getCurrentPlace(tripId: Int): CurrentPlace? =
        database.query("SELECT trip_id, item_id FROM current_place WHERE trip_id = ?", tripId) { CurrentPlace(it.getInt(0), it.getInt(1)) }
            .firstOrNull()

    /**
     * trip_id is the primary key, so replace overwrites the trip's earlier current place instead
     * of adding a second one.
     */
    suspend fun setCurrentPlace(currentPlace: CurrentPlace) = database.write { db ->
        db.replaceOrThrow("current_place", null, values("trip_id" to currentPlace.tripId, "item_id" to currentPlace.itemId))
    }

    suspend fun removeCurrentPlaces(tripId: Int) = database.write { db ->
        db.delete("current_place", "trip_id = ?", arrayOf(tripId.toString()))
    }
}
