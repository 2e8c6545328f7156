/*
 * Once PlaceManager has updated the place, weather is refreshed for the updated place, or for the
 * original place if the update returned null.
 */
package mobi.meldalio.sunrise.worker;

import app.callback.PlaceCallback;

import model.Location2;

class PlaceUpdateCallback implements PlaceCallback {

    final LocationUpdateListener listener;

    PlaceUpdateCallback(LocationUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Location2 l) {
        if (l != null) {
            listener.worker.refreshWeatherForPlace(listener.context, l);
        } else {
            listener.worker.refreshWeatherForPlace(listener.context, listener.place);
        }
    }
}
