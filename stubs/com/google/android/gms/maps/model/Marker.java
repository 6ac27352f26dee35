// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served): a marker on the
// in-memory map; its map keeps the marker list and which marker's info window is open.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map that made the marker. */
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private Object tag;
    /**
     * Every marker starts visible because these options carry no visibility, while the SDK's
     * MarkerOptions.visible(false) adds a hidden marker.
     */
    private boolean visible = true;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) { this.position = position; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSnippet() { return snippet; }

    public void setSnippet(String snippet) { this.snippet = snippet; }

    public BitmapDescriptor getIcon() { return icon; }

    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }

    public Object getTag() { return tag; }

    public void setTag(Object tag) { this.tag = tag; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void remove() { owner.remove(this); }

    public void showInfoWindow() { owner.showInfoWindow(this); }

    public void hideInfoWindow() { owner.hideInfoWindow(this); }

    public boolean isInfoWindowShown() { return owner.isInfoWindowShown(this); }
}
