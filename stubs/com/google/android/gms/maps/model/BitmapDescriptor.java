// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served): a marker image,
// kept as what it was made from (a bitmap, a drawable resource id, or the default pin with a hue).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;
    private final Float defaultMarkerHue;

    BitmapDescriptor(Bitmap bitmap, int resourceId, Float defaultMarkerHue) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.defaultMarkerHue = defaultMarkerHue;
    }

    /** The bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource id given to fromResource, else 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The hue of a default pin (0 for defaultMarker()), else null. */
    public Float getDefaultMarkerHue() {
        return defaultMarkerHue;
    }
}
