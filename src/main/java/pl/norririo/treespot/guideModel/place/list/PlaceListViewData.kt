/*
 * Defines the place list's view state and the two results, each of which changes one field of the
 * last state and leaves the other as it was.
 */
package pl.norririo.treespot.guideModel.place.list

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.guideCommon.category.Category

/**
 * Starts with no places and the map button shown.
 */
data class PlaceListViewState(val places: List<AppPlace> = emptyList(), val showMapButton: Boolean = true)

sealed class PlaceListViewResult : ViewResult<PlaceListViewState> {

    class PlacesLoaded(val places: List<AppPlace>) : PlaceListViewResult() {
        /**
         * Visibility survives a reload because copy keeps showMapButton.
         */
        override fun toViewState(lastState: PlaceListViewState) = lastState.copy(places = places)
    }

    class MapButtonVisibilityChanged(val visible: Boolean) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState) = lastState.copy(showMapButton = visible)
    }
}

/**
 * The categories the list is narrowed to; none means all.
 */
data class CategoriesModifiers(val categories: List<Category.Child>)
