/*
 * Holds the flags and the places that the favourites list screen renders; each
 * FavouritesListViewResult builds the next state by copying the last one.
 */
package pl.norririo.treespot.componentFavourites.model.viewData

import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.componentFavourites.model.FavouritesSettings

data class FavouritesListViewState(

    val showSuccess: Boolean = false,

    val showLoading: Boolean = false,

    val showEmpty: Boolean = false,

    val showError: Boolean = false,

    val type: FavouritesSettings.FavouriteType = FavouritesSettings.FavouriteType.PLACE,

    val places: List<AppPlace> = emptyList()

) {
    /**
     * Derived from places, so it stays in step with every copy without being set.
     */
    val showButtonMap: Boolean
        get() = places.isNotEmpty()
}
