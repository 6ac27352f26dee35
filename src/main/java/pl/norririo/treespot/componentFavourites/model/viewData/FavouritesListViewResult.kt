/*
 * Turns each favourites-list outcome into the next view state by copying the previous state and
 * setting its flags. Loading and Error switch only the loading, success and error flags and keep
 * the current places. PlacesLoaded replaces the list and sets the type to place. FavouritesChanged
 * narrows the list the state already holds.
 */
package pl.norririo.treespot.componentFavourites.model.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.componentFavourites.model.FavouritesSettings

sealed class FavouritesListViewResult : ViewResult<FavouritesListViewState> {

    object Loading : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) = lastState.copy(
            showLoading = true,
            showSuccess = false,
            showError = false
        )
    }

    object Error : FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) = lastState.copy(
            showLoading = false,
            showSuccess = false,
            showError = true
        )
    }

    class PlacesLoaded(
        val places: List<AppPlace>
    ) : FavouritesListViewResult() {

        override fun toViewState(lastState: FavouritesListViewState) = lastState.copy(
            showSuccess = true,
            showEmpty = places.isEmpty(),
            showError = false,
            showLoading = false,
            type = FavouritesSettings.FavouriteType.PLACE,
            places = places
        )
    }

    class FavouritesChanged(
        val ids: List<Int>
    ) : FavouritesListViewResult() {

        override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState {
            // Keeps only the places whose raw id is in ids, so this can drop places but never add
            // them. For example, places with ids 1, 2 and 3 and ids [1, 3] leave two places, and
            // an empty ids list empties the list and sets showEmpty.
            val newPlaces = lastState.places.filter { ids.contains(it.id.rawValue) }
            return lastState.copy(
                showSuccess = true,
                showEmpty = newPlaces.isEmpty(),
                showError = false,
                showLoading = false,
                places = newPlaces
            )
        }
    }
}
