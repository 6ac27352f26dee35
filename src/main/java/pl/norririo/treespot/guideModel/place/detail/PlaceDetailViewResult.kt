/*
 * Turns each load outcome into a new PlaceDetailViewState by copying the previous one, so fields a
 * result does not set carry over. Each of the three results leaves exactly one of the loading,
 * success and error flags true.
 */
package pl.norririo.treespot.guideModel.place.detail

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonModel.model.place.AppPlaceDetail

sealed class PlaceDetailViewResult : ViewResult<PlaceDetailViewState> {

    object LoadingStarted : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState) = lastState.copy(
            showSuccess = false,
            showError = false,
            showLoading = true
        )
    }

    class OnPlaceLoaded(
        private val placeDetail: AppPlaceDetail,
        private val photoYear: Int?,
        private val photoAuthor: String?
    ) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            // The distance is null unless the last cached location is a Success and the place has
            // a position.
            val location = getLastCachedLocation()
            val distance = if (location is LocationState.Success && placeDetail.place.hasPosition) {
                location.location.toLatLngAlt().distanceToPoint(placeDetail.place.position)
            } else null
            // reloadMultimedia is true only when multimedia differs from the previous state's. On
            // the first load the previous placeDetail is null, so the comparison is against null.
            return lastState.copy(
                placeDetail = placeDetail,
                showSuccess = true,
                showError = false,
                showLoading = false,
                reloadMultimedia = placeDetail.multimedia != lastState.placeDetail?.multimedia,
                distanceFromUser = distance,
                photoYear = photoYear,
                photoAuthor = photoAuthor
            )
        }
    }

    /**
     * requestFailure is not written into the state; only the flags change.
     */
    class ErrorOccured(val requestFailure: RequestFailure) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState) = lastState.copy(
            showSuccess = false,
            showError = true,
            showLoading = false
        )
    }
}
