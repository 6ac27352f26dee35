// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served): the callback
// that receives a MapView's in-memory GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
