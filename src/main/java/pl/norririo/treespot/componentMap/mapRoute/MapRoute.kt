/*
 * Holds what is shown for one route on the map: name, photo, duration, length, segments, points of
 * interest, a detail connection and optional navigation state. getPointsForChart builds on
 * getSegmentsFromMainPath. It keeps only segments flagged as main path, orders them by their order
 * attribute, and joins their points into one list, flipping any segment marked reversed.
 */
package pl.norririo.treespot.componentMap.mapRoute

import kotlin.time.Duration
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.commonModel.model.place.AppPlace
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute

data class MapRoute(
    val name: String,
    val photo: Photo,
    val duration: Duration,
    val length: Distance,
    val segments: List<SegmentWithAttribute>,
    val pois: List<AppPlace>,
    val mapRouteDetailConnection: MapRouteDetailConnection,
    val navigation: Navigation?,
    val navigationMessage: NavigationMessage?,
) {

    /**
     * sortedBy is stable, so segments with equal order keep their list order. An empty list, or
     * one with no main-path segments, gives an empty result.
     */
    fun getSegmentsFromMainPath(): List<SegmentWithAttribute> {
        return segments
            .filter { segmentWithAttribute ->
                segmentWithAttribute.attribute.inMainPathOrRoute
            }
            .sortedBy { segmentWithAttribute -> segmentWithAttribute.attribute.order }
    }

    fun getPointsForChart(): List<MapPoint> {
        return getSegmentsFromMainPath().flatMap { segmentWithAttribute ->
            val segment = segmentWithAttribute.segment
            // Example: segment A (order 1, points p1,p2) and reversed segment B (order 2, points
            // q1,q2) give p1,p2,q2,q1. Points shared between neighbouring segments are not
            // deduplicated.
            if (segmentWithAttribute.attribute.isReversed) segment.getPoints().reversed() else segment.getPoints()
        }
    }
}
