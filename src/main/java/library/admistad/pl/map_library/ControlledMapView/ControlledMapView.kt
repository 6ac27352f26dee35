/*
 * Wraps a Google MapView in a frame layout and holds work back until getMapAsync delivers the map.
 * It then installs listeners that first feed the cloud engine and then the registered actions, and
 * it runs the queued blocks in the order they were added. Clouds get their screen positions from
 * the map's projection. The host must forward its lifecycle calls, because the map is not driven
 * by them otherwise.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import pl.norririo.android_map_engine.android.AndroidMapView
import pl.norririo.android_map_engine.cloud.CloudContainer
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.map_engine.engine.BaseMapEngine

/**
 * A Google map with the clouds drawn over it. Code reaches the map through [runOnMap] once it is
 * ready, and adds actions for clicks, long clicks and camera moves; a long-click or camera action
 * that returns true stops the actions after it.
 */
class ControlledMapView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), AndroidMapView {

    private val mapView = MapView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    private var map: GoogleMap? = null
    /**
     * Blocks asked for before the map exists wait here and are emptied once the map arrives.
     */
    private val waiting = ArrayList<(GoogleMap) -> Unit>()

    private val clickActions = ArrayList<(LatLng, GoogleMap) -> Unit>()
    private val longClickActions = ArrayList<(GoogleMap, LatLng) -> Boolean>()
    private val cameraMoveActions = ArrayList<(GoogleMap) -> Boolean>()

    private val engine = GoogleMapEngine()

    /**
     * Turns a cloud's map position into screen pixels. It needs map to be set already.
     */
    override val cloudContainer = CloudContainer(this) { position ->
        val point = map!!.projection.toScreenLocation(position.toGoogleLatLng())
        PointF(point.x.toFloat(), point.y.toFloat())
    }

    init {
        mapView.getMapAsync { googleMap ->
            map = googleMap
            // If the engine reports the click as handled, the click actions are skipped. Each list
            // is copied first, so an action may add another action while the list is being looped.
            googleMap.setOnMapClickListener { latLng ->
                if (!engine.clicked(latLng)) clickActions.toList().forEach { it(latLng, googleMap) }
            }
            // any stops at the first action that returns true, so later actions do not run.
            googleMap.setOnMapLongClickListener { latLng -> longClickActions.toList().any { it(googleMap, latLng) } }
            googleMap.setOnCameraMoveListener {
                // The engine is told first, so the clouds follow the camera before the move
                // actions run.
                engine.moved()
                cameraMoveActions.toList().any { it(googleMap) }
            }
            onEngineCreated(engine)
            // The queue is copied and cleared before it runs, so no block runs twice.
            waiting.toList().also { waiting.clear() }.forEach { it(googleMap) }
        }
    }

    fun runOnMap(block: (GoogleMap) -> Unit) {
        // block returns Unit, which is never null, so the elvis adds to the queue only when map is
        // still null.
        map?.let(block) ?: waiting.add(block)
    }

    fun addOnMapClickAction(action: (LatLng, GoogleMap) -> Unit) {
        clickActions += action
    }

    fun addOnMapLongClickAction(action: (GoogleMap, LatLng) -> Boolean) {
        longClickActions += action
    }

    fun addOnMapCameraMoveAction(action: (GoogleMap) -> Boolean) {
        cameraMoveActions += action
    }

    /** The host's lifecycle, handed on to the map. */
    fun onStart() = mapView.onStart()
    fun onResume() = mapView.onResume()
    fun onPause() = mapView.onPause()
    fun onStop() = mapView.onStop()
    fun onLowMemory() = mapView.onLowMemory()
    fun onDestroy() = mapView.onDestroy()

    /**
     * The engine is handed out only after the map exists, through the same queue.
     */
    override fun postOnMap(block: (BaseMapEngine<Bitmap, *, *, *>) -> Unit) = runOnMap { block(engine) }

    /**
     * The Google map as the map engine that the clouds listen to.
     */
    private class GoogleMapEngine : BaseMapEngine<Bitmap, Marker, Any, GoogleMap>() {
        fun moved() = notifyMapMoved()
        fun clicked(position: LatLng) = notifyMapClicked(position.toLatLngAlt())
    }
}
