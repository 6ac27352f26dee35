/*
 * Coordinates an audio guide's trips, their ordered places, the current place and the visited
 * places across three repositories. GeneralManager takes a trip id on each call and moves the
 * current place forward, marking earlier places visited through Database. ActiveTripManager fixes
 * one trip id and forwards every call to a fresh GeneralManager. Database writes a trip by
 * deleting and reinserting it, converting guide places with prepareAudioList. After a new trip or
 * a cleared history, it resets the current place to the lowest position. Each inner class reads
 * the outer repositories directly, so the managers hold no state beyond ActiveTripManager's trip
 * id.
 */
package pl.norririo.library.audio_manager_library.manager

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace
import pl.norririo.library.audio_manager_library.model.CurrentPlace
import pl.norririo.library.audio_manager_library.model.VisitedPlace
import pl.norririo.library.audio_manager_library.service.AudioGuidePreferences
import pl.norririo.library.lifecycledObject.LifecycledObject

class AudioguideManager(
    val audioTripRepository: AudioTripRepository,
    val visitedPlacesRepository: VisitedPlacesRepository,
    val currentPlacesRepository: CurrentPlacesRepository
) {

    /**
     * Resets current place to first place for selected audio trip
     * */
    private suspend fun resetCurrentPlace(tripId: Int) {
        // Sorting by position makes the first element the trip's starting place, whatever order
        // the repository returns.
        val placesToVisit =
            audioTripRepository.getAudioPlaces(tripId).sortedBy { place -> place.position }
        // The return inside ifEmpty leaves resetCurrentPlace itself, so a trip with no places
        // keeps its existing current place untouched.
        placesToVisit.ifEmpty {
            return
        }

        // Earlier current places for the trip are cleared before the first place is stored.
        currentPlacesRepository.removeCurrentPlaces(tripId)
        val currentPlace = CurrentPlace(tripId, placesToVisit.first().itemId)
        currentPlacesRepository.setCurrentPlace(currentPlace)
    }

    /**
     * General manager that does specified actions on any audio trip
     * */
    inner class GeneralManager {
        fun observeAudioTrips() = audioTripRepository.observeAudioTrips()

        fun observeAudioTrip(id: Int) = audioTripRepository.observeAudioTrip(id)

        fun observeVisitedPlaces(tripId: Int): Flow<List<VisitedPlace>> {
            return visitedPlacesRepository.observeVisitedPlaces(tripId)
        }

        fun observeCurrentPlace(tripId: Int): Flow<AudioPlace> {
            return audioTripRepository.observeCurrentAudioPlace(tripId)
        }

        /**
         * The new current place is stored first. With previousVisited, every place sorted before
         * it is then recorded as visited. Example: for A=1, B=2, C=3 and itemId C, the index is 2,
         * so A and B are marked and C is not.
         */
        suspend fun setCurrentPlace(tripId: Int, itemId: Int, previousVisited: Boolean) {
            currentPlacesRepository.setCurrentPlace(CurrentPlace(tripId, itemId))
            if (previousVisited) {
                val audioPlaces =
                    audioTripRepository.getAudioPlaces(tripId).sortedBy { it.position }
                val newPlacePosition =
                    audioPlaces.indexOfFirst { audioPlace -> audioPlace.itemId == itemId }
                audioPlaces.subList(0, newPlacePosition).forEach {
                    Database().addVisitedPlace(tripId, it.itemId)
                }
            }
        }

        /**
         * If no current place is stored, or its item is not among the trip's places, nothing is
         * recorded.
         */
        suspend fun addCurrentPlaceToVisited(tripId: Int) {
            val places = audioTripRepository.getAudioPlaces(tripId)
            val currentPlace = currentPlacesRepository.getCurrentPlace(tripId)
            places.find { it.itemId == currentPlace?.itemId }?.let {
                Database().addVisitedPlace(
                    tripId = tripId,
                    itemId = it.itemId
                )
            }
        }

        /**
         * Moves from the given item rather than from the stored current place. The neighbour is
         * taken in the order getAudioPlaces returns. An unknown item or the last place leaves
         * everything unchanged. Example: in [A, B, C], B moves to C.
         */
        suspend fun moveToTheNext(tripId: Int, itemId: Int, previousVisited: Boolean = true) {
            val places = audioTripRepository.getAudioPlaces(tripId)
            val currentPosition = places.indexOfFirst { it.itemId == itemId }
            if (currentPosition == -1) {
                return
            }

            if (currentPosition >= places.size - 1) {
                return
            }

            val nextPosition = currentPosition + 1
            val nextPlace = places[nextPosition]

            setCurrentPlace(tripId, nextPlace.itemId, previousVisited)
        }

        suspend fun moveToTheNextTripPosition(tripId: Int, previousVisited: Boolean = true) {
            val places = audioTripRepository.getAudioPlaces(tripId)
            val currentPlace = currentPlacesRepository.getCurrentPlace(tripId)
            // Without a stored current place the position counts as 0, so the move goes to the
            // second place. A stored item missing from the list gives -1 and returns.
            val currentPlacePosition = currentPlace?.let { current ->
                places.indexOfFirst { it.itemId == current.itemId }
            } ?: 0

            if (currentPlacePosition == -1) {
                return
            }

            when {
                currentPlacePosition < places.size - 1 -> {
                    val nextPlace = places[currentPlacePosition + 1]
                    setCurrentPlace(tripId, nextPlace.itemId, previousVisited)
                }
                // At the last place there is no next one to set. With previousVisited, all places,
                // the last included, are marked visited and the current place stays. Example:
                // three places with current at index 2 marks all three. An empty list matches
                // neither branch.
                previousVisited && currentPlacePosition == places.size - 1 -> {
                    places.forEach {
                        Database().addVisitedPlace(tripId, it.itemId)
                    }
                }
            }
        }
    }

    /**
     * Manager that does specified actions for currently loaded audio trip.
     * */
    inner class ActiveTripManager(val tripId: Int) {
        /**
         * Each call builds a new GeneralManager. It keeps nothing of its own beyond the outer
         * repositories, so nothing is lost between calls.
         */
        fun observeAudioTrip() = GeneralManager().observeAudioTrip(tripId)

        fun observeVisitedPlaces() = GeneralManager().observeVisitedPlaces(tripId)

        fun observeCurrentPlace() = GeneralManager().observeCurrentPlace(tripId)

        /**
         * Returns the LiveData held by AudioGuidePreferences, which is shared by every manager and
         * not filtered by tripId.
         */
        fun observeNewAudioPlace(): MutableLiveData<AudioPlace> = AudioGuidePreferences.newAudioPlace

        fun observeNewAudioPlaceEvent(): MutableLiveData<LifecycledObject<AudioPlace>> =
            AudioGuidePreferences.newAudioPlaceEvent

        suspend fun setCurrentPlace(itemId: Int, previousVisited: Boolean) {
            GeneralManager().setCurrentPlace(tripId, itemId, previousVisited)
        }

        suspend fun moveToTheNext(itemId: Int, previousVisited: Boolean = true) {
            GeneralManager().moveToTheNext(tripId, itemId, previousVisited)
        }

        suspend fun moveToTheNextTripPosition(previousVisited: Boolean = true) {
            GeneralManager().moveToTheNextTripPosition(tripId, previousVisited)
        }

        suspend fun addCurrentPlaceToVisited() {
            GeneralManager().addCurrentPlaceToVisited(tripId)
        }
    }

    /**
     * Methods to interact with database
     * */
    inner class Database {

        /**
         * Remove audio trip from database.
         *
         * @return boolean if method was successful
         * */
        suspend fun removeAudioTrip(tripId: Int): Boolean {
            // A nonzero repository result counts as success. Zero, such as for an unknown id,
            // gives false.
            return audioTripRepository.removeAudioTrip(tripId) != 0
        }

        /**
         * Remove all visited places from specified audio trip and reset its current place
         * */
        suspend fun removeAudioTripHistory(tripId: Int) {
            visitedPlacesRepository.removeVisitedPlaces(tripId)
            // Visited places are cleared first, then the current place goes back to the lowest
            // position. A trip with no places keeps its current place.
            resetCurrentPlace(tripId)
        }

        /**
         * Add given place to visited places of specified audio trip
         * */
        suspend fun addVisitedPlace(tripId: Int, itemId: Int): Int {
            return visitedPlacesRepository.addVisitedPlace(
                VisitedPlace(tripId, itemId)
            )
        }

        /**
         * Insert a new audio trip to database. Generates needed values for the trip itself and for all given audio places
         * */
        suspend fun addAudioTrip(
            tripId: Int,
            name: String,
            audioGuidePlaceList: List<AudioguidePlace>
        ) {
            // Writing the trip must come first, because resetCurrentPlace reads the places just
            // stored to choose the first one.
            updateAudioTrip(tripId, name, audioGuidePlaceList)
            resetCurrentPlace(tripId)
        }

        /**
         * Update audio trip in database. If trip is not set in database, it will be created.
         * */
        suspend fun updateAudioTrip(
            tripId: Int,
            name: String,
            audioGuidePlaceList: List<AudioguidePlace>
        ) {
            // Update is delete then insert, so a missing trip is simply created, and the removal
            // flag is ignored. Unlike addAudioTrip, this does not reset the current place.
            removeAudioTrip(tripId)
            val trip = AudioTripWithPlaces(AudioTrip(tripId, name)).apply {
                // Every converted place gets this tripId, tying it to the trip being inserted.
                audioPlaces = prepareAudioList(tripId, audioGuidePlaceList)
            }
            audioTripRepository.addAudioTripWithPlaces(trip)
        }
    }

    /**
     * Converts list of AudioguidePlace to list of AudioPlace
     * */
    private fun prepareAudioList(tripId: Int, audioGuidePlaceList: List<AudioguidePlace>) =
        audioGuidePlaceList.map { guidePlace ->
            val place = AudioPlace(
                guidePlace.name,
                guidePlace.latitude,
                guidePlace.longitude,
                guidePlace.locationRadius,
                tripId = tripId,
                itemId = guidePlace.itemId,
                position = guidePlace.position,
                beaconId = guidePlace.beaconId
            )
            // file must be a String for URL and FILE and an Int for RESOURCE, or the casts throw
            // ClassCastException. URL and FILE both end up in uri.
            when (guidePlace.type) {
                AudioType.URL -> place.uri = guidePlace.file as String
                AudioType.RESOURCE -> place.resourceId = guidePlace.file as Int
                AudioType.FILE -> place.uri = guidePlace.file as String
            }
            place
        }
}
