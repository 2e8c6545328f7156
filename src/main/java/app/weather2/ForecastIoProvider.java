/*
 * Turns a forecast JSON response with daily, currently, hourly and optional alerts sections into a
 * WeatherResult, and builds the request URL for it. parseWeather parses the daily section first,
 * because its first entry gives the sunrise and sunset times that decide night for the current
 * conditions. The whole daily list is then passed to the hourly parsing for per-hour night checks.
 * Every data point goes through parseDataPoint, which converts units and uses languageMap to
 * choose between the response's summary and a local string. One shared instance keeps the api key,
 * and fetchFallback supplies another provider's cached result when this one cannot be used.
 */
package app.weather2;

import android.text.TextUtils;

import app.strings.widget.WidgetActions;

import com.google.android.gms.common.api.internal.Ia.DpQm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import lang.code.LocaleCodes;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import keys.hourly.HourlyJsonKeys;

import app.format.DebugLog;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.StringRes;
import app.weather.WeatherConfig;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

public class ForecastIoProvider extends WeatherCache2 {

    /**
     * Keys are app language codes as returned by WeatherConfig.getLanguage(), and values are the
     * codes sent in the lang parameter. For example "zh-TW" is sent as "zh-tw" and "in" as "id".
     * Membership also decides, in parseDataPoint, whether the response's summary text is used or a
     * local string from iconResIds.
     */
    public static HashMap<String, String> languageMap;

    static {
        languageMap = new HashMap<>();
        languageMap.put("en", "en");
        languageMap.put("de", "de");
        languageMap.put("hu", "hu");
        languageMap.put("tr", "tr");
        languageMap.put("zh-CN", "zh");
        languageMap.put("zh-TW", "zh-tw");
        languageMap.put("fr", "fr");
        languageMap.put("pt-PT", "pt");
        languageMap.put("pl", "pl");
        // Key and value come from the same constant, so that code is passed through unchanged.
        String code = DpQm.uexIphVc;
        languageMap.put(code, code);
        languageMap.put("it", "it");
        languageMap.put("pt-BR", "pt");
        languageMap.put("ar", "ar");
        languageMap.put("cs", "cs");
        languageMap.put(LocaleCodes.languageKey, "es");
        languageMap.put("nl", "nl");
        languageMap.put("ca", "ca");
        languageMap.put("uk", "uk");
        languageMap.put("hr", "hr");
        languageMap.put("sk", "sk");
        languageMap.put("el", "el");
        languageMap.put("sr", "sr");
        languageMap.put("in", "id");
        languageMap.put("es-419", "es");
        languageMap.put("sv", "sv");
        languageMap.put("bg", "bg");
    }

    /**
     * Created by the first getInstance call and reused by later calls, so the cached apiKey stays
     * with it.
     */
    private static ForecastIoProvider instance;

    /**
     * Filled by getApiKey on first use and looked up again while it is still empty.
     */
    private String apiKey;

    /**
     * Maps raw icon names from the response to string resource ids, which become the summary text
     * when the user's language is not in languageMap. Day and night variants share one resource:
     * both "rain" and "rain-night" give StringRes.rain.
     */
    private static HashMap<String, Integer> iconResIds;

    static {
        iconResIds = new HashMap<>();
        iconResIds.put("clear-day", StringRes.clear);
        iconResIds.put("clear-night", StringRes.clear);
        iconResIds.put("rain", StringRes.rain);
        iconResIds.put("rain-night", StringRes.rain);
        iconResIds.put("snow", StringRes.snow);
        iconResIds.put("snow-night", StringRes.snow);
        iconResIds.put("sleet", StringRes.sleet);
        iconResIds.put("sleet-night", StringRes.sleet);
        iconResIds.put("wind", StringRes.wind);
        iconResIds.put("fog", StringRes.fog);
        iconResIds.put("fog-night", StringRes.fog);
        iconResIds.put("cloudy", StringRes.cloudy);
        iconResIds.put("cloudy-night", StringRes.cloudy);
        iconResIds.put("partly-cloudy-day", StringRes.partlyCloudy);
        iconResIds.put("partly-cloudy-night", StringRes.partlyCloudy);
        iconResIds.put("hail", StringRes.hail);
        iconResIds.put("hail-night", StringRes.hail);
        iconResIds.put("thunderstorm", StringRes.thunderstorm);
        iconResIds.put("thunderstorm-night", StringRes.thunderstorm);
        iconResIds.put("tornado", StringRes.tornado);
    }

