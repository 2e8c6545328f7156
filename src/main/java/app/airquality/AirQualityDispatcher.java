/*
 * Fetches the current air quality of a location and reports it to a RefreshListener. A singleton,
 * created on the first getInstance call, builds the URL from the location's coordinates. It
 * fetches that URL through HttpClientHelper on a new thread and turns the "current" object of the
 * JSON answer into an AirQualityInfo. It then posts either the data or an error to the listener
 * through a Handler bound to the main looper. onRefreshStarted runs on the caller's thread before
 * the background thread starts.
 */
package app.airquality;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import org.json.JSONObject;

import airquality.AirQualityInfo;
import app.refresh.RefreshListener;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;
import model.Location2;

/**
 * Fetches the current air quality of a place from the Open-Meteo air-quality API on a background
 * thread and reports it to the listener on the main thread.
 */
public class AirQualityDispatcher {
    private static AirQualityDispatcher instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AirQualityDispatcher getInstance() {
        if (instance == null) {
            instance = new AirQualityDispatcher();
        }
        return instance;
    }

    public void fetchAirQuality(final Location2 location, final RefreshListener listener) {
        listener.onRefreshStarted();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null body from the fetch and an unreadable answer both come back from parse as
                // null, which selects the error callback below.
                final AirQualityInfo info = parse(HttpClientHelper.getInstance().fetchBody(buildUrl(location)));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info != null) {
                            // fromDb is false because this data always comes from the network
                            // request, never from a local store.
                            listener.onAirQualityData(info, false);
                        } else {
                            listener.onWeatherError("air quality unavailable", false);
                        }
                    }
                });
            }
        }).start();
    }

    String buildUrl(Location2 location) {
        // Asks only for the six current values that parse reads, under the key names parse
        // expects.
        return String.format(Locale.ENGLISH, "https://air-quality-api.open-meteo.com/v1/air-quality?latitude=%s&longitude=%s"
                + "&current=us_aqi,pm2_5,pm10,sulphur_dioxide,nitrogen_dioxide,carbon_monoxide", location.getLatitude(), location.getLongitude());
    }

    AirQualityInfo parse(String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject current = new JSONObject(body).getJSONObject("current");
            AirQualityInfo info = new AirQualityInfo();
            // us_aqi uses getDouble, so a missing or non-numeric AQI throws and makes the whole
            // result null. The pollutants use optDouble, which yields NaN for a missing key, so
            // any of them may be absent on its own.
            info.setAqi(current.getDouble("us_aqi"));
            info.setPm25(current.optDouble("pm2_5"));
            info.setPm10(current.optDouble("pm10"));
            info.setSo2(current.optDouble("sulphur_dioxide"));
            info.setNo2(current.optDouble("nitrogen_dioxide"));
            info.setCo(current.optDouble("carbon_monoxide"));
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
