package pl.norririo.map_engine.mapView

import pl.norririo.map_engine.engine.BaseMapEngine

/**
 * A view showing a map engine's map of images of type [B].
 */
interface MapView<B> {

    /**
     * Called once the view's engine exists.
     */
    fun onEngineCreated(engine: BaseMapEngine<B, *, *, *>) {}

    /**
     * Runs the block with the engine as soon as it exists.
     */
    fun postOnMap(block: (BaseMapEngine<B, *, *, *>) -> Unit)
}
