/*
 * Second stage of a widget request, after the weather result is known. The air-quality data is
 * sent to the widget together with the stored place and weather result, and the outer callback's
 * completer is then set to success. An error ends the work as failed, so nothing is sent.
 */
package mobi.meldalio.sunrise.worker;

import android.content.Context;

import androidx.work.ListenableWorker.Result;

import app.refresh.RefreshListener;

import airquality.AirQualityInfo;

import model.Location2;
import model.WeatherResult;

/**
 * Second stage when AQI is requested. Only onAirQualityData sends to the widget; an error ends
 * the work as failed.
 */
class AqiRequestCallback implements RefreshListener {

    /**
     * Supplies the worker, widget id, class name and completer that are shared with the first
     * stage.
     */
    final WidgetRequestCallback outer;
    final Location2 place;
    final WeatherResult result;

    AqiRequestCallback(WidgetRequestCallback outer, Location2 place, WeatherResult result) {
        this.outer = outer;
        this.place = place;
        this.result = result;
    }

    @Override
    public void onRefreshStarted() {
    }

    @Override
    public void onAirQualityData(final AirQualityInfo airQualityInfo, boolean fromCache) {
        Context c = outer.worker.getApplicationContext();
        outer.worker.sendDataToWidget(c, outer.widgetId, outer.className, place, result, airQualityInfo);
        // Setting the completer is what finishes the ListenableWorker's future.
        outer.completer.set(Result.success());
    }

    @Override
    public void onWeatherError(String errorMessage, boolean fromCache) {
        outer.completer.set(Result.failure());
    }
}
