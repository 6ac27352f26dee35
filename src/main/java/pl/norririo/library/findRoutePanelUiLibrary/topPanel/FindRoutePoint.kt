/*
 * A point of a route: its position, written through LatLngAltSerializer, and its name as a
 * resource or a plain string.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer

/**
 * Must be serializable because the serializable SearchNavigationResult holds one.
 */
@Serializable
class FindRoutePoint(
    @Serializable(with = LatLngAltSerializer::class)
    val position: LatLngAlt,
    val name: Text
)
