package mobi.meldalio.sunrise.worker;

import android.content.Context;

import androidx.work.ListenableWorker.Result;

import aqicallback.AqiCallback;

import aqimodel.AirQualityInfo;

import model.PlaceInfo;
import model.WeatherResult;

/**
 * Second stage when AQI is requested. Only onAqiReceived sends to the widget and sets the
 * completer.
 */
class AqiRequestCallback implements AqiCallback {

    final WidgetRequestCallback outer;
    final PlaceInfo place;
    final WeatherResult result;

    AqiRequestCallback(WidgetRequestCallback outer, PlaceInfo place, WeatherResult result) {
        this.outer = outer;
        this.place = place;
        this.result = result;
    }

    @Override
    public void onAqiStarted() {
    }

    @Override
    public void onAqiReceived(final AirQualityInfo airQualityInfo, boolean fromCache) {
        Context c = outer.worker.getApplicationContext();
        outer.worker.sendDataToWidget(c, outer.widgetId, outer.className, place, result, airQualityInfo);
        outer.completer.set(Result.success());
    }

    @Override
    public void onAqiError(String errorMessage, boolean fromCache) {
    }
}
