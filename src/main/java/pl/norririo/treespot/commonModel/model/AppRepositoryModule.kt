/*
 * Registers the place repositories in a Koin module as singletons, so each is built once and then
 * injected wherever its interface is requested.
 */
package pl.norririo.treespot.commonModel.model

import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceDetailRepository
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceDetailRepositoryImpl
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepositoryImpl

object AppRepositoryModule {
    val module = module {
        //Repositories
        single {
            // Koin fills these three arguments from existing definitions by type; a missing
            // definition fails only when this singleton is first created.
            AppPlaceRepositoryImpl(
                get(),
                get(),
                get()
            )
        } bind AppPlaceRepository::class
        single { AppPlaceDetailRepositoryImpl(get()) } bind AppPlaceDetailRepository::class
    }
}
