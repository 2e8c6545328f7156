/*
 * Caches weather per location for a provider subclass and runs the fetch for each request in the
 * background. requestWeather groups listeners by location id in pendingCallbacks, so requests for
 * an id that is already being fetched share one FetchTask. That task parses the stored body while
 * the cache is fresh. Otherwise, when online, it fetches and parses through loadFromCache and may
 * try fetchFallback, and as a last resort it parses the stored body. onPostExecute clears the
 * fallback flag and dispatchResult hands the outcome to each queued listener. Bodies are kept
 * gzip-and-Base64 encoded in CachePrefs under keys prefixed by the provider name, with a timestamp
 * key beside them; subclasses supply buildUrl, getProvider and parseWeather.
 */
package app.weather2;

import android.os.AsyncTask;
import android.text.TextUtils;

import viewmodel.keys.JsonKeys;

import app.strings.conditions.ConditionNames;

import app.format.CachePrefs;
import app.format.GzipBase64Codec;
import app.format.NetworkState;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherListener;

import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import model.Location2;
import model.WeatherResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeatherCache2 {
    /**
     * Maps a location id to the listeners waiting on its fetch. The entry exists from the first
     * requestWeather until dispatchResult or clearPending removes it, and while it exists later
     * requests join the list instead of starting another task.
     */
    protected HashMap<String, ArrayList<WeatherListener>> pendingCallbacks = new HashMap<>();
    /**
     * One flag for every location on this instance: parse failures raise it, doInBackground reads
     * it through isFallback to decide whether to call fetchFallback, and onPostExecute lowers it.
     */
    public  boolean fallback = false;

    /**
     * Uses the same key layout as saveCacheTime and getCacheTime, so afterwards getCacheTime
     * returns 0 for this location.
     */
    private void resetCacheTime(String location) {
        CachePrefs.getInstance().putLong(getProvider().toString() + "_cache_weather_time_" + location, 0);
    }


    /**
     * Removes the id's listener list, then calls each listener with the shared result. A non-null
     * result is stamped with the stored save time before each call, and null reaches listeners
     * when every source failed. The loop runs over a copy, so a listener that changes the list
     * during its callback does not disturb the loop.
     */
    private void dispatchResult(WeatherResult result, Location2 req) {
        ArrayList<WeatherListener> callbacks = pendingCallbacks.remove(req.getId());
        if (callbacks != null && callbacks.size() > 0) {
            // The id is dropped first, so a listener that calls requestWeather from its callback
            // starts a new task.
            for (WeatherListener l : new ArrayList<>(callbacks)) {

                if (result != null) {
                    result.setCacheTime(getCacheTime(req));
                    l.onResult(req, result);
                } else {
                    l.onResult(req, null);
                }
            }
            callbacks.clear();
        }
    }

    /**
     * Any exception from the lookup, such as a missing key or a non-numeric value, is swallowed
     * and 0 is returned.
     */
    public static long getLongOrZero(JSONObject json, String key) throws JSONException {
        try {
            return json.getLong(key);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Any lookup failure gives NaN, which callers pass straight through unit conversions, so an
     * absent reading stays NaN in the parsed entries.
     */
    public double getDoubleOrNaN(JSONObject json, String key) throws JSONException {
        try{
            return json.getDouble(key);
        }catch (Exception e){
            return  Double.NaN;
        }
    }
    /**
     * Only the exact text "null" becomes a Java null; any other string, including null itself, is
     * returned unchanged.
     */
    public String nullIfLiteralNull(String s) throws JSONException {
        try{
            return "null".equals(s) ? null : s;
        }catch (Exception e){
            return  null;
        }
    }

    /**
     * The body is compressed before storing. When compression yields an empty string nothing is
     * written and false is returned, so the previously stored body stays in place.
     */
    public boolean saveWeatherInfo(Location2 req, String info) {
        String base64 = GzipBase64Codec.compress(info);
        if (!TextUtils.isEmpty(base64)) {
            CachePrefs.getInstance().putString(getProvider().toString() + "_cache_weather_info_" + req.getId(), base64);
            return true;
        }
        return false;
    }

    public boolean isFallback() {
        return fallback;
    }
    /**
     * Returns false here, so a failed parse in loadFromCache leaves the flag lowered unless a
     * subclass overrides this.
     */
    public boolean isFallbackEnabled() {
        return false;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    /**
     * The key has no provider prefix, so every provider writes to the same slot for a location.
     */
    public void saveTempMax(Location2 req, float tempMax) {
        CachePrefs.getInstance().putFloat("cache_temp_max_" + req.getId(), tempMax);
    }

    /**
     * Truncates the instant to midnight in the location's own zone before storing it.
     * getTempMaxForDay computes the same midnight, so any moment of that local day matches.
     * Example: 15:30 local in a UTC+2 zone is stored as 00:00 local that day, which is 22:00 UTC
     * the day before.
     */
    public void saveTempMaxTime(Location2 req, long tempMaxTime) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(req.getTimeZone()));
        calendar.setTimeInMillis(tempMaxTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        CachePrefs.getInstance().putLong("cache_temp_max_time_" + req.getId(), calendar.getTimeInMillis());
    }

    public abstract String buildUrl(Location2 req);

    public abstract ProviderType getProvider();

    /**
     * Expired when more time than the configured expiry has passed since the save, or when the
     * elapsed time is zero or negative, as with a save time that lies in the future. Example: with
     * a 30-minute expiry and a save 10 minutes ago, elapsed is 600000 ms and the cache is still
     * fresh.
     */
    public boolean isCacheExpired(Location2 req) {
        long cacheTime = getCacheTime(req);
        long elapsed = System.currentTimeMillis() - cacheTime;
        return elapsed > WeatherConfig.requireInstance().getExpiredTime() || elapsed <= 0L;
    }

    /**
     * Drops the id's listeners and gives each of them null without stopping a running FetchTask.
     * When that task finishes, dispatchResult finds no list and calls no one.
     */
    public void clearPending(Location2 req) {
        if (pendingCallbacks.containsKey(req.getId())) {
            ArrayList<WeatherListener> callbacks = pendingCallbacks.remove(req.getId());
            if (callbacks != null && callbacks.size() > 0) {
                for (WeatherListener l : callbacks) {
                    l.onResult(req, null);
                }
                callbacks.clear();
            }
        }
    }

    /**
     * Downloads the body at buildUrl's address; loadFromCache parses this response as fresh data,
     * and subclasses may override this to combine several responses.
     */
    public String getHashedUrl(Location2 req) {
        String url = buildUrl(req);
        return HttpClientHelper.getInstance().fetchBody(url);
    }

    /**
     * The empty string makes getCachedInfo return null, and the zero time makes isCacheExpired
     * measure the elapsed time from the epoch.
     */
    public void clearCache(Location2 req) {
        resetCacheTime(req.getId());
        CachePrefs.getInstance().putString(getProvider().toString() + "_cache_weather_info_" + req.getId(), "");
    }

    /**
     * Turns a condition key into its day or night icon. Keys fixed to one period
     * (partly-cloudy-night, clear-night, tornado) ignore the night flag, and an empty or unlisted
     * key yields "". Examples: ("rain", true) gives "rain-night", ("clear-day", true) gives
     * "clear-night", and ("drizzle", false) gives "".
     */
    public String mapIconName(String key, boolean night) {
        if (TextUtils.isEmpty(key)) return "";

        // this condition keeps its name by day and by night
        if (key.equals(ConditionNames.passThroughCondition)) {
            return ConditionNames.passThroughCondition;
        }

        String iconName = "";

        switch (key){
            case "partly-cloudy-day":{
                if (night)
                    iconName =  "partly-cloudy-night";
                else
                    iconName =  "partly-cloudy-day";
                break;
            }
            case "partly-cloudy-night":{
                iconName = "partly-cloudy-night";
                break;
            }
            case "thunderstorm":{
                if (night)
                    iconName =  JsonKeys.stormNightIcon;
                else
                    iconName =  "thunderstorm";
                break;
            }
            case "hail":{
                if (night)
                    iconName =  "hail-night";
                else
                    iconName =  "hail";
                break;
            }
            case "rain":{
                if (night)
                    iconName =  "rain-night";
                else
                    iconName =  "rain";
                break;
            }
            case "clear-day":{
                if (night)
                    iconName =  "clear-night";
                else
                    iconName =  "clear-day";
                break;
            }
            case "clear-night":{
                iconName =  "clear-night";
                break;
            }
            case "cloudy":{
                if (night)
                    iconName =  "cloudy-night";
                else
                    iconName =  "cloudy";
                break;
            }
            case "tornado":{
                iconName =  "tornado";
                break;
            }
            case "sleet":{
                if (night)
                    iconName =  "sleet-night";
                else
                    iconName =  "sleet";
                break;
            }
            case "snow":{
                if (night)
                    iconName =  "snow-night";
                else
                    iconName =  "snow";
                break;
            }
            case "fog":{
                if (night)
                    iconName =  "fog-night";
                else
                    iconName =  "fog";
                break;
            }
        }

        return iconName;
    }

    /**
     * Must use the same key as getCacheTime and resetCacheTime, or freshness checks would read a
     * different slot.
     */
    public void saveCacheTime(Location2 req, long now) {
        CachePrefs.getInstance().putLong(getProvider().toString() + "_cache_weather_time_" + req.getId(), now);
    }

    public abstract WeatherResult parseWeather(Location2 req, String body, boolean fromCache);

    /**
     * Fetches through getHashedUrl and parses with fromCache false. Only a successful parse stores
     * the timestamp and body, so a bad response never replaces the last good one. On failure the
     * flag is set from isFallbackEnabled, which replaces any value parseWeather set.
     */
    public WeatherResult loadFromCache(Location2 req) {
        String body = getHashedUrl(req);
        WeatherResult result = parseWeather(req, body, false);
        if (result != null) {
            saveCacheTime(req, System.currentTimeMillis());
            saveWeatherInfo(req, body);
        } else {
            setFallback(isFallbackEnabled());
        }
        return result;
    }

    /**
     * Hands the request to OpenWeatherMapProvider's singleton and returns whatever its
     * loadFromCache gives.
     */
    public WeatherResult fetchFallback(Location2 req) {
        return OpenWeatherMapProvider.getInstance().loadFromCache(req);
    }

    /**
     * An invalid location returns before the listener hears anything. Otherwise onStart fires at
     * once, and the listener either joins the id's pending list or becomes the first entry of a
     * new list with a new FetchTask. Joined requests share that task, so its forceRefresh comes
     * from the first request only.
     */
    public void requestWeather(boolean forceRefresh, Location2 req, WeatherListener listener) throws RuntimeException {
        if (!req.isValid()) return;
        listener.onStart(req);
        ArrayList<WeatherListener> callbacks = pendingCallbacks.get(req.getId());
        if (pendingCallbacks.containsKey(req.getId())) {
            if (callbacks != null) {
                callbacks.add(listener);
            }
            return;
        }
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(listener);
        pendingCallbacks.put(req.getId(), callbacks);

        // The thread pool executor lets fetches for different ids run in parallel instead of one
        // after another.
        new FetchTask(forceRefresh, req).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * result is written in doInBackground and read in onPostExecute, which AsyncTask runs on the
     * main thread after the background step.
     */
    private class FetchTask extends AsyncTask {
        private Location2 request;
        private boolean forceRefresh = false;
        private WeatherResult result;

        public FetchTask(boolean forceRefresh, Location2 request) {
            this.request = request;
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Returning here leaves result null, so every queued listener receives null.
            if (!request.isValid()) return null;
            boolean cacheExpired = isCacheExpired(request);
            // A fresh cache and no forced refresh skip the network entirely; the stored body is
            // parsed as is, and the result may be null if nothing was stored.
            if (!cacheExpired && !forceRefresh) { // read from cache
                String weatherJson = getCachedInfo(request);
                result = parseWeather(request, weatherJson, true);
                return null;
            }
            // The network is tried only when the device is online; offline requests go straight to
            // the stored body below.
            if (NetworkState.getInstance(WeatherConfig.requireInstance().getContext()).isOnline()) {
                result = loadFromCache(request);
                // The fallback provider is asked only after the fresh parse failed and only when
                // isFallback reports true.
                if (result == null && isFallback()) {
                    result = fetchFallback(request);
                }
            }
            // Last resort, reached offline or after the network and fallback both failed: the
            // stored body is marked as cached and stamped with its save time.
            if (result == null) {
                String weatherJson = getCachedInfo(request);
                result = parseWeather(request, weatherJson, true);
                if (result != null) {
                    result.setFromCache(true);
                    result.setCacheTime(getCacheTime(request));
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Lowered before the listeners run, so the next request starts with the flag cleared.
            setFallback(false);
            dispatchResult(result, request);
        }
    }

    /**
     * Rebuilds local midnight of timeMillis exactly as saveTempMaxTime did and returns the stored
     * maximum only when the stored midnight matches. Example: a maximum saved at 08:00 matches a
     * query at 23:59 the same local day but gives NaN the next day. NaN also comes back when no
     * maximum was ever stored.
     */
    public float getTempMaxForDay(Location2 req, long timeMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(req.getTimeZone()));
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayTimeMax = calendar.getTimeInMillis();
        float cachedMaxDate = getTempMaxTime(req);
        if (cachedMaxDate == todayTimeMax)
            return CachePrefs.getInstance().getFloat("cache_temp_max_" + req.getId(), Float.NaN);
        return Float.NaN;
    }

    public float getTempMaxTime(Location2 req) {
        return CachePrefs.getInstance().getLong("cache_temp_max_time_" + req.getId(), 0);
    }

    /**
     * Returns 0 when nothing has been saved for this provider and location.
     */
    public long getCacheTime(Location2 req) {
        return CachePrefs.getInstance().getLong(getProvider().toString() + "_cache_weather_time_" + req.getId(), 0);
    }

    /**
     * Returns null when nothing is stored or after clearCache wrote the empty string; otherwise
     * returns the decompressed body.
     */
    public String getCachedInfo(Location2 req) {
        String json = CachePrefs.getInstance().getString(getProvider().toString() + "_cache_weather_info_" + req.getId(), "");
        if (!TextUtils.isEmpty(json))
            return GzipBase64Codec.decompress(json);

        return null;
    }
}