    public static ForecastIoProvider getInstance() {
        if (instance == null) {
            instance = new ForecastIoProvider();
        }
        return instance;
    }

    /**
     * Returns null for an empty response, a missing section, an empty daily list, or a null from
     * parseCurrently or parseHourly. setFallback(true) is called only for non-pro calls, and only
     * on the empty-response, empty-daily and JSON-error paths. A null current or hourly result
     * returns without it.
     */
    @Override
    public WeatherResult parseWeather(Location2 location, String response, boolean isPro) {
        if (TextUtils.isEmpty(response)) {
            if (!isPro) {
                setFallback(true);
            }
            return null;
        }

        try {
            JSONObject root = new JSONObject(response);
            // getJSONObject throws JSONException when any of the three sections is absent, which
            // sends control to the catch below.
            JSONObject dailyObject = root.getJSONObject("daily");
            JSONObject currentObject = root.getJSONObject("currently");
            JSONObject hourlyObject = root.getJSONObject("hourly");

            WeatherResult weatherResult = new WeatherResult();
            // Daily must come first: its first entry gives parseCurrently today's sunrise and
            // sunset, and the full list feeds parseHourly's night checks.
            DailyForecast dailyForecast = parseDaily(dailyObject);

            if (dailyForecast == null || dailyForecast.getData() == null || dailyForecast.getData().size() == 0) {
                if (!isPro) {
                    setFallback(true);
                }
                return null;
            } else {
                weatherResult.setDaily(dailyForecast);
            }

            ArrayList<ForecastEntry> dailyForecastList = dailyForecast.getData();

            // get(0) cannot fail here, because an empty daily list has already returned above.
            CurrentWeather currentWeather = parseCurrently(currentObject, dailyForecastList.get(0));

            if (currentWeather == null) {
                return null;
            } else {
                weatherResult.setCurrent(currentWeather);
            }

            HourlyForecast hourlyForecast = parseHourly(location, hourlyObject, dailyForecast);

            if (hourlyForecast == null) {
                return null;
            } else {
                weatherResult.setHourly(hourlyForecast);
            }

            // Alerts are optional. An alert is kept only if parseAlert accepts it and its end
            // time, in milliseconds, is still after the current time. An alerts array with no live
            // entries still sets an empty list.
            if (root.has("alerts")) {
                JSONArray alertArray = root.getJSONArray("alerts");
                ArrayList<WeatherAlert> weatherAlerts = new ArrayList<>();

                for (int i = 0; i < alertArray.length(); i++) {
                    WeatherAlert weatherAlert = parseAlert(alertArray.getJSONObject(i));

                    if (weatherAlert != null) {
                        if (weatherAlert.getEndTime() > System.currentTimeMillis()) {
                            weatherAlerts.add(weatherAlert);
                        }
                    }
                }

                weatherResult.setAlerts(weatherAlerts);
            }

            weatherResult.setProvider(getProvider());

            return weatherResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!isPro) {
            setFallback(true);
        }

        return null;
    }

    /**
     * Used when this provider's result cannot be used: it returns OpenWeatherMapProvider's cached
     * result for the same location.
     */
    @Override
    public WeatherResult fetchFallback(Location2 location) {
        return OpenWeatherMapProvider.getInstance().loadFromCache(location);
    }

