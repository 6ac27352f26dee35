package pl.norririo.treespot.mapServices.routeFinder

import kotlin.time.Duration
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance

/**
 * The route that the route finder found: its trace and how long it is to travel.
 */
class RoutingResult(val foundRoute: FoundRoute) {

    class FoundRoute(val trace: Trace, val attributes: Attributes)

    class Trace(val points: List<LatLngAlt>)

    class Attributes(val distance: Distance, val duration: Duration)
}
