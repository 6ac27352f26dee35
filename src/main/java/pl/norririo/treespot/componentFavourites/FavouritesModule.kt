/*
 * Registers PlannerFavouritesRepository once as the FavouritesRepository, and
 * FavouritesViewModelFactory as a factory definition, so each request gets a new instance.
 */
package pl.norririo.treespot.componentFavourites

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.treespot.guideRepository.favourites.PlannerFavouritesRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

object FavouritesModule {
    operator fun invoke(): Module = module {
        single { PlannerFavouritesRepository() } bind FavouritesRepository::class
        factory(definition = FavouritesViewModelFactory)
    }
}
