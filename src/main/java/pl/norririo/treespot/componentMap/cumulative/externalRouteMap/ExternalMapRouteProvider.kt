/*
 * Loads a map route by asking an HTTP route finder for a path through the positions of a route
 * specification, then turns the found trace into a route with one segment. The provider is
 * serializable and holds only the navigation type and the specification. The route finder is
 * looked up from Koin on each load, and a finder error is returned unchanged.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteSpecification
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.mapRoute.MapRoute
import pl.norririo.treespot.componentMap.mapRoute.MapRouteDetailConnection
import pl.norririo.treespot.componentMap.mapRoute.MapRouteProvider
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.guideCommon.segment.SegmentWithAttribute
import pl.norririo.treespot.guideCommon.segment.attribute.SegmentAttribute
import pl.norririo.treespot.mapServices.routeFinder.HttpRouteFinder
import pl.norririo.treespot.mapServices.routeFinder.RoutingResult

/**
 * The navigation type is written with a custom serializer, and the specification type must itself
 * be serializable for this class to serialize.
 */
@Serializable
class ExternalMapRouteProvider(
    @Serializable(with = NavigationTypeSerializer::class)
    val navigationType: NavigationType,
    val specification: FindRouteSpecification
) : MapRouteProvider, KoinComponent {

    override suspend fun load(): Result<MapRoute, HttpRouteFinder.Error> {
        // Looked up through Koin on every call, so no finder is part of the serialized fields; a
        // missing Koin definition throws here instead of giving an error Result.
        val httpRouteFinder: HttpRouteFinder = get()
        // Result.map runs asMapRoute only on success, and an error result passes through
        // untouched.
        return httpRouteFinder
            .findRoute(
                navigationType = navigationType,
                points = specification.points.map { point -> point.position }
            )
            .map(::asMapRoute)
    }

    private fun asMapRoute(routingResult: RoutingResult): MapRoute {
        // The route's duration and distance are copied directly from these attributes.
        val attributes = routingResult.foundRoute.attributes
        // The same converted list feeds both the segment and the navigation, so a trace of N
        // points gives one segment and a navigation path with those same N points.
        val points = routingResult.foundRoute.trace.points.map { point -> MapPoint.from(point) }
        // Segment id 1 pairs with the empty attribute created with id 1 below.
        val mapSegment = CustomMapSegment(id = 1, segmentPoints = points)
        // A found route cannot open details. Navigation follows the
        // same trace points.
        return MapRoute(
            name = "Wyznaczona trasa",
            photo = Photo.Resource(R.drawable.navigation_icon),
            duration = attributes.duration,
            length = attributes.distance,
            segments = listOf(
                SegmentWithAttribute(mapSegment, SegmentAttribute.createEmpty(id = 1))
            ),
            pois = emptyList(),
            mapRouteDetailConnection = MapRouteDetailConnection.CannotStartDetail,
            navigation = Navigation(
                points,
                emptyList(),
                NavigationConfiguration()
            ),
            navigationMessage = null
        )
    }
}
