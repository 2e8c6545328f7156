/*
 * Builds a batch request URL for the Aeris weather API and turns the batched JSON reply into a
 * WeatherResult. buildUrl asks for four sub-requests in a fixed order (observations, daily
 * forecasts, hourly forecasts, alerts), and parseWeather reads the reply's responses array by
 * those same positions. It hands each slice to parseCurrent, parseDaily and parseHourly. Each
 * parser cuts an icon filename to its base name and turns it into a localized summary through
 * summaryFor and the static iconCodes table. The API key is loaded on first use and cached on the
 * shared instance that getInstance returns.
 */
package app.weather2;

import android.text.TextUtils;

import com.facebook.imagepipeline.producers.Dqq.NylmRTEWlJdcU;

import keys.icons.IconKeys;

import fields.daily.FieldNames;

import app.strings.keys.DailyKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import forecast.keys.ForecastJsonKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.DebugLog;
import app.weather.ProviderType;
import app.weather.StringRes;
import app.weather.WeatherConfig;

import keys.hourly.HourlyJsonKeys;

import model.WeatherAlert;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;

/**
 * Supplies the Aeris-specific URL, parsing and provider tag by overriding parseWeather, buildUrl
 * and getProvider from WeatherCache2.
 */
public class AerisWeatherProvider extends WeatherCache2 {

    /**
     * Holds the single instance that getInstance creates on its first call and returns on every
     * later call.
     */
    private static AerisWeatherProvider instance;
    /**
     * Stays empty until getApiKey first runs, then holds the loaded key for this instance's
     * lifetime.
     */
    private String apiKey;
    /**
     * Maps icon base names (the icon filename without its extension) to string resource IDs that
     * summaryFor resolves. Suffixed variants such as "clearn" and "clearw" point to the same
     * resource as their base name. "na" maps to 0, which summaryFor turns into an empty summary
     * rather than a resource lookup.
     */
    private static HashMap<String, Integer> iconCodes = new HashMap<>();

