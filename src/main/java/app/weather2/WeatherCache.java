/*
 * Abstract weather source that serves results per location and flag set, merges concurrent
 * requests, and caches the combined JSON compressed in preferences with a timestamp.
 * requestWeather files each listener under a location key in pending, and only the first request
 * for a key starts a FetchTask. That task serves fresh cache or builds one request per flag bit
 * through the subclass text builders. It runs them in parallel as PartTasks that write into one
 * shared JSONObject, and the last one to finish parses it through parseCached and caches it.
 * finish then either re-dispatches the waiters or delivers the result, or a cached fallback, to
 * every waiter through finishPending.
 */
package app.weather2;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.format.CachePrefs;
import app.format.DebugLog;
import app.format.GzipBase64Codec;
import app.format.NetworkState;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherListener;

import forecast.ForecastDispatcher;

import app.strings.widget.WidgetActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

import app.strings.conditions.ConditionNames;

import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import org.json.JSONException;
import org.json.JSONObject;

import model.CurrentWeather;
import model.DailyForecast;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

public abstract class WeatherCache {
    /**
     * Holds the listener from the most recent requestWeather call; it is overwritten on every
     * call, including calls that only join a running fetch.
     */
    public WeatherListener callback;
    /**
     * Set by parseCached when a required part is missing and notFail is false, and read by
     * FetchTask.finish to decide whether to re-dispatch instead of delivering. finishPending and
     * finish clear it, so it is shared by every fetch on this instance.
     */
    public boolean needsRefresh = false;
    /**
     * Maps a locationKey to the listeners waiting on it; a key is present exactly while a fetch
     * for it is in flight, and it is removed when the waiters are notified or re-dispatched.
     */
    protected HashMap<String, ArrayList<WeatherListener>> pending = new HashMap<>();

