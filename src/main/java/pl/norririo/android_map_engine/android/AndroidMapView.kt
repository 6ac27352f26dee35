/*
 * Once the engine exists, wires the map to the cloud container: each map move repositions the
 * clouds, and each map click hides every cloud.
 */
package pl.norririo.android_map_engine.android

import android.graphics.Bitmap
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.map_engine.engine.BaseMapEngine
import pl.norririo.map_engine.mapView.MapView

interface AndroidMapView: MapView<Bitmap> {

    val cloudContainer: CloudContainer

    override fun onEngineCreated(engine: BaseMapEngine<Bitmap, *, *, *>) {
        initializeCloudContainer()
    }

    private fun initializeCloudContainer() {
        postOnMap {map ->
            map.addOnMapMoveListener { cloudContainer.onMapMoved() }

            map.addOnMapClickListener {
                cloudContainer.hideAllClouds()
                false
            }
        }
    }

}
