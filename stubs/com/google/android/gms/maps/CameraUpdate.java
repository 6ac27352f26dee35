// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served): a camera change,
// held as a function from the current camera and the view's size (px) to the new camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Transform {
        CameraPosition apply(CameraPosition current, int width, int height);
    }

    private final Transform transform;

    CameraUpdate(Transform transform) {
        this.transform = transform;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        return transform.apply(current, width, height);
    }
}
