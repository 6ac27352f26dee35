/*
 * Shares one location request asking for updates every 2 s, and at most every 1 s.
 */
package pl.norririo.treespot.commonModel

import com.google.android.gms.location.LocationRequest

object LocationRequests {
    val fastLocationRequest: LocationRequest = LocationRequest.create().setInterval(2000).setFastestInterval(1000)
}
