// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served): a tile overlay
// on the in-memory map. Nothing is fetched or drawn, so there is no tile cache to clear.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class TileOverlay {
    private final TileProvider tileProvider;
    private final float zIndex;
    private final Consumer<TileOverlay> onRemove;
    private boolean visible = true;

    /** {@code onRemove} takes the overlay off the map that made it. */
    public TileOverlay(TileOverlayOptions options, Consumer<TileOverlay> onRemove) {
        tileProvider = options.getTileProvider();
        zIndex = options.getZIndex();
        this.onRemove = onRemove;
    }

    /** The provider the overlay was made with (for tests: the map never asks it). */
    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        onRemove.accept(this);
    }

    public void clearTileCache() {
    }
}
