// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served): the source of a
// tile overlay's images, asked per tile (x, y at a zoom). The stand-in map never asks; tests may.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** Returned for a tile that has no image. */
    Tile NO_TILE = new Tile(-1, -1, null);

    /** Null when the tile cannot be had now. */
    Tile getTile(int x, int y, int zoom);
}
