// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served): builds the
// camera changes the app asks for; bounds are fitted in Web Mercator with 256-px tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final float MAX_ZOOM = 21f;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    /** Moves the target; zoom, tilt and bearing stay. */
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    /** Moves the target and sets the zoom; tilt and bearing stay. */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, width, height) ->
                new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    /**
     * North up and flat, centred on the bounds' middle (in projected pixels), at the largest zoom (0 to 21)
     * at which the bounds plus {@code padding} px on every side fit the view.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            double west = Projection.worldX(bounds.southwest.longitude);
            double east = Projection.worldX(bounds.northeast.longitude);
            if (east < west) east += Projection.WORLD; // crosses the antimeridian
            double north = Projection.worldY(bounds.northeast.latitude);
            double south = Projection.worldY(bounds.southwest.latitude);
            double availableWidth = Math.max(1, width - 2 * padding);
            double availableHeight = Math.max(1, height - 2 * padding);
            double zoom = MAX_ZOOM;
            if (east > west) zoom = Math.min(zoom, log2(availableWidth / (east - west)));
            if (south > north) zoom = Math.min(zoom, log2(availableHeight / (south - north)));
            zoom = Math.max(0, zoom);
            float fitting = (float) zoom;
            if (fitting > zoom) fitting = Math.nextDown(fitting);
            LatLng centre = new LatLng(
                    Projection.latitude((north + south) / 2),
                    Projection.longitude((west + east) / 2));
            return new CameraPosition(centre, fitting, 0f, 0f);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
