package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * A move of the map's camera, independent of the map engine that carries it out.
 */
sealed class CameraPositionUpdate {

    /**
     * To a point; a null zoom, bearing or tilt keeps the camera's. With dontZoomOut a smaller zoom
     * than the current one is ignored.
     */
    class ToPointZoom(
        latLng: LatLngAlt,
        val zoom: Double? = null,
        val animate: Boolean = true,
        val bearing: Double? = null,
        val tilt: Double? = null,
        val dontZoomOut: Boolean = false
    ) : CameraPositionUpdate() {
        val latLng: LatLngAlt = latLng
    }

    /**
     * Keeps the camera's target and changes the given attributes.
     */
    class WithAttributes(
        val bearing: Double? = null,
        val zoom: Double? = null,
        val dontZoomOut: Boolean = false,
        val animate: Boolean = true
    ) : CameraPositionUpdate()

    class ToPoint(val latLng: LatLngAlt, val animate: Boolean) : CameraPositionUpdate()

    /**
     * Fits all the points, with the padding in pixels around them.
     */
    class ToPointList(val points: List<LatLngAlt>, val padding: Int, val animate: Boolean) : CameraPositionUpdate()

    /**
     * Fits all the points with a padding for each edge, for engines that can.
     */
    class ToPointListCustomPadding(
        val points: List<LatLngAlt>,
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int,
        val animate: Boolean
    ) : CameraPositionUpdate()
}
