/*
 * Holds an ordered route; construction throws IllegalStateException when fewer than two points are
 * given.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import kotlinx.serialization.Serializable

@Serializable
class FindRouteSpecification(
    val points: List<FindRoutePoint>
) {
    init {
        check(points.size >= 2)
    }
}
