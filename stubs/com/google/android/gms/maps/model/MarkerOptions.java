/*
 * Stand-in for Google Maps MarkerOptions: the position and title of a marker that the stand-in
 * GoogleMap keeps.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
