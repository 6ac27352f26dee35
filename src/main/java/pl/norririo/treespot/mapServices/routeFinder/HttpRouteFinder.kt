/*
 * Posts a JSON request with the navigation type's raw name and the points to the configured URL. A
 * successful response is turned into a RoutingResult: its points become the trace, its distance is
 * read as metres and its duration as whole seconds. A failure from tryToPost is returned as
 * Error.Http around the HttpError.
 */
package pl.norririo.treespot.mapServices.routeFinder

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import com.github.michaelbull.result.mapError
import io.ktor.client.HttpClient
import io.ktor.client.request.accept
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.Serializable
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.methods.tryToPost
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceUnit

/**
 * The route finder's client: it posts the navigation type and the points, in their order, and
 * reads the route found through them (its points as [latitude, longitude, altitude], its length
 * in metres and its time in seconds).
 */
class HttpRouteFinder(private val url: String, private val client: HttpClient) {

    /**
     * Http is the only failure case callers have to handle.
     */
    sealed class Error {
        class Http(val httpError: HttpError) : Error()
    }

    suspend fun findRoute(navigationType: NavigationType, points: List<LatLngAlt>): Result<RoutingResult, Error> =
        client.tryToPost<RouteResponse>(url) {
            contentType(ContentType.Application.Json)
            accept(ContentType.Application.Json)
            // The request is serialised from RouteRequest, with each point written by
            // LatLngAltSerializer.
            body = RouteRequest(navigationType.rawType, points)
        }.map { response ->
            RoutingResult(
                RoutingResult.FoundRoute(
                    RoutingResult.Trace(response.points),
                    RoutingResult.Attributes(Distance(response.distance, DistanceUnit.METER), response.duration.seconds)
                )
            )
        }.mapError { Error.Http(it) }

    /**
     * The property names are the JSON keys: type and points in the request.
     */
    @Serializable
    internal class RouteRequest(val type: String, val points: List<@Serializable(with = LatLngAltSerializer::class) LatLngAlt>)

    /**
     * The response must carry points, distance and duration; duration is a Long that is read as
     * seconds.
     */
    @Serializable
    internal class RouteResponse(
        val points: List<@Serializable(with = LatLngAltSerializer::class) LatLngAlt>,
        val distance: Double,
        val duration: Long
    )
}
