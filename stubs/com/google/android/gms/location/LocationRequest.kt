// Stand-in for Google Play services' location API (com.google.android.gms:play-services-location),
// which no open registry serves: how often the app asks for locations, read by its own location
// library over Android's LocationManager.
package com.google.android.gms.location

class LocationRequest private constructor() {
    private var intervalMillis = 60_000L
    private var fastestIntervalMillis = 10_000L

    val interval: Long get() = intervalMillis
    val fastestInterval: Long get() = fastestIntervalMillis

    fun setInterval(millis: Long): LocationRequest = apply { intervalMillis = millis }

    fun setFastestInterval(millis: Long): LocationRequest = apply { fastestIntervalMillis = millis }

    companion object {
        @JvmStatic
        fun create(): LocationRequest = LocationRequest()
    }
}
