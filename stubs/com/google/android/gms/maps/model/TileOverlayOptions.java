/*
 * Stand-in for Google Maps TileOverlayOptions: the tile provider of an overlay to add to the
 * stand-in GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    private UrlTileProvider tileProvider;

    public TileOverlayOptions tileProvider(UrlTileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
