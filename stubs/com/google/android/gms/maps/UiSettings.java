/*
 * Stand-in for Google Maps UiSettings: whether the stand-in MapView pans the camera on a drag, and
 * whether a map toolbar would be shown (the stand-in has none).
 */
package com.google.android.gms.maps;

public final class UiSettings {

    boolean gesturesEnabled = true;
    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