    static {
        iconCodes.put("blizzard", StringRes.snow);
        iconCodes.put("blizzardn", StringRes.snow);
        iconCodes.put("blowingsnow", StringRes.snow);
        iconCodes.put("blowingsnown", StringRes.snow);
        iconCodes.put("clear", StringRes.clear);
        iconCodes.put("clearn", StringRes.clear);
        iconCodes.put("clearw", StringRes.clear);
        iconCodes.put("clearwn", StringRes.clear);
        iconCodes.put("cloudy", StringRes.cloudy);
        iconCodes.put("cloudyn", StringRes.cloudy);
        iconCodes.put("cloudyw", StringRes.cloudy);
        iconCodes.put("cloudywn", StringRes.cloudy);
        iconCodes.put("cold", StringRes.cold);
        iconCodes.put("coldn", StringRes.cold);
        iconCodes.put("fair", StringRes.fair);
        iconCodes.put("fairn", StringRes.fair);
        iconCodes.put("dust", StringRes.dust);
        iconCodes.put("dustn", StringRes.dust);
        iconCodes.put("drizzle", StringRes.rain);
        iconCodes.put("drizzlen", StringRes.rain);
        iconCodes.put("fdrizzle", StringRes.rain);
        iconCodes.put("fdrizzlen", StringRes.rain);
        iconCodes.put("flurries", StringRes.flurries);
        iconCodes.put("flurriesn", StringRes.flurries);
        iconCodes.put("flurriesw", StringRes.flurries);
        iconCodes.put("flurrieswn", StringRes.flurries);
        iconCodes.put("fog", StringRes.fog);
        iconCodes.put(IconKeys.FOG_ICON_KEY, StringRes.fog);
        iconCodes.put("freezingrain",StringRes.rain);
        iconCodes.put("freezingrainn",StringRes.rain);
        iconCodes.put("hazy", StringRes.hazy);
        iconCodes.put("hazyn", StringRes.hazy);
        iconCodes.put("hot", StringRes.hot);
        iconCodes.put("hotn", StringRes.hot);
        iconCodes.put("mcloudy", StringRes.cloudy);
        iconCodes.put("mcloudyn", StringRes.cloudy);
        iconCodes.put(HourlyJsonKeys.CLOUDY_ICON_KEY, StringRes.cloudy);
        iconCodes.put("mcloudyrn", StringRes.cloudy);
        iconCodes.put(DailyKeys.CLOUDY_ICON_KEY, StringRes.cloudy);
        iconCodes.put("mcloudyrwn", StringRes.cloudy);
        iconCodes.put("mcloudys", StringRes.cloudy);
        iconCodes.put("mcloudysf", StringRes.cloudy);
        iconCodes.put("mcloudysn", StringRes.cloudy);
        iconCodes.put("mcloudysfw", StringRes.cloudy);
        iconCodes.put("mcloudysfwn", StringRes.cloudy);
        iconCodes.put("mcloudysw", StringRes.cloudy);
        iconCodes.put("mcloudyswn", StringRes.cloudy);
        iconCodes.put("mcloudyt", StringRes.cloudy);
        iconCodes.put("mcloudytn", StringRes.cloudy);
        iconCodes.put("mcloudytw", StringRes.cloudy);
        iconCodes.put("mcloudytwn", StringRes.cloudy);
        iconCodes.put("mcloudyw", StringRes.cloudy);
        iconCodes.put("mcloudywn", StringRes.cloudy);
        iconCodes.put("na", 0);
        iconCodes.put("pcloudy", StringRes.partlyCloudy);
        iconCodes.put("pcloudyn", StringRes.partlyCloudy);
        iconCodes.put("pcloudyr", StringRes.partlyCloudy);
        iconCodes.put("pcloudyrn", StringRes.partlyCloudy);
        iconCodes.put("pcloudyrw", StringRes.partlyCloudy);
        iconCodes.put("pcloudys", StringRes.partlyCloudy);
        iconCodes.put("pcloudysf", StringRes.partlyCloudy);
        iconCodes.put("pcloudysfn", StringRes.partlyCloudy);
        iconCodes.put("pcloudysfw", StringRes.partlyCloudy);
        iconCodes.put("pcloudysfwn", StringRes.partlyCloudy);
        iconCodes.put("pcloudyt", StringRes.partlyCloudy);
        iconCodes.put("pcloudytn", StringRes.partlyCloudy);
        iconCodes.put("pcloudytw", StringRes.partlyCloudy);
        iconCodes.put(NylmRTEWlJdcU.ZCjQtBBqYzgjH, StringRes.partlyCloudy);
        iconCodes.put("pcloudyw", StringRes.partlyCloudy);
        iconCodes.put("pcloudywn", StringRes.partlyCloudy);
        iconCodes.put("pcloudyrwn", StringRes.partlyCloudy);
        iconCodes.put("rain", StringRes.rain);
        iconCodes.put("rainandsnow", StringRes.rain);
        iconCodes.put("rainandsnown", StringRes.rain);
        iconCodes.put("rainn", StringRes.rain);
        iconCodes.put("raintosnow", StringRes.rain);
        iconCodes.put("raintosnown", StringRes.rain);
        iconCodes.put("rainandsnow", StringRes.rain);
        iconCodes.put(ForecastJsonKeys.RAIN_ICON_KEY, StringRes.rain);
        iconCodes.put("showers", StringRes.rain);
        iconCodes.put("showersn", StringRes.rain);
        iconCodes.put("sleet", StringRes.rain);
        iconCodes.put("sleetn", StringRes.rain);
        iconCodes.put("sleetsnow", StringRes.rain);
        iconCodes.put("sleetsnown", StringRes.rain);
        iconCodes.put("smoke", StringRes.smoke);
        iconCodes.put("smoken", StringRes.smoke);
        iconCodes.put("snow", StringRes.snow);
        iconCodes.put("snown", StringRes.snow);
        iconCodes.put("snowshowers", StringRes.snow);
        iconCodes.put("snowshowersn", StringRes.snow);
        iconCodes.put("snowtorain", StringRes.snow);
        iconCodes.put("snowtorainn", StringRes.snow);
        iconCodes.put("rainandsnow", StringRes.snow);
        iconCodes.put("sunny", StringRes.clear);
        iconCodes.put("sunnyn", StringRes.clear);
        iconCodes.put("sunnyw", StringRes.clear);
        iconCodes.put("tstorm", StringRes.thunderstorm);
        iconCodes.put("tstormn", StringRes.thunderstorm);
        iconCodes.put("tstorms", StringRes.thunderstorm);
        iconCodes.put("tstormsn", StringRes.thunderstorm);
        iconCodes.put("wind", StringRes.windy);
        iconCodes.put("wintrymix", StringRes.snow);
        iconCodes.put("wintrymixn", StringRes.snow);
    }

    /**
     * Creates the instance on the first call only, so the API key cached in it is kept across
     * calls.
     */
    public static AerisWeatherProvider getInstance() {
        if (instance == null) {
            instance = new AerisWeatherProvider();
        }
        return instance;
    }

