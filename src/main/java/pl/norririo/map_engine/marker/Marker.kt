package pl.norririo.map_engine.marker

import pl.norririo.library.latLngAlt.LatLng

/**
 * A marker shown by a map engine.
 */
interface Marker {
    val position: LatLng
}
