/*
 * Continues a periodic refresh once a background location request answers. If there is a fix, the
 * place is updated through PlaceManager, and PlaceUpdateCallback does the refresh. With no fix,
 * the place as stored is refreshed.
 */
package mobi.meldalio.sunrise.worker;

import android.content.Context;
import android.location.Location;

import location.LocationCallback;

import app.manager.PlaceManager;

import model.Location2;

class LocationUpdateListener implements LocationCallback {
    final PeriodicWorkerManager worker;
    final Context context;
    final Location2 place;

    LocationUpdateListener(PeriodicWorkerManager worker, Context context, Location2 place) {
        this.worker = worker;
        this.context = context;
        this.place = place;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            // The refresh waits until the place update calls back.
            PlaceManager.getInstance().updatePlace(context, location, place, new PlaceUpdateCallback(this));
        } else {
            worker.refreshWeatherForPlace(context, place);
        }
    }
}
