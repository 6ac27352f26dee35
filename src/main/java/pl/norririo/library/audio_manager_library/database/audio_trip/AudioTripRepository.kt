/*
 * Reads and writes audio trips and their places through AudioGuideDatabase. Place rows are mapped
 * by column position, so toAudioPlace depends on the order of placeColumns. Trips are read with
 * one query for all trips and then one query per trip for its places. Observed flows read again
 * after every write, and each write runs in its own transaction.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip

import android.database.Cursor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase.Companion.values
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces

/**
 * The audio trips and their places, in the order of their positions.
 */
class AudioTripRepository(private val database: AudioGuideDatabase) {

    /**
     * The indices follow placeColumns: 0 is trip_id, 1 is item_id, 2 is name, and so on up to 9,
     * which is resource_id.
     */
    private fun Cursor.toAudioPlace() = AudioPlace(
        getString(2), getDouble(3), getDouble(4), getInt(5), tripId = getInt(0), itemId = getInt(1), position = getInt(6),
        beaconId = getString(7)
    ).also { place ->
        place.uri = getString(8)
        // isNull keeps a missing resource id null instead of reading it as a number.
        place.resourceId = if (isNull(9)) null else getInt(9)
    }

    private val placeColumns = "audio_place.trip_id, audio_place.item_id, audio_place.name, audio_place.latitude, " +
        "audio_place.longitude, audio_place.location_radius, audio_place.position, audio_place.beacon_id, audio_place.uri, " +
        "audio_place.resource_id"

    suspend fun getAudioPlaces(tripId: Int): List<AudioPlace> =
        database.query("SELECT $placeColumns FROM audio_place WHERE trip_id = ? ORDER BY position", tripId) { it.toAudioPlace() }

    /**
     * Trips come in id order, each with its places in position order.
     */
    private suspend fun getAudioTrips(): List<AudioTripWithPlaces> =
        database.query("SELECT id, name FROM audio_trip ORDER BY id") { AudioTrip(it.getInt(0), it.getString(1)) }
            .map { trip -> AudioTripWithPlaces(trip).apply { audioPlaces = getAudioPlaces(trip.id) } }

    fun observeAudioTrips(): Flow<List<AudioTripWithPlaces>> = database.observe { getAudioTrips() }

    /**
     * Null while there is no such trip.
     */
    fun observeAudioTrip(id: Int): Flow<AudioTripWithPlaces?> = database.observe { getAudioTrips().find { it.audioTrip.id == id } }

    /**
     * The place that the trip's current place names; nothing while there is none.
     */
    fun observeCurrentAudioPlace(tripId: Int): Flow<AudioPlace> = database.observe {
        // The join matches the trip's current item. firstOrNull gives null when no current place
        // is set, and filterNotNull then emits nothing.
        database.query(
            "SELECT $placeColumns FROM audio_place JOIN current_place ON current_place.trip_id = audio_place.trip_id " +
                "AND current_place.item_id = audio_place.item_id WHERE audio_place.trip_id = ?", tripId
        ) { it.toAudioPlace() }.firstOrNull()
    }.filterNotNull()

    /**
     * The number of trips removed, with their places.
     */
    suspend fun removeAudioTrip(tripId: Int): Int = database.write { db ->
        db.delete("audio_place", "trip_id = ?", arrayOf(tripId.toString()))
        // The block returns this count, which is 0 or 1 because id is the primary key. The count
        // of deleted places is discarded, and the trip's current and visited places are left in
        // place.
        db.delete("audio_trip", "id = ?", arrayOf(tripId.toString()))
    }

    /**
     * If the trip id already exists, insertOrThrow throws, and the trip and all its places are
     * rolled back.
     */
    suspend fun addAudioTripWithPlaces(trip: AudioTripWithPlaces) = database.write { db ->
        db.insertOrThrow("audio_trip", null, values("id" to trip.audioTrip.id, "name" to trip.audioTrip.name))
        // audio_place has no key, so the same place can be stored twice.
        trip.audioPlaces.forEach { place ->
            db.insertOrThrow(
                "audio_place", null, values(
                    "trip_id" to place.tripId, "item_id" to place.itemId, "name" to place.name, "latitude" to place.latitude,
                    "longitude" to place.longitude, "location_radius" to place.locationRadius, "position" to place.position,
                    "beacon_id" to place.beaconId, "uri" to place.uri, "resource_id" to place.resourceId
                )
            )
        }
    }
}
