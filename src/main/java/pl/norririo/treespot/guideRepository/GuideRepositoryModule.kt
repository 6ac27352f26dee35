/*
 * Builds the Koin module that provides each guide repository as one shared instance. Each is
 * registered under its interface, so callers ask for the interface.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideRepository.modifier.SqlModifierRepresentationRepository
import pl.norririo.treespot.guideRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.guideRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.guideRepository.place.SqlPlaceDetailRepository
import pl.norririo.treespot.guideRepository.place.SqlPlaceRepository
import pl.norririo.treespot.guideRepository.trip.SqlTripRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * The guide's repositories on the app's database.
 */
object GuideRepositoryModule {
    /**
     * Each call returns a new Module value; the definitions inside it create their instances
     * lazily, on the first request.
     */
    operator fun invoke(): Module = module {
        single { SqlPlaceRepository() } bind PlaceRepository::class
        single { SqlParameterRepository() } bind ParameterRepository::class
        single { SqlItemMultimediaRepository() } bind ItemMultimediaRepository::class
        // The three get() calls resolve by constructor type. The multimedia and parameter
        // repositories come from this module. CategoryRepository has no definition here, so it
        // must come from a module started alongside, or resolution fails at the first request.
        single { SqlPlaceDetailRepository(get(), get(), get()) } bind PlaceDetailRepository::class
        single { SqlModifierRepresentationRepository(get()) } bind ModifierRepresentationRepository::class
        single { SqlTripRepository(get()) } bind TripRepository::class
    }
}
