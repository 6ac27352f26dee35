/*
 * Pairs a route point with its index in a sketch; pairs are equal when point positions and indices
 * match, whatever the point's other fields, such as its name.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import kotlinx.serialization.Serializable

@Serializable
data class FindRouteSketchPoint(
    val findRoutePoint: FindRoutePoint,
    val index: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FindRouteSketchPoint

        if (findRoutePoint.position != other.findRoutePoint.position) return false

        return index == other.index
    }

    /**
     * Hashes the position only, so pairs equal by position and index always share a hash.
     */
    override fun hashCode(): Int {
        return findRoutePoint.position.hashCode()
    }

    override fun toString(): String {
        return "Point ${findRoutePoint.name} on index $index"
    }
}
