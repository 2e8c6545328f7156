/*
 * A ListenableWorker that refreshes one widget from its input Data. It reads the widget id, widget
 * type, place id, class name and flags, loads the place, and starts an async forecast.
 * WidgetRequestCallback later completes the future and calls sendDataToWidget. A background
 * location request also runs, which only updates the current location and does not affect
 * completion. sendDataToWidget broadcasts an explicit intent to the class named in the input, with
 * weather, place and optional AQI extras.
 */
package mobi.meldalio.sunrise.worker;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import app.manager.LocationHelper;
import app.manager.PlaceManager;
import app.manager.WeatherDatabase;

import app.util.Analytics;

import forecast.ForecastDispatcher;

import location.LocationCallback;

import airquality.AirQualityInfo;

import model.Location2;
import model.WeatherResult;

public class WorkerManager extends ListenableWorker {

    public WorkerManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @SuppressLint("MissingPermission")
    public ListenableFuture<Result> startWork() {
        // The future resolves only when the completer is set: by an early exit below or by a
        // callback.
        return CallbackToFutureAdapter.getFuture(completer -> processWidgetRequest(completer));
    }

    private Object processWidgetRequest(CallbackToFutureAdapter.Completer<Result> completer) throws Exception {
        Context context = getApplicationContext();
        Data data = getInputData();

        int appWidgetId = data.getInt("data_widget_id", -1);
        int widgetType = data.getInt("data_widget_type", -1);
        String placeId = data.getString("data_place_id");
        String className = data.getString("data_class_name");
        boolean isAqi = data.getBoolean("data_is_aqi", false);
        boolean forceUpdate = data.getBoolean("data_is_force_update", false);

        // Missing ids or an empty place id end the work as success, so it is not retried.
        if (appWidgetId == -1 || widgetType == -1 || TextUtils.isEmpty(placeId)) {
            completer.set(Result.success());
            return "WorkerManager";
        }

        final Location2 l = WeatherDatabase.getInstance().getPlace(placeId);
        // An unknown or invalid place also ends as success, with no broadcast.
        if (l == null || !l.isValid()) {
            completer.set(Result.success());
            return "WorkerManager";
        }

        ForecastDispatcher.getInstance().fetchForecastAsync(forceUpdate, l, widgetType, new WidgetRequestCallback(this, context, isAqi, appWidgetId, className, completer));

        // Runs alongside the forecast fetch. It only updates the current location and never
        // touches the completer.
        LocationHelper.getInstance().requestLocationInBackground(context, l, new LocationCallback() {
            @Override
            public void onLocation(Location location) {
                if (location != null) {
                    PlaceManager.getInstance().updateCurrentLocation(context, location, l);
                }
            }
        });
        // CallbackToFutureAdapter uses this return value as a debug label for the future.
        return "WorkerManager";
    }

    final void sendDataToWidget(Context context, int appWidgetId, String className, Location2 place, WeatherResult weatherResult, AirQualityInfo aqiInfo) {
        try {
            // Appending "" turns a null class name into the text "null" for logging.
            Analytics.logEvent("sendDataToWidget", className + "");
            // A null or unknown class name throws here. The exception is caught below, the stack
            // trace is printed, and no broadcast is sent.
            Intent intent = new Intent(context, Class.forName(className));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra("extra_weather_info", weatherResult);
            // Null when the request did not include air quality.
            intent.putExtra("extra_aqi", aqiInfo);
            intent.putExtra("extra_place_info", place);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
