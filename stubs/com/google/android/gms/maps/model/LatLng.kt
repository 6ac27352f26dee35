// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps), which no open
// registry serves: only the members this app calls.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
