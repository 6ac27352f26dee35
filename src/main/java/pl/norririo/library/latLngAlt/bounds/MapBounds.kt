package pl.norririo.library.latLngAlt.bounds

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * The smallest box of latitudes and longitudes that holds the points.
 */
class MapBounds(val northEastLatLngAlt: LatLng, val southWestLatLngAlt: LatLng) {

    companion object {
        /**
         * No points, no bounds.
         */
        fun from(points: List<LatLngAlt>): MapBounds? = if (points.isEmpty()) null else MapBounds(
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
            LatLng(points.minOf { it.latitude }, points.minOf { it.longitude })
        )
    }
}