    /**
     * Returns true only when key "16" holds exactly "LIMITED"; the "ERROR" marker that addError
     * writes under the same key gives false, as does any lookup exception.
     */
    public boolean isLimited(JSONObject obj) {
        try {
            if (obj.has("16")) {
                String code = obj.getString("16");
                if ("LIMITED".equals(code)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Removes the waiters for this location and flag set and gives each a null result; unlike
     * finishPending, it leaves needsRefresh unchanged.
     */
    public void failPending(Location2 location, int flags) {
        String locationKey = locationKey(location, flags);
        if (pending.containsKey(locationKey)) {
            ArrayList<WeatherListener> list = pending.remove(locationKey);
            if (list != null && list.size() > 0) {
                for (WeatherListener listener : list) {
                    listener.onResult(location, null);
                }
                list.clear();
            }
        }
    }

    /**
     * Every listener receives the same WeatherResult instance, stamped with the cache time stored
     * for this key, or null. Clearing needsRefresh first means a failure seen while parsing does
     * not carry over to the next fetch.
     */
    public void finishPending(WeatherResult result, Location2 location, int flags) {
        setNeedsRefresh(false);
        String locationKey = locationKey(location, flags);
        ArrayList<WeatherListener> list = pending.remove(locationKey);
        if (list != null && list.size() > 0) {
            // The key is dropped first, so a listener that requests again during its callback
            // starts a new fetch.
            ArrayList<WeatherListener> copy = new ArrayList<>(list);
            for (WeatherListener listener : copy) {
                if (result != null) {
                    result.setCacheTime(getCacheTime(location, flags));
                    listener.onResult(location, result);
                } else {
                    listener.onResult(location, null);
                }

            }
            list.clear();

        }
    }

    /**
     * Hands each waiting listener to ForecastDispatcher with force set to true, then empties and
     * removes the key. The loop runs over a copy, so the list can change during dispatch without
     * breaking the iteration.
     */
    public void flushPending(Location2 location, int flags) {
        try {
            ArrayList<WeatherListener> list = pending.get(locationKey(location, flags));
            if (list != null && list.size() > 0) {
                for (WeatherListener listener : new ArrayList<>(list)) {
                    ForecastDispatcher.getInstance().fetchForecastAsyncDefault(true, location, listener);
                }
                list.clear();
            }
            pending.remove(locationKey(location, flags));
        } catch (Exception e) {
            finishPending(null, location, flags);
            e.printStackTrace();
        }
    }

    /**
     * An invalid location returns without calling onStart or registering the listener. Otherwise
     * onStart is always called, and then the listener either joins a running fetch or starts a new
     * one.
     */
    public void requestWeather(boolean force, Location2 location, int flags, WeatherListener listener) throws RuntimeException {
        if (!location.isValid()) {
            return;
        }
        String locationKey = locationKey(location, flags);
        this.callback = listener;
        listener.onStart(location);
        ArrayList<WeatherListener> list = pending.get(locationKey);
        // a request for this location is already running; just wait for its result
        if (pending.containsKey(locationKey)) {
            if (list != null) {
                list.add(listener);
            }
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(listener);
        pending.put(locationKey, list);
        // The key is stored before the task starts, so calls arriving while it runs only join the
        // list; executeOnExecutor's RejectedExecutionException propagates to the caller.
        new FetchTask(force, location, flags).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returning true makes FetchTask obtain its text through requestText before it builds any part
     * request, whenever getLocalText left it empty.
     */
    public boolean requiresText() {
        return false;
    }

    /**
     * Does nothing by default, so the callback is never invoked; a subclass that returns true from
     * requiresText must override this and call onTextReady.
     */
    public void requestText(Location2 location, TextCallback callback) {

    }

    /**
     * Joins with an underscore, for example "abc" and 7 give "abc_7", which is the same form
     * locationKey produces from a location id.
     */
    public String buildKey(String key, int part) {
        return key + "_" + part;
    }

    /**
     * For example, id "abc" with flags 7 gives "abc_7", so each flag set has its own pending list
     * and its own cache entries.
     */
    public String locationKey(Location2 id, int flags) {
        return id.getId() + "_" + flags;
    }

    /**
     * Passes the request text to HttpClientHelper.fetchBodyOrLimit and returns its result;
     * PartTask stores a non-empty return as that part's body.
     */
    public String localize(String text) {
        return HttpClientHelper.getInstance().fetchBodyOrLimit(text);
    }

    /**
     * Reads the stored timestamp in milliseconds under a provider-prefixed key, and returns 0 when
     * none was saved.
     */
    public long getCacheTime(Location2 location, int flags) {
        return CachePrefs.getInstance().getLong(getProvider().toString() + "_cache_weather_time_" + locationKey(location, flags), 0);
    }

    public void setCacheTime(Location2 location, int flags, long time) {
        CachePrefs.getInstance().putLong(getProvider().toString() + "_cache_weather_time_" + locationKey(location, flags), time);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean isCacheExpired(Location2 location, int flags) {
        long updated = getCacheTime(location, flags);
        if (updated <= 0) {
            return true;
        }
        long diff = System.currentTimeMillis() - updated;
        return diff > WeatherConfig.requireInstance().getExpiredTime() || diff < 0;
    }

    /**
     * Stores the gzip-Base64 form under the provider and location key; when compression yields an
     * empty string it writes nothing, keeps the previous entry and returns false.
     */
    public boolean cacheInfo(Location2 location, int flags, String info) {
        String lineCompress = GzipBase64Codec.compress(info);
        if (!TextUtils.isEmpty(lineCompress)) {
            CachePrefs.getInstance().putString(getProvider().toString() + "_cache_weather_info_" + locationKey(location, flags), lineCompress);
            return true;
        }
        return false;
    }

    /**
     * An absent or empty entry gives null rather than an empty string, which parseCached then
     * treats as a miss.
     */
    public String getCachedInfo(Location2 location, int flags) {
        String lineCompress = CachePrefs.getInstance().getString(getProvider().toString() + "_cache_weather_info_" + locationKey(location, flags), "");
        if (!TextUtils.isEmpty(lineCompress)) {
            return GzipBase64Codec.decompress(lineCompress);
        }
        return null;
    }

    /**
     * buildKey(id, flags) yields the same text as locationKey, so this zeroes the same timestamp
     * that getCacheTime reads, and isCacheExpired then returns true.
     */
    private void resetCacheTime(String location, int flags) {
        CachePrefs.getInstance().putLong(getProvider().toString() + "_cache_weather_time_" + buildKey(location, flags), 0);
    }

    public void setNeedsRefresh(boolean a) {
        needsRefresh = a;

    }

    /**
     * Zeroes the timestamp and stores an empty string, so getCachedInfo returns null and
     * isCacheExpired returns true for this key.
     */
    public void clearCache(Location2 location, int flags) {
        resetCacheTime(location.getId(), flags);
        CachePrefs.getInstance().putString(getProvider().toString() + "_cache_weather_info_" + locationKey(location, flags), "");
    }

    /**
     * Each part sits in the stored JSON as a string value under its flag bit. Daily, current and
     * hourly are checked in that order, and a required part that is missing makes the whole result
     * null. For example, flags 5 (1|4) with an empty daily list returns null even if "1" is
     * present. notFail true, used for cache reads, keeps misses from setting needsRefresh.
     */
    public WeatherResult parseCached(Location2 location, int flags, String info, boolean notFail) {
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject obj = new JSONObject(info);
                WeatherResult result = new WeatherResult();
                // Key "4" is parsed by parseDaily and stored as daily; flag 4 then requires at
                // least one day.
                if (obj.has(String.valueOf(4))) {
                    result.setDaily(parseDaily(new JSONObject(obj.getString(String.valueOf(4))), location));
                }
                if ((result.getDaily() == null || result.getDaily().getData() == null || result.getDaily().getData().size() < 1) && (flags & 4) != 0) {
                    if (!notFail) {
                        setNeedsRefresh(true);
                    }

                    return null;

                }
                // Key "1" is parsed by parseCurrent and stored as current; flag 1 requires it to be
                // non-null.
                if (obj.has(String.valueOf(1))) {
                    result.setCurrent(parseCurrent(new JSONObject(obj.getString(String.valueOf(1))), location));
                }
                if (result.getCurrent() == null && (flags & 1) != 0) {
                    if (!notFail) {
                        setNeedsRefresh(true);
                    }

                    return null;
                }
                // For hourly, a non-null forecast is enough; it is not checked for content as the
                // daily list is.
                if (obj.has(String.valueOf(2))) {
                    result.setHourly(parseHourly(new JSONObject(obj.getString(String.valueOf(2))), location));
                }
                if (result.getHourly() == null && (flags & 2) != 0) {
                    if (!notFail) {
                        setNeedsRefresh(true);
                    }

                    return null;
                }
                // Alerts are never required, and their parse errors are swallowed, so alerts alone
                // can't make the result null.
                try {
                    if (obj.has(String.valueOf(8))) {
                        result.setAlerts(parseAlerts(new JSONObject(obj.getString(String.valueOf(8)))));
                    }
                } catch (Exception e) {
                }
                result.setProvider(getProvider());
                return result;
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }
        // Reached for empty input or a parse exception, and it sets needsRefresh under the same
        // rule as a missing part.
        if (!notFail) {
            setNeedsRefresh(true);
        }

        return null;
    }

    public boolean isRefreshNeeded() {
        return needsRefresh;
    }

    /**
     * The four parsers receive a JSONObject that parseCached builds from the stored string of its
     * part, and they must return null or an empty forecast when parsing fails.
     */
    public abstract CurrentWeather parseCurrent(Object current, Location2 location);

    public abstract ArrayList<WeatherAlert> parseAlerts(Object alerts);

    public abstract DailyForecast parseDaily(Object daily, Location2 location);

    public abstract HourlyForecast parseHourly(Object hourly, Location2 location);

    /**
     * Missing or non-numeric values give NaN instead of throwing, so callers need Double.isNaN to
     * detect absence.
     */
    public double optDouble(JSONObject object, String key) throws JSONException {
        try {
            return object.getDouble(key);
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    /**
     * Missing or non-numeric values give 0, which can't be told apart from a stored zero.
     */
    public long optLong(JSONObject object, String key) throws JSONException {
        try {
            return object.getLong(key);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Its toString prefixes every preference key, so each provider keeps its own cache entries and
     * timestamps.
     */
    public abstract ProviderType getProvider();

    /**
     * The result becomes FetchTask.text and is passed to each part builder below; it is loaded
     * when forced or when no fresh cache exists.
     */
    public abstract String getLocalText(Location2 location);

    /**
     * Each builder turns the shared text into the request for one part (current 1, hourly 2, daily
     * 4, alerts 8); an empty return fails the whole fetch.
     */
    public abstract String getCurrentText(Location2 location, String text);

    public abstract String getDailyText(Location2 location, String text);

    public abstract String getHourlyText(Location2 location, String text);

    public abstract String formatAlerts(Location2 location, String text);

    /**
     * Maps a condition name to its day or night variant, with empty or unknown names giving "".
     * For example, "snow" at night gives "snow-night" and "clear-day" at night gives the
     * clear-night name. The rain and clear-night names are matched before the switch.
     */
    public String mapIconName(String iconName, boolean night) {
        if (TextUtils.isEmpty(iconName)) {
            return "";
        }
        String rain = WidgetActions.RAIN;
        String clearNight = ConditionNames.CLEAR_NIGHT;
        if (iconName.equals(rain)) {
            return (night) ? "rain-night" : rain;
        }
        if (iconName.equals(clearNight)) {
            return clearNight;
        }
        switch (iconName) {
            case "tornado":
                return "tornado";
            case "thunderstorm":
                return (night) ? "thunderstorm-night" : "thunderstorm";
            case "clear-day":
                return (night) ? clearNight : "clear-day";
            case "snow":
                return (night) ? "snow-night" : "snow";
            case "sleet":
                return (night) ? "sleet-night" : "sleet";
            case "hail":
                return (night) ? "hail-night" : "hail";

            case "partly-cloudy-night":
                return "partly-cloudy-night";
            case "partly-cloudy-day":
                return (night) ? "partly-cloudy-night" : "partly-cloudy-day";

            case "cloudy":
                return (night) ? "cloudy-night" : "cloudy";
            case "fog":
                return (night) ? "fog-night" : "fog";

            case "wind":
                return "wind";

            default:
                return "";
        }
    }

    public interface TextCallback {
        void onTextReady(String text);
    }

    /**
     * One fetch for a single location and flag set; its fields carry the state between the
     * background step, the main-thread step and the part tasks.
     */
    private class FetchTask extends AsyncTask {
        public Location2 location;

        public int flags;
        public boolean force;

        public WeatherResult result;
        public String text;
        /**
         * Collects each fetched part body under its bit key ("1", "2", "4", "8") and the error
         * marker under "16"; the PartTasks share it, and tryFinish parses it.
         */
        public JSONObject errorJson = new JSONObject();
        /**
         * Holds the bits whose PartTask was created; checkCompletion waits until each of them has
         * a key in the JSON.
         */
        public ArrayList<Integer> parts = new ArrayList<>();

        /**
         * Prevents finishing twice; fail sets it, so PartTasks still running after a failure can't
         * trigger tryFinish.
         */
        private boolean finished = false;

        FetchTask(boolean forceRequest, Location2 id, int flags) {
            location = id;
            this.flags = flags;
            this.force = forceRequest;
        }

        /**
         * Writes "ERROR" under key "16", which checkCompletion treats as complete and tryFinish
         * treats as failure.
         */
        private void addError(JSONObject error) {
            try {
                synchronized (error) {
                    error.put(String.valueOf(16), "ERROR");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * Complete once the error marker exists or every expected part has a key. For example,
         * with parts [1, 4], JSON holding only "1" gives false, and after "4" arrives it gives
         * true. An empty parts list is complete at once.
         */
        private boolean checkCompletion(ArrayList<Integer> parts, JSONObject json) {
            if (json.has(String.valueOf(16))) {
                return true;
            }
            int count = parts.size();
            for (int i = 0; i < count; i++) {
                int part = parts.get(i);
                if (!json.has(String.valueOf(part))) {
                    return false;
                }
            }
            return true;
        }


        private void fail(JSONObject object) {
            addError(object);
            finished = true;
            finish(null);
        }


        /**
         * Parses with notFail false, so a missing part sets needsRefresh. The error marker
         * discards even a parseable result, and only a successful result is timestamped and
         * written to the cache.
         */
        private void tryFinish(ArrayList<Integer> parts, Location2 location, int flags, JSONObject json) {
            if (!finished && checkCompletion(parts, json)) {
                finished = true;
                try {
                    String response = json.toString();
                    WeatherResult result = parseCached(location, flags, response, false);
                    if (json.has(String.valueOf(16))) {
                        result = null;
                    }
                    if (result != null) {
                        setCacheTime(location, flags, System.currentTimeMillis());
                        cacheInfo(location, flags, response);

                    }
                    finish(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish(null);
                }
            }
        }

        /**
         * A null result, with refresh needed and the device online, re-dispatches the waiters
         * instead of answering them. Any other outcome goes through CacheFallbackTask, which tries
         * the cache when the result is null.
         */
        private void finish(WeatherResult weatherData) {
            if ((weatherData == null) && isRefreshNeeded() && NetworkState.getInstance(WeatherConfig.requireInstance().getContext()).isOnline()) {
                flushPending(location, flags);
                setNeedsRefresh(false);
                return;
            }

            try {
                new CacheFallbackTask(weatherData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (RejectedExecutionException e) {
                finishPending(null, location, flags);
            }
        }


        @Override
        protected Object doInBackground(Object[] objects) {
            if (!location.isValid()) {
                finish(null);
                return null;
            }
            if (force) {
                text = getLocalText(location);

                return null;
            }

            if (isCacheExpired(location, flags)) {

                if (!isCacheExpired(this.location, 15)) {
                    String cachedInfo = getCachedInfo(this.location, 15);
                    result = parseCached(this.location, flags, cachedInfo, true);

                } else {
                    text = getLocalText(this.location);
                }

            } else {
                String cachedInfo = getCachedInfo(this.location, flags);
                result = parseCached(this.location, flags, cachedInfo, true);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (result != null) {
                finish(result);
            } else {
                if (!NetworkState.getInstance(WeatherConfig.requireInstance().getContext()).isOnline()) {
                    finish(null);
                    return;
                }

                // The text is missing and this source needs it, so building the part requests
                // waits for requestText.
                if (requiresText() && TextUtils.isEmpty(text)) {
                    requestText(this.location, new TextCallback() {
                        @Override
                        public void onTextReady(String text) {


                            // Setting needsRefresh before fail means finish re-dispatches the
                            // waiters through flushPending when the device is online.
                            if (TextUtils.isEmpty(text)) {
                                setNeedsRefresh(true);
                                fail(errorJson);
                            } else {
                                FetchTask.this.text = text;
                                AsyncTask currentTask = null;
                                AsyncTask hourlyTask = null;
                                AsyncTask dailyTask = null;
                                AsyncTask alertsTask = null;
                                if ((flags & 1) != 0) {
                                    // This overwrites only the callback parameter; the later
                                    // builders are given the text stored in FetchTask.this.text.
                                    text = getCurrentText(FetchTask.this.location, text);
                                    if (TextUtils.isEmpty(text)) {
                                        fail(errorJson);
                                        return;
                                    } else {
                                        currentTask = new PartTask(text, 1);
                                        parts.add(1);
                                    }
                                }

                                if ((flags & 2) != 0) {
                                    text = getHourlyText(FetchTask.this.location, FetchTask.this.text);
                                    if (TextUtils.isEmpty(text)) {
                                        fail(errorJson);
                                        return;
                                    } else {
                                        hourlyTask = new PartTask(text, 2);
                                        parts.add(2);
                                    }
                                }
                                if ((flags & 4) != 0) {
                                    text = getDailyText(FetchTask.this.location, FetchTask.this.text);
                                    if (TextUtils.isEmpty(text)) {
                                        fail(errorJson);
                                        return;
                                    } else {
                                        dailyTask = new PartTask(text, 4);
                                        parts.add(4);
                                    }
                                }
                                if ((flags & 8) != 0) {
                                    text = formatAlerts(FetchTask.this.location, FetchTask.this.text);
                                    if (TextUtils.isEmpty(text)) {
                                        fail(errorJson);
                                        return;
                                    } else {
                                        alertsTask = new PartTask(text, 8);
                                        parts.add(8);
                                    }
                                }

                                if (currentTask != null) {
                                    currentTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                                }
                                if (hourlyTask != null) {
                                    hourlyTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                                }
                                if (dailyTask != null) {
                                    dailyTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                                }
                                if (alertsTask != null) {
                                    alertsTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                                }
                            }
                        }
                    });
                    return;
                }


                // One PartTask is built per requested bit, in the order 1, 2, 4, 8, and any empty
                // request fails the fetch before a task starts. For example, flags 6 yields hourly
                // and daily tasks with parts [2, 4].
                AsyncTask currentTask = null;
                AsyncTask hourlyTask = null;
                AsyncTask dailyTask = null;
                AsyncTask alertsTask = null;
                if ((flags & 1) != 0) {
                    String request = getCurrentText(location, text);
                    if (TextUtils.isEmpty(request)) {
                        fail(errorJson);
                        return;
                    } else {
                        currentTask = new PartTask(request, 1);
                        parts.add(1);
                    }
                }

                if ((flags & 2) != 0) {
                    String request = getHourlyText(location, text);
                    if (TextUtils.isEmpty(request)) {
                        fail(errorJson);
                        return;
                    } else {
                        hourlyTask = new PartTask(request, 2);
                        parts.add(2);
                    }
                }
                if ((flags & 4) != 0) {
                    String request = getDailyText(location, text);
                    if (TextUtils.isEmpty(request)) {
                        fail(errorJson);
                        return;
                    } else {
                        dailyTask = new PartTask(request, 4);
                        parts.add(4);
                    }
                }
                if ((flags & 8) != 0) {
                    String request = formatAlerts(location, text);
                    if (TextUtils.isEmpty(request)) {
                        fail(errorJson);
                        return;
                    } else {
                        alertsTask = new PartTask(request, 8);
                        parts.add(8);
                    }
                }

                // All entries in parts exist before any task starts, so the completion check never
                // sees a partial list.
                try {
                    if (currentTask != null) {
                        currentTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    }
                    if (hourlyTask != null) {
                        hourlyTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    }
                    if (dailyTask != null) {
                        dailyTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    }
                    if (alertsTask != null) {
                        alertsTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    }
                } catch (RejectedExecutionException e) {

                    // Tasks already started may still write to errorJson, but finished is now set,
                    // so they can't finish the fetch again.
                    fail(errorJson);
                }


            }
        }

        /**
         * Passes a non-null result through unchanged. For null, it parses this flag set's cache in
         * the background, marks the result as from cache and stamps its time, then notifies all
         * waiters on the main thread.
         */
        private class CacheFallbackTask extends AsyncTask {

            private WeatherResult result;

            public CacheFallbackTask(WeatherResult weatherData) {
                this.result = weatherData;
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                if (result == null) {
                    WeatherResult result;
                    String data = getCachedInfo(location, flags);
                    // notFail true keeps this last-resort read from setting needsRefresh.
                    result = parseCached(location, flags, data, true);
                    this.result = result;
                    if (this.result != null) {
                        this.result.setFromCache(true);

                        this.result.setCacheTime(getCacheTime(location, flags));
                    }

                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                finishPending(result, location, flags);
            }
        }

        /**
         * Fetches one part through localize and stores the body under its bit key; an empty body
         * or any exception writes the error marker instead, which ends the whole fetch.
         */
        private class PartTask extends AsyncTask {
            String part;
            public int partType;

            PartTask(String o, int i) {
                part = o;
                partType = i;
            }

            @Override
            protected Object doInBackground(Object[] objects) {

                try {

                    String info = localize(part);

                    if (!TextUtils.isEmpty(info)) {
                        // The parts run in parallel and share this object, so one writes at a time.
                        synchronized (errorJson) {
                            errorJson.put(String.valueOf(partType), info);
                        }
                        return null;

                    }

                } catch (Exception e) {
                }
                addError(errorJson);
                DebugLog.log("addError", "addError");
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Completions arrive in any order; each one rechecks completion, and only the last
                // or an erroring part passes the check while finished is false.
                synchronized (errorJson) {
                    tryFinish(parts, location, flags, errorJson);
                }
            }
        }
    }
}
