/*
 * Holds a route being drafted with a count of invalid points, and yields a final specification
 * only when it is complete.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import kotlinx.serialization.Serializable

@Serializable
data class FindRouteSpecificationSketch(
    val points: List<FindRouteSketchPoint>,
    val incorrectPoints: Int,
) {
    fun asFinalSpecification(): FindRouteSpecification? {
        return if (points.size < 2) null
        else if (incorrectPoints > 0) null
        else {
            // runCatching turns any constructor failure into null, so callers get null instead of
            // an exception.
            runCatching { FindRouteSpecification(points.map { point -> point.findRoutePoint }) }.getOrNull()
        }
    }

    fun isEmpty() = points.isEmpty()
}
