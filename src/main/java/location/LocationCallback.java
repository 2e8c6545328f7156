package location;

import android.location.Location;

/**
 * Result of LocationHelper.requestLocationInBackground.
 */
public interface LocationCallback {
    /**
     * The new fix, or null when location is unavailable or not permitted.
     */
    void onLocation(Location location);
}
