/*
 * Builds a map route from a trip without asking the route finder, so load returns Ok whenever it
 * completes. The trip's segments keep their list order and their points are joined end to end into
 * one path. That path gives the length, the walking time and the navigation's track, and the
 * trip's places become both the points of interest and the navigation's places.
 */
package pl.norririo.treespot.componentMap.mapRoute

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import kotlin.time.Duration.Companion.seconds
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.treespot.commonModel.model.place.repository.AppPlaceRepository
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder

/**
 * A trip picked on the map as a route: its segments in order, its places in the trip's order, its
 * length along the path and the time it takes at a walking pace. Navigation follows the path and
 * tells of the places ahead.
 */
class TripMapRouteProvider(private val trip: Trip, private val appPlaceRepository: AppPlaceRepository) : MapRouteProvider {

    override suspend fun load(): Result<MapRoute, HttpRouteFinder.Error> {
        // Each segment's index in the trip becomes its order; segment ids must be Int for the cast
        // to succeed.
        val segments = trip.segments.mapIndexed { order, segment ->
            SegmentWithAttribute(segment, SegmentAttribute(segment.id as Int, inMainPathOrRoute = true, order = order, isReversed = false))
        }
        val points = segments.flatMap { it.getPoints() }
        // Sums the distance between each pair of neighbouring points, e.g. three points 100 m and
        // 50 m apart give 150 m; fewer than two points give 0.
        val metres = points.zipWithNext { a, b -> a.distanceToPoint(b).getInMeters() }.sum()
        val pois = appPlaceRepository.getPlaces(
            ItemSqlBuilder().filterByType { it.place() }.withSimple().withPostalCode().withCity()
                .filterByTripId { it.equalTo(trip.id.rawValue) }.buildSql()
        )
        // The duration divides the metres by about 1.39 m/s, so a 5 km path takes 3600 s; the
        // route has no detail screen and no navigation message yet.
        return Ok(
            MapRoute(
                name = trip.name,
                photo = Photo.Url(UrlProvider.getItemPictureUrl(trip.photoId.toString(), ImageSize.MEDIUM)),
                duration = (metres / WALKING_METRES_PER_SECOND).seconds,
                length = Distance(metres, DistanceUnit.METER),
                segments = segments,
                pois = pois,
                mapRouteDetailConnection = MapRouteDetailConnection.CannotStartDetail,
                navigation = Navigation(points, pois.map { it.position }, NavigationConfiguration()),
                navigationMessage = null
            )
        )
    }

    private companion object {
        /** 5 km/h. */
        const val WALKING_METRES_PER_SECOND = 5000.0 / 3600
    }
}
