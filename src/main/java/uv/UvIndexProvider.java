/*
 * Each fetchUvIndex call starts its own thread, which makes one blocking request, reads
 * current.uv_index and hands the outcome to the listener through a Handler on the main looper. NaN
 * carries a failure from the worker thread to the callback.
 */
package uv;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import org.json.JSONObject;

import mobi.meldalio.weatherapi.utils.HttpClientHelper;
import model.Location2;

/**
 * Fetches the current UV index of a place from the Open-Meteo forecast API, for sources that give
 * none, and reports it on the main thread.
 */
public class UvIndexProvider {
    private static UvIndexProvider instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UvIndexProvider getInstance() {
        if (instance == null) {
            instance = new UvIndexProvider();
        }
        return instance;
    }

    public void fetchUvIndex(final Location2 location, final UvIndexCallbacks.Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = HttpClientHelper.getInstance().fetchBody(String.format(Locale.ENGLISH,
                        "https://api.open-meteo.com/v1/forecast?latitude=%s&longitude=%s&current=uv_index",
                        location.getLatitude(), location.getLongitude()));
                // NaN stays when parsing throws for any reason, for example on malformed JSON or a
                // missing current or uv_index key, because the catch leaves uvi unchanged.
                double uvi = Double.NaN;
                try {
                    uvi = new JSONObject(body).getJSONObject("current").getDouble("uv_index");
                } catch (Exception ignored) {
                }
                // Copied to a final local so the anonymous Runnable can capture it.
                final double result = uvi;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread and makes exactly one callback per fetch:
                        // onFailure for NaN, otherwise onUvIndex.
                        if (Double.isNaN(result)) {
                            listener.onFailure();
                        } else {
                            listener.onUvIndex(result);
                        }
                    }
                });
            }
        }).start();
    }
}
