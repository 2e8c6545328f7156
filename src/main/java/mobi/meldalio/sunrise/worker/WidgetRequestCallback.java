/*
 * Receives the forecast for one widget work request and decides how its future completes. A good
 * result can schedule alerts first. Any non-null result, including an error result, then goes to
 * the widget: either directly, or through AqiRequestCallback when air quality was requested. A
 * null result asks WorkManager to retry, up to a limit.
 */
package mobi.meldalio.sunrise.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker.Result;

import app.manager.AppSettings;
import app.manager.ContextHelper;
import app.manager.WeatherNotifier;

import app.weather.WeatherListener;

import app.airquality.AirQualityDispatcher;

import model.Location2;
import model.WeatherResult;

class WidgetRequestCallback implements WeatherListener {

    final WorkerManager worker;
    final Context context;
    final boolean isAqi;
    final int widgetId;
    final String className;
    /**
     * Nothing completes the work until this is set, either here or by AqiRequestCallback.
     */
    final CallbackToFutureAdapter.Completer<Result> completer;

    WidgetRequestCallback(WorkerManager worker, Context context, boolean isAqi, int widgetId,
                          String className, CallbackToFutureAdapter.Completer<Result> completer) {
        this.worker = worker;
        this.context = context;
        this.isAqi = isAqi;
        this.widgetId = widgetId;
        this.className = className;
        this.completer = completer;
    }

    @Override
    public void onResult(Location2 l, WeatherResult result) {
        if (result != null) {
            // An error result skips the alerts but is still sent to the widget below.
            if (!result.isError()) {
                Context c = ContextHelper.getAppContext(context);
                if (c == null) {
                    c = context;
                }


                if (AppSettings.getInstance().isRainAlertEnabled()) {
                    WeatherNotifier.scheduleRainAlert(c, l, result);
                }

                if (AppSettings.getInstance().isSevereAlertEnabled()) {
                    WeatherNotifier.showSevereAlerts(c, l, result);
                }
            }
            if (isAqi) {
                final Location2 loc = l;
                final WeatherResult res = result;
                // The completer is set later, when the air-quality callback answers.
                AirQualityDispatcher.getInstance().fetchAirQuality(loc, new AqiRequestCallback(this, loc, res));
            } else {
                worker.sendDataToWidget(worker.getApplicationContext(), widgetId, className, l, result, null);
                completer.set(Result.success());
            }
        } else {
            // Run attempt counts 0 through 4 request a retry. From count 5 the work ends as
            // success and nothing is sent to the widget.
            if (worker.getRunAttemptCount() < 5) {
                completer.set(Result.retry());
            } else {
                completer.set(Result.success());
            }
        }
    }

    @Override
    public void onStart(Location2 l) {
    }
}