    @Override
    public WeatherResult parseWeather(Location2 location2, String jsonWeather, boolean isLatest) {
        if (TextUtils.isEmpty(jsonWeather)) {
            return null;
        }
        try {
            WeatherResult weatherResult = new WeatherResult();

            JSONObject object = new JSONObject(jsonWeather);

            // Positions 0 to 3 of this array match the order of the requests listed in buildUrl.
            // Reordering that list would feed the wrong section to each parser.
            JSONArray responseArray = object.getJSONObject("response").getJSONArray("responses");
            CurrentWeather cr = parseCurrent(responseArray.getJSONObject(0));
            // The daily and hourly replies each wrap a response array whose first element holds
            // the periods list. Only that first element is read.
            DailyForecast dr = parseDaily(responseArray.getJSONObject(1).getJSONArray("response").getJSONObject(0).getJSONArray("periods"));
            HourlyForecast hr = parseHourly(responseArray.getJSONObject(2).getJSONArray("response").getJSONObject(0).getJSONArray("periods"));

            // The three sections must all parse before anything is stored. Alerts are optional and
            // are added only after this check.
            if (cr != null && hr != null && dr != null) {
                weatherResult.setCurrent(cr);
                weatherResult.setHourly(hr);
                weatherResult.setDaily(dr);
                // Alert parsing has its own catch, so a missing or malformed alerts section is
                // ignored. The result is still returned, just without alerts.
                try {
                    JSONArray alertArray = responseArray.getJSONObject(3).getJSONArray("response");
                    if (alertArray.length() > 0) {
                        // Only the first alert in the array is turned into a WeatherAlert, so the
                        // list set below holds at most one entry.
                        JSONObject alertObj = alertArray.getJSONObject(0);

                        ArrayList<WeatherAlert> alerts = new ArrayList<>();
                        WeatherAlert weatherAlert = new WeatherAlert();
                        // The begin and expiry values are scaled by 1000 to turn seconds into
                        // milliseconds. For example, 1,000 becomes 1,000,000.
                        weatherAlert.setStartTime(alertObj.getJSONObject("timestamps").getLong("begins") * 1000);
                        weatherAlert.setEndTime(alertObj.getJSONObject("timestamps").getLong("expires") * 1000);

                        weatherAlert.setTitle(alertObj.getJSONObject("details").getString("name"));
                        weatherAlert.setDescription(alertObj.getJSONObject("details").getString("bodyFull"));
                        alerts.add(weatherAlert);

                        weatherResult.setAlerts(alerts);
                    }
                } catch (Exception e) {
                }
                // Tags the result with ProviderType.AERIS so callers can tell which source
                // produced it.
                weatherResult.setProvider(getProvider());
                return weatherResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String buildUrl(Location2 location2) {
        // The key comes from getApiKey, which loads it on the first call only.
        String key = getApiKey();
        // Latitude and longitude fill the p parameter as "lat,lon". The key string is placed
        // verbatim as its own query segment. The four sub-requests after requests= set the
        // response order that parseWeather depends on.
        String url = String.format(Locale.ENGLISH, "https://api.aerisapi.com/batch?p=%s,%s&%s&radius=100miles&requests=/observations,/forecasts,/forecasts?filter=1hr,/alerts",
                location2.getLatitude(), location2.getLongitude(), key);
        // the API key is masked so it never reaches the log
        DebugLog.log("url", (TextUtils.isEmpty(key) ? url : url.replace(key, "***")) + "");
        // The caller receives the unmasked URL, because the masked copy exists only for the log
        // line.
        return url;
    }


    @Override
    public ProviderType getProvider() {
        return ProviderType.AERIS;
    }


    /**
     * Reads the "ob" object under "response" and copies temperature, wind, icon, pressure,
     * humidity, visibility, time and dew point into one ForecastEntry wrapped in a CurrentWeather.
     * Only a JSONException is caught here and turned into null. Other exceptions, such as a failed
     * cast, reach parseWeather's catch.
     */
    public CurrentWeather parseCurrent(Object json) {
        try {
            JSONObject object = (JSONObject) json;
            JSONObject currentObject = object.getJSONObject("response").getJSONObject("ob");
            CurrentWeather currentResult = new CurrentWeather();
            ForecastEntry currentForecastResult = new ForecastEntry();


            currentForecastResult.setTemperature(getDoubleOrNaN(currentObject, "tempF"));
            currentForecastResult.setApparentTemperature(getDoubleOrNaN(currentObject, "feelslikeF"));
            // Multiplies by 0.44704, the number of metres per second in one mile per hour. For
            // example, 10 mph becomes 4.4704 m/s.
            currentForecastResult.setWindSpeed(getDoubleOrNaN(currentObject, "windSpeedMPH") * 0.44704);
            currentForecastResult.setWindBearing(getDoubleOrNaN(currentObject, "windDirDEG"));

            String weatherIcon = currentObject.getString("icon");
            // Keeps the text before the first dot, so an icon value like "clear.png" becomes
            // "clear", the form used as a key in iconCodes.
            String icon = weatherIcon.substring(0, weatherIcon.indexOf("."));

            currentForecastResult.setSummary(summaryFor(icon));
            currentForecastResult.setIcon(icon);

            currentForecastResult.setPressure(getDoubleOrNaN(currentObject, "pressureMB"));
            // Scales the percentage to a fraction. For example, 65 becomes 0.65.
            currentForecastResult.setHumidity(getDoubleOrNaN(currentObject, "humidity") / 100);
            currentForecastResult.setVisibility(getDoubleOrNaN(currentObject, "visibilityMI"));
            // The timestamp is stored as read, with no scaling to milliseconds as is done for
            // alert times.
            currentForecastResult.setTime(currentObject.getLong("timestamp"));
            currentForecastResult.setDewPoint(getDoubleOrNaN(currentObject, "dewpointF"));
            // The observation fields read here include no UV value, so the entry gets NaN for it.
            currentForecastResult.setUvIndex(Double.NaN);

            currentResult.setData(currentForecastResult);
            return currentResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one ForecastEntry per element of the daily periods array, in array order, and returns
     * them in a DailyForecast. An empty array yields an empty list rather than null. Any
     * JSONException on any period makes the whole method return null.
     */
    public DailyForecast parseDaily(Object dailyJson) {
        try {
            DailyForecast dailyResult = new DailyForecast();

            JSONArray dailyObject = (JSONArray) dailyJson;
            ArrayList<ForecastEntry> dailyEntries = new ArrayList<>();
            for (int i = 0; i < dailyObject.length(); i += 1) {

                ForecastEntry forecastResult = new ForecastEntry();

                JSONObject item = dailyObject.getJSONObject(i);


                forecastResult.setTemperatureMax(getDoubleOrNaN(item, "maxTempF"));
                // The minimum temperature is read under the key held in
                // FieldNames.TEMPERATURE_MIN_KEY rather than a literal.
                forecastResult.setTemperatureMin(getDoubleOrNaN(item, FieldNames.TEMPERATURE_MIN_KEY));
                String weatherIcon = item.getString("icon");
                String icon = weatherIcon.substring(0, weatherIcon.indexOf("."));
                forecastResult.setSummary(summaryFor(icon));
                forecastResult.setIcon(icon);

                forecastResult.setPrecipProbability(getDoubleOrNaN(item, "pop"));
                // Uses the same mph to m/s factor as the current and hourly parsers, so wind
                // speeds from all three sections share one unit.
                forecastResult.setWindSpeed(getDoubleOrNaN(item, "windSpeedMPH") * 0.44704);
                forecastResult.setTime(item.getLong("timestamp"));
                // Sunrise and sunset are read as required longs, so a period that lacks either one
                // throws, and the whole daily section fails.
                forecastResult.setSunriseTime(item.getLong("sunrise"));
                forecastResult.setSunsetTime(item.getLong("sunset"));
                forecastResult.setUvIndex(getDoubleOrNaN(item, "uvi"));
                dailyEntries.add(forecastResult);

            }
            dailyResult.setData(dailyEntries);
            return dailyResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works the same way as parseDaily, but per hour. It reads current-style temperature and
     * feels-like values instead of daily max/min, and it reads no sunrise, sunset or UV values.
     */
    public HourlyForecast parseHourly(Object json) {
        try {
            HourlyForecast hourlyResult = new HourlyForecast();

            JSONArray hourlyObject = (JSONArray) json;
            ArrayList<ForecastEntry> minutelyEntries = new ArrayList<>();
            for (int i = 0; i < hourlyObject.length(); i += 1) {

                ForecastEntry forecastResult = new ForecastEntry();

                JSONObject item = hourlyObject.getJSONObject(i);


                forecastResult.setTemperature(getDoubleOrNaN(item, "tempF"));
                forecastResult.setApparentTemperature(getDoubleOrNaN(item, "feelslikeF"));
                String weatherIcon = item.getString("icon");
                String icon = weatherIcon.substring(0, weatherIcon.indexOf("."));
                forecastResult.setSummary(summaryFor(icon));
                forecastResult.setIcon(icon);
                forecastResult.setPrecipProbability(getDoubleOrNaN(item, "pop"));
                // Converts mph to m/s with the same 0.44704 factor. For example, 5 mph becomes
                // 2.2352 m/s.
                forecastResult.setWindSpeed(getDoubleOrNaN(item, "windSpeedMPH") * 0.44704);
                forecastResult.setTime(item.getLong("timestamp"));
                minutelyEntries.add(forecastResult);
            }
            hourlyResult.setData(minutelyEntries);
            return hourlyResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the icon's resource ID and resolves it through the context held by WeatherConfig.
     * An ID of 0, as stored for "na", returns an empty string without touching the context.
     */
    private static String summaryFor(String icon) {
        int id = iconCodes.get(icon);
        return id == 0 ? "" : WeatherConfig.requireInstance().getContext().getString(id);
    }

    /**
     * Loads the key through ApiUtils with the app context and the value 6 when the cached field is
     * null or empty. Later calls reuse the stored value.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)){
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 6);
        }
        return apiKey;
    }
}
