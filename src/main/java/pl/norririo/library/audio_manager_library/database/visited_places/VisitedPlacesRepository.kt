/*
 * Records the places visited on each trip, ignoring repeats, and streams them in the order they
 * were added.
 */
package pl.norririo.library.audio_manager_library.database.visited_places

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.values
import pl.norririo.library.audio_manager_library.model.VisitedPlace

/**
 * The places visited on each trip, each once.
 */
class VisitedPlacesRepository(private val database: AudioGuideDatabase) {

    /**
     * Every write, even a repeat that is ignored, triggers a fresh read of this list.
     */
    fun observeVisitedPlaces(tripId: Int): Flow<List<VisitedPlace>> = database.observe {
        // A new row normally gets a rowid above all present ones, so rowid order is the order in
        // which rows were added.
        database.query("SELECT trip_id, item_id FROM visited_place WHERE trip_id = ? ORDER BY rowid", tripId) {
            VisitedPlace(it.getInt(0), it.getInt(1))
        }
    }

    /**
     * The row id of the visit, or -1 when the place was visited already.
     */
    suspend fun addVisitedPlace(visitedPlace: VisitedPlace): Int = database.write { db ->
        db.insertWithOnConflict(
            "visited_place", null, values("trip_id" to visitedPlace.tripId, "item_id" to visitedPlace.itemId),
            SQLiteDatabase.CONFLICT_IGNORE
        ).toInt()
    }

    /**
     * Clears the trip's visits; the write's change signal makes observers read the now empty list.
     */
    suspend fun removeVisitedPlaces(tripId: Int) = database.write { db ->
        db.delete("visited_place", "trip_id = ?", arrayOf(tripId.toString()))
    }
}