    /**
     * Returns null when the object is not a JSONObject, when title, description, uri, time or
     * expires is missing, or when the title, description or uri contains any of the filtered
     * phrases; these failures are swallowed. Times arrive in seconds and are multiplied by 1000,
     * so an expires of 1,000 becomes an end time of 1,000,000 ms.
     */
    public WeatherAlert parseAlert(Object object) {
        try {
            JSONObject alert = (JSONObject) object;
            WeatherAlert weatherAlert = new WeatherAlert();
            String title = alert.getString("title");
            String description = alert.getString("description");
            String uri = alert.getString("uri");

            if (!description.contains("Dark Sky")
                    && !description.contains("Apple")
                    && !title.contains("Dark Sky")
                    && !title.contains("Apple")
                    && !uri.contains("blog.darksky.net")) {
                weatherAlert.setTitle(title);
                weatherAlert.setDescription(description);
                weatherAlert.setStartTime(alert.getLong("time") * 1000);
                weatherAlert.setEndTime(alert.getLong("expires") * 1000);
                weatherAlert.setUri(uri);

                return weatherAlert;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * firstDailyEntry must not be null. The current point is parsed as non-daily, so it has a
     * temperature but no sunrise or sunset of its own. Example: with sunrise 100 and sunset 200, a
     * start time of 150 is day, while 99 and 200 are both night.
     */
    public CurrentWeather parseCurrently(Object object, ForecastEntry firstDailyEntry) {
        ForecastEntry currentEntry = parseDataPoint(object, false);

        if (currentEntry == null) {
            return null;
        }

        long sunriseTime = firstDailyEntry.getSunriseTime();
        long sunsetTime = firstDailyEntry.getSunsetTime();
        long startTime = currentEntry.getTime();
        boolean isNight = false;

        // Here is how we determine it's night time:
        // 1. Forecast.io sunrise/sunset times
        // If current time >= sunrise && current time < sunset, it's in between sunrise & sunset, otherwise it's night

        if (isNight || (startTime < sunriseTime || startTime >= sunsetTime)) {
            isNight = true;
        }

        // The raw icon name and the night flag go to mapIconName, and its result replaces the
        // icon.
        currentEntry.setIcon(mapIconName(currentEntry.getIcon(), isNight));

        CurrentWeather current = new CurrentWeather();
        current.setData(currentEntry);

        return current;
    }

    /**
     * Returns null if summary, icon or data is missing. Points that parseDataPoint rejects are
     * dropped, so the list can be shorter than the array.
     */
    public DailyForecast parseDaily(Object object) {
        // The cast is outside the try, so a non-JSONObject argument throws ClassCastException
        // instead of returning null.
        JSONObject dailyObject = (JSONObject) object;

        try {
            DailyForecast dailyForecast = new DailyForecast();
            dailyForecast.setSummary(dailyObject.getString("summary"));

            // Icon
            dailyForecast.setIcon(dailyObject.getString("icon"));

            JSONArray dailyArray = dailyObject.getJSONArray("data");
            ArrayList<ForecastEntry> dailyList = new ArrayList<>();

            for (int i = 0; i < dailyArray.length() - 1; i++) {
                JSONObject entry = dailyArray.getJSONObject(i);
                ForecastEntry forecastEntry = parseDataPoint(entry, true);

                if (forecastEntry != null) {
                    String iconName = forecastEntry.getIcon();
                    // Daily icons always take their day form: "partly-cloudy-night" becomes
                    // "partly-cloudy-day" and "clear-night" becomes "clear-day". Unlike hourly and
                    // current icons, they do not go through mapIconName.
                    if (iconName.contains("night")) {
                        forecastEntry.setIcon(iconName.replace("night", "day"));
                    }

                    dailyList.add(forecastEntry);
                }
            }

            dailyForecast.setData(dailyList);

            return dailyForecast;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Indexes the daily entries by day of month in the location's time zone. For each hourly point
     * it then looks up that point's day and the following day. An hour is night when it is before
     * its day's sunrise or at or after its sunset, and also before the next day's sunrise.
     * Example: an hour after sunset on day 14, with day 15 present, is night. The same hour on the
     * last listed day counts as day, because day+1 is not in the map.
     */
    public HourlyForecast parseHourly(Location2 location, Object object, DailyForecast dailyForecast) {
        try {
            HashMap<Integer, ForecastEntry> dailyMap = new HashMap<>();
            // One Calendar serves every lookup; each setTimeInMillis overwrites it before
            // get(Calendar.DATE) reads the day.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));

            for (ForecastEntry entry : dailyForecast.getData()) {
                calendar.setTimeInMillis(entry.getTime());
                // Keyed by day of month only, so a later entry with the same day number replaces
                // an earlier one.
                dailyMap.put(calendar.get(Calendar.DATE), entry);
            }

            JSONObject hourlyObject = (JSONObject) object;
            HourlyForecast hourlyForecast = new HourlyForecast();
            hourlyForecast.setSummary(hourlyObject.getString("summary"));

            // Icon
            hourlyForecast.setIcon(hourlyObject.getString("icon"));

            JSONArray dailyArray = hourlyObject.getJSONArray("data");
            ArrayList<ForecastEntry> hourlyList = new ArrayList<>();

            for (int i = 0; i < dailyArray.length() - 1; i++) {
                JSONObject entry = dailyArray.getJSONObject(i);
                ForecastEntry forecastEntry = parseDataPoint(entry, false);

                if (forecastEntry != null) {
                    long currentHourStartTime = forecastEntry.getTime();
                    calendar.setTimeInMillis(currentHourStartTime);
                    int currentDate = calendar.get(Calendar.DATE);
                    ForecastEntry currentDayEntry = dailyMap.get(currentDate);
                    ForecastEntry nextDayEntry = dailyMap.get(currentDate + 1);
                    boolean isNight =
                        currentDayEntry != null
                            && nextDayEntry != null
                            && ((currentHourStartTime < currentDayEntry.getSunriseTime() || currentHourStartTime >= currentDayEntry.getSunsetTime())
                            && currentHourStartTime < nextDayEntry.getSunriseTime());

                    // Icon
                    String iconName = mapIconName(forecastEntry.getIcon(), isNight);

                    // mapIconName's result is applied only when it is not empty; otherwise the raw
                    // icon name stays.
                    if (!TextUtils.isEmpty(iconName)) {
                        forecastEntry.setIcon(iconName);
                    }

                    hourlyList.add(forecastEntry);
                }
            }

            hourlyForecast.setData(hourlyList);
            return hourlyForecast;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when icon is missing, or when summary is missing and the language is in
     * languageMap. Optional keys are guarded with has(). Daily points get min/max temperatures
     * with their times, sunrise, sunset, moon phase and peak intensity. Current and hourly points
     * get temperature and apparent temperature instead.
     */
    public ForecastEntry parseDataPoint(Object object, boolean isDaily) {
        try {
            JSONObject dataPoint = (JSONObject) object;
            ForecastEntry dataEntry = new ForecastEntry();

            // Time
            long time = getLongOrZero(dataPoint, "time");
            dataEntry.setTime(time);

            // Icon
            String iconName = dataPoint.getString("icon");
            dataEntry.setIcon(iconName);

            // Summary
            String language = WeatherConfig.requireInstance().getLanguage();
            // A mapped language takes the response's own summary. Otherwise the summary is the
            // local string that iconResIds holds for the raw icon name.
            if (languageMap.containsKey(language)) {
                dataEntry.setSummary(dataPoint.getString("summary"));
            } else {
                dataEntry.setSummary(WeatherConfig.requireInstance().getContext().getString(iconResIds.get(iconName)));
            }

            // Precipitation
            if (dataPoint.has("precipType")) {
                String type = dataPoint.getString("precipType");
                double precipitation = getDoubleOrNaN(dataPoint, "precipIntensity");

                if ("rain".equals(type)) {
                    dataEntry.setRainAmount(WeatherUnits.inchesToMm(precipitation));
                } else {
                    dataEntry.setSnowAmount(WeatherUnits.inchesToMm(precipitation));
                }

                dataEntry.setPrecipitation(WeatherUnits.inchesToMm(precipitation));
            }

            // Precipitation probability
            double precipitationProbability = getDoubleOrNaN(dataPoint, "precipProbability");
            // Scaled to a percentage: 0.35 becomes 35.
            dataEntry.setPrecipProbability(precipitationProbability * 100);

            double dewPoint = getDoubleOrNaN(dataPoint, "dewPoint");
            dataEntry.setDewPoint(dewPoint);

            double humidity = getDoubleOrNaN(dataPoint, "humidity");
            dataEntry.setHumidity(humidity);

            // Miles per hour to meters per second
            double windSpeed = getDoubleOrNaN(dataPoint, "windSpeed");
            // 10 mph becomes 4.4704 m/s.
            dataEntry.setWindSpeed(windSpeed * 0.44704);

            double windBearing = getDoubleOrNaN(dataPoint, "windBearing");
            dataEntry.setWindBearing(windBearing);

            double cloudCover = getDoubleOrNaN(dataPoint, "cloudCover");
            dataEntry.setCloudCover(cloudCover);

            double pressure = getDoubleOrNaN(dataPoint, "pressure");
            dataEntry.setPressure(pressure);

            double ozone = getDoubleOrNaN(dataPoint, "ozone");
            dataEntry.setOzone(ozone);

            // Visibility and UV index are set only when the key is present and are otherwise left
            // untouched.
            if (dataPoint.has("visibility")) {
                dataEntry.setVisibility(getDoubleOrNaN(dataPoint, "visibility"));
            }

            if (dataPoint.has("uvIndex")) {
                dataEntry.setUvIndex(getDoubleOrNaN(dataPoint, "uvIndex"));
            }

            if (!isDaily) {
                double temperature = getDoubleOrNaN(dataPoint, "temperature");
                dataEntry.setTemperature(temperature);

                double apparentTemperature = getDoubleOrNaN(dataPoint, "apparentTemperature");
                dataEntry.setApparentTemperature(apparentTemperature);
            } else {
                if (dataPoint.has("sunriseTime")) {
                    dataEntry.setSunriseTime(getLongOrZero(dataPoint, "sunriseTime"));
                }

                if (dataPoint.has("sunsetTime")) {
                    dataEntry.setSunsetTime(getLongOrZero(dataPoint, "sunsetTime"));
                }

                if (dataPoint.has("moonPhase")) {
                    dataEntry.setMoonPhase(getDoubleOrNaN(dataPoint, "moonPhase"));
                }

                if (dataPoint.has("precipIntensityMax")) {
                    dataEntry.setPrecipIntensityMax(getDoubleOrNaN(dataPoint, "precipIntensityMax"));
                }

                if (dataPoint.has("temperatureMin")) {
                    dataEntry.setTemperatureMin(getDoubleOrNaN(dataPoint, "temperatureMin"));
                }

                if (dataPoint.has("temperatureMinTime")) {
                    dataEntry.setTemperatureMinTime(getLongOrZero(dataPoint, "temperatureMinTime"));
                }

                if (dataPoint.has("temperatureMax")) {
                    dataEntry.setTemperatureMax(getDoubleOrNaN(dataPoint, "temperatureMax"));
                }

                if (dataPoint.has("temperatureMaxTime")) {
                    dataEntry.setTemperatureMaxTime(getLongOrZero(dataPoint, "temperatureMaxTime"));
                }

                if (dataPoint.has("apparentTemperatureMin")) {
                    dataEntry.setApparentTemperatureMin(getDoubleOrNaN(dataPoint, "apparentTemperatureMin"));
                }

                if (dataPoint.has(HourlyJsonKeys.minTimeKey)) {
                    dataEntry.setApparentTemperatureMinTime(getLongOrZero(dataPoint, HourlyJsonKeys.minTimeKey));
                }

                if (dataPoint.has("apparentTemperatureMax")) {
                    dataEntry.setApparentTemperatureMax(getDoubleOrNaN(dataPoint, "apparentTemperatureMax"));
                }

                if (dataPoint.has("apparentTemperatureMaxTime")) {
                    dataEntry.setApparentTemperatureMaxTime(getLongOrZero(dataPoint, "apparentTemperatureMaxTime"));
                }
            }

            return dataEntry;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Latitude and longitude are concatenated into the string before formatting. The format
     * arguments are the api key and then the language code, and they fill the %s placeholders in
     * order. The full URL, key included, is written through DebugLog.
     */
    @Override
    public String buildUrl(Location2 location) {
        String baseUrl = WidgetActions.requestPrefix + location.getLatitude() + "," + location.getLongitude() + "?lang=%s&solar=0";

        String formattedUrl = String.format(Locale.ENGLISH, baseUrl, getApiKey(), getLanguage());
        DebugLog.log("getRequestUrl", "" + formattedUrl);
        return formattedUrl;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.FORECAST_IO;
    }

    @Override
    public boolean isFallbackEnabled() {
        return true;
    }

    /**
     * Fetched through ApiUtils.getKey with id 3 on first use and kept in the field. An empty
     * result is looked up again on the next call.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 3);
        }

        return apiKey;
    }

    /**
     * A language missing from languageMap, or mapped to an empty value, falls back to "en".
     */
    public String getLanguage() {
        String language = languageMap.get(WeatherConfig.requireInstance().getLanguage());

        if (TextUtils.isEmpty(language)) {
            language = "en";
        }

        return language;
    }
}
