/*
 * Holds what a place detail screen shows: the place, success, error, loading and multimedia-reload
 * flags, distance from the user, and photo year and author.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.commonModel.model.place.AppPlaceDetail

/**
 * Every field has a default, so PlaceDetailViewState() gives an empty start state with no place,
 * no distance or photo details, and all flags false.
 */
data class PlaceDetailViewState(
    val placeDetail: AppPlaceDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val reloadMultimedia: Boolean = false,
    val distanceFromUser: Distance? = null,
    val photoYear: Int? = null,
    val photoAuthor: String? = null,
)
