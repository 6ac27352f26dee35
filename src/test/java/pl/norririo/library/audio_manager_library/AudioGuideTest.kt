/*
 * Drives the audio guide manager over a real database on the Robolectric application. It adds a
 * trip whose places arrive out of order, then follows the current place and the visited list
 * through a jump, a history reset, single moves and the removal of the trip. All three
 * repositories share one database, and ActiveTripManager(1) reads the flows of trip 1. The local
 * helpers take the first emission of each flow, so every assertion reads the state just after the
 * preceding call.
 */
package pl.norririo.library.audio_manager_library

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.audio_manager_library.database.AudioGuideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace

@RunWith(RobolectricTestRunner::class)
class AudioGuideTest {

    /**
     * Closed in tearDown. Each test instance gets its own database.
     */
    private val database = AudioGuideDatabase(RuntimeEnvironment.getApplication())
    private val manager = AudioguideManager(AudioTripRepository(database), VisitedPlacesRepository(database), CurrentPlacesRepository(database))

    @After
    fun tearDown() {
        database.close()
        stopKoin()
    }

    /**
     * The file argument is an Int resource id for RESOURCE places and a String path or address for
     * FILE and URL places. All other values are the same for every place.
     */
    private fun place(itemId: Int, position: Int, type: AudioType, file: Any) =
        AudioguidePlace("Miejsce $itemId", 52.24, 21.01, 20, itemId, position, null, type, file)

    @Test
    fun aTripsPlacesAreVisitedInTurnFromTheCurrentOneUntilItsHistoryAndTheTripAreRemoved() = runBlocking {
        val trip = manager.ActiveTripManager(1)
        // The nested runBlocking lets these plain functions read a flow synchronously from inside
        // the outer runBlocking.
        fun visited() = runBlocking { trip.observeVisitedPlaces().first().map { it.itemId } }
        fun current() = runBlocking { trip.observeCurrentPlace().first().itemId }

        // Places are passed as item ids 3, 1, 2 with positions 2, 0, 1.
        manager.Database().addAudioTrip(
            1, "Trakt Królewski", listOf(place(3, 2, AudioType.URL, "https://audio/3.mp3"), place(1, 0, AudioType.RESOURCE, 7), place(2, 1, AudioType.FILE, "/audio/2.mp3"))
        )
        val added = trip.observeAudioTrip().first()!!
        // They come back ordered by position, which here is also item id order.
        assertEquals(listOf(1, 2, 3), added.audioPlaces.map { it.itemId })
        // Only the RESOURCE place carries a resource id. The FILE and URL places carry their
        // string as uri instead, as the next line shows.
        assertEquals(listOf(7, null, null), added.audioPlaces.map { it.resourceId })
        assertEquals(listOf(null, "/audio/2.mp3", "https://audio/3.mp3"), added.audioPlaces.map { it.uri })
        assertEquals("a new trip starts at its first place", 1, current())

        // Jumping to place 3 with previousVisited = true marks the earlier places 1 and 2 as
        // visited.
        trip.setCurrentPlace(3, previousVisited = true)
        assertEquals(3, current())
        assertEquals(listOf(1, 2), visited())

        // Clearing the history empties the visited list and sends the current place back to the
        // trip's first place.
        manager.Database().removeAudioTripHistory(1)
        assertEquals(emptyList<Int>(), visited())
        assertEquals(1, current())

        // Moves from place 1 to 2 without marking 1 as visited.
        trip.moveToTheNext(1, previousVisited = false)
        assertEquals(2, current())
        assertEquals(emptyList<Int>(), visited())
        // Moves from 2 to 3. Afterwards the visited list holds 1 and 2, including place 1, which
        // the previous move did not mark.
        trip.moveToTheNextTripPosition()
        assertEquals(3, current())
        assertEquals(listOf(1, 2), visited())
        trip.addCurrentPlaceToVisited()
        assertEquals(listOf(1, 2, 3), visited())
        // Uses the default for previousVisited. Place 3 is last, so the current place stays 3.
        trip.moveToTheNext(3)
        assertEquals("the last place has no next", 3, current())

        // Returns true when the trip existed. The second call returns false because nothing is
        // left to remove.
        assertTrue(manager.Database().removeAudioTrip(1))
        assertEquals(emptyList<Any>(), manager.GeneralManager().observeAudioTrips().first())
        assertFalse(manager.Database().removeAudioTrip(1))
    }
}
