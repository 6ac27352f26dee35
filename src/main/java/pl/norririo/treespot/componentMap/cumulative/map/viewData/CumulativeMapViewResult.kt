/*
 * Reducers for the cumulative map view state. Each result takes the previous
 * CumulativeMapViewState and returns a copy in which only the fields it names differ, so results
 * can be applied one after another in any mix. Classes carry the new value, while objects are
 * stateless and only clear or rearrange existing fields.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.commonMap.poi.Poi
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.guideCommon.segment.StyledSegment

sealed class CumulativeMapViewResult : ViewResult<CumulativeMapViewState> {
    /**
     * Replaces the whole pois list and does not merge it. An empty places list leaves the state
     * with no pois.
     */
    class PlacesLoaded(private val places: List<AppPlace>) : CumulativeMapViewResult() {
        /**
         * Each place becomes a Poi that also copies photoYear into photoDate and oldPhoto into
         * oldphoto.
         */
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState =
            lastState.copy(pois = places.map { place ->
                Poi(
                    place,
                    photoDate = place.photoYear,
                    oldphoto = place.oldPhoto
                )
            })
    }

    /**
     * Replaces segments wholesale, and earlier segments are dropped.
     */
    class SegmentsLoaded(private val segments: List<StyledSegment>) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState =
            lastState.copy(segments = segments)
    }

    class OnTripSelected(private val mapRoute: MapRoute) : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(selectedTrip = mapRoute)
        }

    }

    /**
     * Clearing to null is how the state shows that no trip is selected.
     */
    object OnTripDeselected : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(selectedTrip = null)
        }

    }

    /**
     * Both values are read from lastState before copying, so the swap is exact. For example, start
     * A and end null become start null and end A, and swapping twice restores the original.
     */
    object SwapNavigationPoints : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(
                navigationStartPoint = lastState.navigationEndPoint,
                navigationEndPoint = lastState.navigationStartPoint,
            )
        }

    }

    /**
     * Only the start is cleared, and the end point is kept.
     */
    object OnNavigationStartPointCleared : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(navigationStartPoint = null)
        }

    }

    object OnNavigationEndPointCleared : CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(navigationEndPoint = null)
        }

    }

    /**
     * Overwrites any earlier start point, so a new selection replaces rather than adds.
     */
    class OnNavigationStartPointSelected(private val position: LatLngAlt) :
        CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(navigationStartPoint = position)
        }

    }

    class OnNavigationEndPointSelected(private val position: LatLngAlt) :
        CumulativeMapViewResult() {
        override fun toViewState(lastState: CumulativeMapViewState): CumulativeMapViewState {
            return lastState.copy(navigationEndPoint = position)
        }

    }
}
