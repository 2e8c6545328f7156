/*
 * Stand-in for Google Maps TileOverlay: an overlay held by the stand-in GoogleMap until it is
 * removed, with its transparency (0 opaque, 1 invisible).
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {

    private final List<TileOverlay> owner;
    private final TileOverlayOptions options;
    private float transparency;

    /**
     * Made by the stand-in GoogleMap, which passes the list of overlays it holds.
     */
    public TileOverlay(List<TileOverlay> owner, TileOverlayOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public void remove() {
        owner.remove(this);
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }
}
