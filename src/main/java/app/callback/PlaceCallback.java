package app.callback;

import model.Location2;

/**
 * Result of PlaceManager.updatePlace.
 */
public interface PlaceCallback {
    /**
     * The updated place, or null when nothing was updated (the fix was close enough, no name was
     * found, or the update failed).
     */
    void onResult(Location2 place);
}
