package pl.norririo.map_engine.engine

import pl.norririo.library.latLngAlt.LatLng

/**
 * A map drawn by some engine: its images of type [B], markers [M], overlays [O] and camera [C].
 * It tells its listeners when the camera moves and when the map is clicked; a click listener that
 * returns true consumes the click.
 */
abstract class BaseMapEngine<B, M, O, C> {

    private val moveListeners = ArrayList<() -> Unit>()
    private val clickListeners = ArrayList<(LatLng) -> Boolean>()

    fun addOnMapMoveListener(listener: () -> Unit) {
        moveListeners += listener
    }

    fun addOnMapClickListener(listener: (LatLng) -> Boolean) {
        clickListeners += listener
    }

    protected fun notifyMapMoved() = moveListeners.forEach { it() }

    /**
     * Returns whether a listener consumed the click.
     */
    protected fun notifyMapClicked(position: LatLng): Boolean = clickListeners.any { it(position) }
}
