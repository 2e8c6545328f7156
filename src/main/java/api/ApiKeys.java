package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.weather.ProviderType;
import app.weather2.WeatherChannelProvider;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

/**
 * The radar frames' times and the key of the radar tiles. The Weather Channel tile server lists the
 * frames of a layer (its TileServer series); OpenWeatherMap draws any hour asked for, so its frames
 * are the coming hours, counted from the current hour of the place's time zone.
 */
public class ApiKeys {

    /** Radar frames of the OpenWeatherMap source: one an hour. */
    private static final int OPEN_WEATHER_FRAMES = 12;

    public interface TimestampsCallback {
        /**
         * timestamp is the base time of the frames and results their own times, all in seconds;
         * 0 and null when none could be had. Called on the main thread.
         */
        void onResult(long timestamp, ArrayList<Long> results);
    }

    /** The Weather Channel key, the one its forecasts use. */
    public static String getApiKey() {
        return WeatherChannelProvider.getInstance().getApiKey();
    }

    public static void fetchTimestamps(Context context, final TimestampsCallback callback, final String layer,
                                       final ProviderType radarSource, final String timeZone) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (radarSource == ProviderType.RADAR_OPEN_WEATHERMAP) {
            final ArrayList<Long> results = hoursFromNow(timeZone);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(results.get(0), results);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = String.format(Locale.ENGLISH,
                        "https://api.weather.com/v3/TileServer/series/productSet/PPAcore?filter=%s&apiKey=%s", layer, getApiKey());
                final ArrayList<Long> results = new ArrayList<>();
                final long timestamp = parseSeries(HttpClientHelper.getInstance().fetchBody(url), layer, results);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (timestamp != 0 && results.size() > 0) {
                            callback.onResult(timestamp, results);
                        } else {
                            callback.onResult(0, null);
                        }
                    }
                });
            }
        }).start();
    }

    /** The hours from the current one of the time zone (the device's when null), in seconds. */
    static ArrayList<Long> hoursFromNow(String timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long hour = calendar.getTimeInMillis() / 1000L;
        ArrayList<Long> results = new ArrayList<>();
        for (int i = 0; i < OPEN_WEATHER_FRAMES; i++) {
            results.add(hour + i * 3600L);
        }
        return results;
    }

    /**
     * Reads the newest series of the layer (the first one listed): its time is returned and its
     * forecast frames are added to results; a layer without forecast frames gives the times of all
     * its series, oldest first. A missing or unreadable answer returns 0.
     */
    static long parseSeries(String body, String layer, ArrayList<Long> results) {
        if (body == null) {
            return 0;
        }
        try {
            JSONArray series = new JSONObject(body).getJSONObject("seriesInfo").getJSONObject(layer).getJSONArray("series");
            JSONObject newest = series.getJSONObject(0);
            JSONArray frames = newest.optJSONArray("fts");
            if (frames != null) {
                for (int i = 0; i < frames.length(); i++) {
                    results.add(frames.getLong(i));
                }
            } else {
                for (int i = series.length() - 1; i >= 0; i--) {
                    results.add(series.getJSONObject(i).getLong("ts"));
                }
            }
            return newest.getLong("ts");
        } catch (Exception e) {
            results.clear();
            return 0;
        }
    }
}
