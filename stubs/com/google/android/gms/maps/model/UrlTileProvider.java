/*
 * Stand-in for Google Maps UrlTileProvider: gives the URL of each map tile; the tile size is kept.
 * The stand-in map draws no tiles, so it asks for none.
 */
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider {

    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
