/*
 * Converts between Android's Location, the library's LatLng types and the LatLng of Google Maps.
 */
package pl.norririo.library.android_utils_library.location

import android.location.Location
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

fun Location.toLatLngAlt(): LatLngAlt = LatLngAlt(latitude, longitude, altitude)

fun Location.toLatLng(): LatLng = LatLng(latitude, longitude, altitude)

/**
 * Altitude is dropped, because Google's LatLng has no altitude.
 */
fun LatLngAlt.toGoogleLatLng(): com.google.android.gms.maps.model.LatLng =
    com.google.android.gms.maps.model.LatLng(latitude, longitude)

/**
 * Returns the library's LatLng, built from latitude and longitude only.
 */
fun com.google.android.gms.maps.model.LatLng.toLatLngAlt(): LatLng = LatLng(latitude, longitude)
