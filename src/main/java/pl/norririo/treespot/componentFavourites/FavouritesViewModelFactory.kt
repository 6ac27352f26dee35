/*
 * Builds a FavouritesViewModel from a Koin scope, typed as a function of scope and parameters so
 * it can serve as a Koin definition lambda.
 */
package pl.norririo.treespot.componentFavourites

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.componentFavourites.model.FavouritesViewModel
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

internal object FavouritesViewModelFactory : (Scope, ParametersHolder) -> FavouritesViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FavouritesViewModel {
        // Both repositories must be resolvable from the scope, because Koin's get fails when a
        // definition is missing.
        return FavouritesViewModel(
            scope.get<AppPlaceRepository>(),
            scope.get<FavouritesRepository>(),
        )
    }
}
