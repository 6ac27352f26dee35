package pl.norririo.library.navigationEngine.navigation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.configuration.NavigationConfiguration
import pl.norririo.library.navigationEngine.state.NavigationResult
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceUnit
import kotlin.math.cos

/**
 * A route to be navigated: its path, the points where the user is told what to do, and how the
 * user's position is judged.
 */
data class Navigation(
    val points: List<LatLngAlt>,
    val commandPoints: List<LatLngAlt>,
    val configuration: NavigationConfiguration
) {

    /**
     * Where the user stands against the path: off it farther than the configuration allows, at
     * its end, or on it with the command points still ahead.
     */
    fun messageFor(position: LatLngAlt): NavigationMessage {
        val (index, metresOff) = points.indices.map { it to position.metresTo(it) }.minByOrNull { it.second }
            ?: return NavigationMessage(NavigationResult.Finished)
        val result = when {
            position.distanceToPoint(points.last()).getInMeters() <= configuration.finishDistance -> NavigationResult.Finished
            metresOff > configuration.outOfRouteDistance -> NavigationResult.OutOfRoute
            else -> NavigationResult.OnRoute
        }
        // Off the route or at its end nothing lies ahead of the user.
        val ahead = if (result != NavigationResult.OnRoute) emptyList() else commandPoints.filter { command -> points.indexOfFirst { it.distanceToPoint(command).getInMeters() < 1 } >= index }
            .map { NavigationCommand(it, position.distanceToPoint(it)) }
        return NavigationMessage(result, CommandsAheadOfUser(ahead))
    }

    /**
     * Metres from the position to the part of the path from the point at index to the next one.
     */
    private fun LatLngAlt.metresTo(index: Int): Double {
        val from = points[index]
        val to = points.getOrNull(index + 1) ?: return distanceToPoint(from).getInMeters()
        val scale = cos(Math.toRadians(from.latitude))
        val (dx, dy) = (to.longitude - from.longitude) * scale to to.latitude - from.latitude
        val (px, py) = (longitude - from.longitude) * scale to latitude - from.latitude
        val along = if (dx == 0.0 && dy == 0.0) 0.0 else ((px * dx + py * dy) / (dx * dx + dy * dy)).coerceIn(0.0, 1.0)
        return distanceToPoint(LatLngAlt(from.latitude + along * dy, from.longitude + along * dx / scale)).getInMeters()
    }
}

/**
 * A point of the route where the user is told what to do, and how far away it is.
 */
data class NavigationCommand(val point: LatLngAlt, val distance: Distance)

class CommandsAheadOfUser(val commands: List<NavigationCommand>) {
    val closestCommand: NavigationCommand? get() = commands.minByOrNull { it.distance.toDouble(DistanceUnit.METER) }
}

/**
 * What a navigation says of the user's latest position; a null result before any position.
 */
data class NavigationMessage(val result: NavigationResult?, val commandsAheadOfUser: CommandsAheadOfUser? = null)
