/*
 * Stand-in for Google Play services LocationResult: the fixes that the stand-in
 * FusedLocationProviderClient got from Android's LocationManager, newest last.
 */
package com.google.android.gms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = new ArrayList<>(locations);
    }

    public Location getLastLocation() {
        if (locations.isEmpty()) {
            return null;
        }
        return locations.get(locations.size() - 1);
    }
}
