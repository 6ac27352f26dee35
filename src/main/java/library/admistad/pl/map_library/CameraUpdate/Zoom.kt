/*
 * Reads the zoom level of the map camera's current position.
 */
package library.admistad.pl.map_library.CameraUpdate

import com.google.android.gms.maps.GoogleMap

fun GoogleMap.getZoom(): Float = cameraPosition.zoom
