package pl.norririo.framework.core.destination

import android.os.Bundle

private const val NAVIGATION_DESTINATION = "NAVIGATION_DESTINATION"

/**
 * One screen to open: its destination id and the arguments it gets.
 */
class Destination(val id: Int, val bundle: Bundle?)

/**
 * Builds the screens to open, in the order they are pushed.
 */
interface DestinationCreator {
    fun navigate(): List<Destination>
}

fun Bundle.putNavigationDestination(destination: Int): Bundle = apply {
    putInt(NAVIGATION_DESTINATION, destination)
}

/**
 * The destination written by putNavigationDestination, or null when there is none.
 */
val Bundle.navigationDestination: Int?
    get() = getInt(NAVIGATION_DESTINATION, -1).takeIf { it != -1 }
