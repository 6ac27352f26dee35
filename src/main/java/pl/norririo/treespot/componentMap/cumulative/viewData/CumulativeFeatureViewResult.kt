/*
 * Reducers that each turn a result into a copy of the previous CumulativeFeatureViewState,
 * changing only the fields that result concerns.
 */
package pl.norririo.treespot.componentMap.cumulative.viewData

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.model.place.AppPlace

sealed class CumulativeFeatureViewResult : ViewResult<CumulativeFeatureViewState> {

    class ShowArNavigation(val appPlace: AppPlace) : CumulativeFeatureViewResult() {
        override fun toViewState(lastState: CumulativeFeatureViewState): CumulativeFeatureViewState {
            return lastState.copy(navigateArItem = appPlace)
        }

    }

    /**
     * Clears the AR target but leaves showArButton as it was. Later location updates with no
     * target do not reset it either.
     */
    object HideArNavigation : CumulativeFeatureViewResult() {
        override fun toViewState(lastState: CumulativeFeatureViewState): CumulativeFeatureViewState {
            return lastState.copy(navigateArItem = null)
        }
    }

    class NewUserLocation(val userPosition: LatLng) : CumulativeFeatureViewResult() {
        override fun toViewState(lastState: CumulativeFeatureViewState): CumulativeFeatureViewState {
            return if (lastState.navigateArItem != null) {
                // The button turns on when the user is within AppConstants.minArDistance of the
                // place, with the boundary included, and turns off once they are farther away.
                // Without a target, only the position is stored.
                if (lastState.navigateArItem.position.distanceToPoint(userPosition) <= AppConstants.minArDistance) {
                    lastState.copy(userPosition = userPosition, showArButton = true)
                } else {
                    lastState.copy(userPosition = userPosition, showArButton = false)
                }
            } else {
                lastState.copy(userPosition = userPosition)
            }
        }
    }

}
