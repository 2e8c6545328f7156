/*
 * A periodic Worker that first refreshes every widget and then handles alerts for the first saved
 * place. If that place needs a location, a background location request runs first and the refresh
 * follows through LocationUpdateListener and PlaceUpdateCallback. Otherwise it refreshes directly.
 * The refresh fetches a forecast only when rain or severe alerts are on, and passes any good
 * result to WeatherNotifier. doWork returns success without waiting for any of these async
 * callbacks.
 */
package mobi.meldalio.sunrise.worker;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.manager.ContextHelper;
import app.manager.LocationHelper;
import app.manager.PlaceManager;
import app.manager.AppSettings;
import app.manager.WeatherNotifier;
import app.manager.WidgetUpdater;

import app.weather.WeatherListener;

import forecast.ForecastDispatcher;

import java.util.ArrayList;

import model.Location2;
import model.WeatherResult;

public class PeriodicWorkerManager extends Worker {

    public PeriodicWorkerManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @SuppressLint("MissingPermission")
    public androidx.work.ListenableWorker.Result doWork() {
        WidgetUpdater.updateAllWidgets(getApplicationContext());

        Context context = getApplicationContext();
        ArrayList<Location2> arr = PlaceManager.getInstance().getPlaces();
        // With no saved places, only the widget refresh above takes place.
        if (arr == null || arr.isEmpty()) {
            return androidx.work.ListenableWorker.Result.success();
        }
        // Only the first place in the list is used for alerts.
        final Location2 l = arr.get(0);
        if (l.needsLocation()) {
            LocationHelper.getInstance().requestLocationInBackground(context, l, new LocationUpdateListener(this, context, l));
        } else {
            refreshWeatherForPlace(context, l);
        }

        // Returned before the location and forecast callbacks finish, so the outcome of those
        // callbacks never affects this work's result.
        return androidx.work.ListenableWorker.Result.success();
    }

    /**
     * Called directly here and, later, from the location listener and the place-update callback.
     */
    final void refreshWeatherForPlace(Context context, Location2 l) {
        // Falls back to the given context when no app context is available.
        Context c = ContextHelper.getAppContext(context);
        if (c == null) {
            c = context;
        }
        // With both alerts off, no forecast is fetched at all.
        if (AppSettings.getInstance().isRainAlertEnabled() || AppSettings.getInstance().isSevereAlertEnabled()) {
            final Context contextForAlerts = c;
            ForecastDispatcher.getInstance().fetchForecastAsyncDefault(false, l, new WeatherListener() {
                @Override
                public void onResult(Location2 place, WeatherResult weatherResult) {
                    // Null or error results produce no alerts.
                    if (weatherResult != null && !weatherResult.isError()) {
                        // Settings are read again when the result arrives, so a toggle made during
                        // the fetch is respected.
                        if (AppSettings.getInstance().isRainAlertEnabled()) {
                            WeatherNotifier.scheduleRainAlert(contextForAlerts, place, weatherResult);
                        }
                        if (AppSettings.getInstance().isSevereAlertEnabled()) {
                            WeatherNotifier.showSevereAlerts(contextForAlerts, place, weatherResult);
                        }
                    }
                }

                @Override
                public void onStart(Location2 place) {
                }
            });
        }
    }
}
