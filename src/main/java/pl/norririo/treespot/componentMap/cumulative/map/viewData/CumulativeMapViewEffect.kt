/*
 * One-off events for the cumulative map screen, kept apart from the persistent view state. Being
 * sealed, a when over them can be exhaustive. Cases with data carry a camera update, a clicked
 * position, clicked trips, a selected route or a navigation endpoint. The object cases carry
 * nothing, and each is a single shared instance.
 */
package pl.norririo.treespot.componentMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.guideCommon.trip.ClickedTrips

sealed class CumulativeMapViewEffect {
    class MoveToPosition(val cameraPositionUpdate: CameraPositionUpdate) :
        CumulativeMapViewEffect()

    class ClickedInMap(val latLngAlt: LatLngAlt) :
        CumulativeMapViewEffect()

    class ShowClickedTrips(val trips: ClickedTrips) :
        CumulativeMapViewEffect()

    class OnTripSelected(val mapRoute: MapRoute) : CumulativeMapViewEffect()
    object FollowUserLocation : CumulativeMapViewEffect()

    object StopFollowingUserLocation : CumulativeMapViewEffect()

    /**
     * Only a position is carried, and recording it in state happens through the matching view
     * result.
     */
    class OnNavigationStartPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()

    class OnNavigationEndPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()

    object ShowBottomFiltering : CumulativeMapViewEffect()

    object HideBottomFiltering : CumulativeMapViewEffect()

}
