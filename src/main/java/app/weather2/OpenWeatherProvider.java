/*
 * Turns OpenWeatherMap-style JSON into the app's forecast models and builds the request URLs that
 * fetch that JSON. The URL builders ask for imperial units, so the parsers convert wind from mph
 * to m/s. Every parser stores the same kind of ForecastEntry values and chooses a summary the same
 * way: it capitalizes the server's description when the configured language has an entry in
 * languageMap, and otherwise uses a label derived from the mapped icon. API keys are loaded lazily
 * by getAppId and kept on the shared singleton. The alert URL reads apiKey, which only getAppId
 * fills, so getAppId must have run before formatAlerts.
 */
package app.weather2;

import android.text.TextUtils;

import com.applovin.impl.privacy.cmp.Fj.OsqP;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import app.format.DebugLog;
import app.format.WeatherUnits;

import com.luckycatlabs.sunrisesunset.dto.Location;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;

import app.units.TemperatureUnit;

import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import h2.EPX.fGwPoRGtrrnbb;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import o1.miFs.LmdQOabJRwb;

import org.json.JSONArray;
import org.json.JSONObject;

import y0.GZ.lGcLeCGbWZM;

public class OpenWeatherProvider extends WeatherCache {
    /**
     * Lazily created by getInstance and then reused, so the cached keys live as long as this
     * object does.
     */
    private static OpenWeatherProvider instance;
    /**
     * Maps the app's configured language tag to the language code written into the request URLs. A
     * tag being a key also decides whether parsed summaries come from the server's text or from
     * local icon labels.
     */
    public static HashMap<String, String> languageMap;

    static {
        HashMap<String, String> hashMap = new HashMap<>();
        languageMap = hashMap;
        hashMap.put("en", "en");
        languageMap.put("de", "de");
        languageMap.put("hu", "hu");
        languageMap.put("tr", "tr");
        languageMap.put("zh-CN", "zh_cn");
        languageMap.put("zh-TW", "zh_tw");
        languageMap.put("fr", "fr");
        languageMap.put("pt-PT", "pt");
        languageMap.put("pt-BR", "pt-br");
        languageMap.put("pl", "pl");
        languageMap.put("ru", "ru");
        languageMap.put("it", "it");
        languageMap.put(fGwPoRGtrrnbb.fzyERZArwmA, fGwPoRGtrrnbb.fzyERZArwmA);
        languageMap.put("ar", "ar");
        languageMap.put("hi", "hi");
        languageMap.put("cs", "cz");
        languageMap.put("es-ES", "es");
        languageMap.put("ro", "ro");
        languageMap.put("nl", "nl");
        languageMap.put("ca", "ca");
        languageMap.put("ko", "kr");
        languageMap.put("uk", "uk");
        languageMap.put("hr", "hr");
        languageMap.put("sk", "sk");
        languageMap.put("el", "el");
        languageMap.put("sr", "sr");
        languageMap.put("vi", "vi");
        languageMap.put("fa-IR", "fa");
        languageMap.put("in", "id");
        languageMap.put("fi", "fi");
        languageMap.put("da", "da");
        languageMap.put("iw", "he");
        languageMap.put("bg", "bg");
        languageMap.put("bn", "bn");
        languageMap.put("sl", "sl");
        languageMap.put(lGcLeCGbWZM.oVVsaLvJmcIsP, "no");
        languageMap.put("th", "th");
        languageMap.put("lt", "lt");
        languageMap.put("mk", "mk");
    }

    /**
     * Key for the alert endpoint; it is filled only as a side effect of getAppId.
     */
    private String apiKey;
    /**
     * Key sent as appid on the forecast endpoints and returned by getAppId.
     */
    private String openWeatherKey;

    /**
     * Creates the provider on the first call; every later call returns that same object.
     */
    public static OpenWeatherProvider getInstance() {
        if (instance == null) {
            instance = new OpenWeatherProvider();
        }
        return instance;
    }


    /**
     * Loads each key from ApiUtils (slot 7 and slot 0) only while the cached value is empty, so a
     * failed or empty load is retried on the next call. Only openWeatherKey is returned; apiKey is
     * loaded here as well so that formatAlerts can use it afterwards.
     */
    public String getAppId() {
        if (TextUtils.isEmpty(openWeatherKey)) {
            openWeatherKey = ApiUtils.getKey(WeatherConfig.requireInstance()
                    .getContext(), 7);
        }
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance()
                    .getContext(), 0);
        }
        return openWeatherKey;
    }

    /**
     * Looks up the configured language and falls back to "en" when there is no entry or the value
     * is empty. For example, "cs" yields "cz", and "ko" yields "kr".
     */
    public String getLanguageCode() {
        String code = languageMap.get(WeatherConfig.requireInstance()
                .getLanguage());
        if (TextUtils.isEmpty(code)) {
            code = "en";
        }
        return code;
    }

    /**
     * Only the alert URL uses this. TEMP_C gives "m"; any other unit, null included, gives "e".
     */
    public String getUnitsCode() {
        TemperatureUnit tempUnit = WeatherConfig.requireInstance()
                .getRequestConfig();
        return tempUnit == TemperatureUnit.TEMP_C ? "m" : "e";
    }

    /**
     * The alert payload holds parallel arrays, one array per field, and position i in each array
     * describes the same alert. Returns null when the vt1alerts object is missing or null, when it
     * has no issueTime, or when any read fails. A failure part-way through drops the alerts
     * already parsed.
     */
    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object responseObject) {
        try {
            ArrayList<WeatherAlert> list = new ArrayList<>();
            JSONObject object = (JSONObject) responseObject;

            if (object.has("vt1alerts") && !object.isNull("vt1alerts")) {
                JSONObject alertJSON = object.getJSONObject("vt1alerts");
                if (alertJSON == null || !alertJSON.has("issueTime")) {
                    return null;
                }
                JSONArray endToEnd = alertJSON.getJSONArray("endTime");
                JSONArray totals = alertJSON.getJSONArray("texts");
                // issueTime sets the number of alerts. If endTime, texts, headline or
                // eventDescription is shorter, getString or getJSONObject throws at the first
                // missing index, and the method returns null.
                JSONArray alertTimes = alertJSON.getJSONArray("issueTime");
                JSONArray headlineJson = alertJSON.getJSONArray("headline");
                JSONArray titleJson = alertJSON.getJSONArray("eventDescription");
                for (int i = 0; i < alertJSON.getJSONArray("issueTime")
                        .length(); i++) {

                    String endT = endToEnd.getString(i);
                    String issueT = alertTimes.getString(i);
                    WeatherAlert alert = new WeatherAlert();
                    alert.setTitle(headlineJson.getString(i));
                    alert.setEndText(endT);
                    alert.setStartText(issueT);

                    // Only the first description string of each alert's texts entry is used. A
                    // JSON null read with getString comes back as the text "null", which is why
                    // that text is checked below.
                    String headline = totals.getJSONObject(i)
                            .getJSONArray("description")
                            .getString(0);
                    // fall back to this alert's event description when no text is given
                    if (TextUtils.isEmpty(headline) || "null".equals(headline)) {
                        headline = titleJson.getString(i);
                    }
                    alert.setDescription(headline);
                    list.add(alert);


                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a single ForecastEntry from a current-conditions object. A missing required field
     * such as dt, main, weather or the wind object throws, and the method returns null. UV, wind
     * bearing and visibility are optional.
     */
    @Override
    public CurrentWeather parseCurrent(Object responseObject, Location2 location) {
        try {
            JSONObject currently = (JSONObject) responseObject;
            CurrentWeather conditions = new CurrentWeather();
            ForecastEntry forecast = new ForecastEntry();

            forecast.setTime(currently.getLong("dt"));

            forecast.setUvIndex(optDouble(currently, "uv"));

            forecast.setTemperature(currently.getJSONObject("main")
                    .getDouble(LmdQOabJRwb.YFsxXYLxDHm));

            // speed comes in mph, stored in m/s
            forecast.setWindSpeed(currently.getJSONObject(OsqP.mRdiU)
                    .getDouble("speed") * 0.44704);

            if (currently.getJSONObject(OsqP.mRdiU)
                    .has("deg")) {
                forecast.setWindBearing(currently.getJSONObject(OsqP.mRdiU)
                        .getDouble(("deg")));
            }
            if (currently.has("visibility")) {
                // Scales the raw visibility by 1/1000, so 10000 becomes 10.0.
                forecast.setVisibility((currently.getDouble("visibility")) * 0.001);
            }
            forecast.setPressure(currently.getJSONObject("main").getDouble("pressure"));
            String iconString = currently.getJSONArray("weather")
                    .getJSONObject(0)
                    .getString("icon");
            // Icon codes with an entry in openWeatherIcons are translated; any other code is
            // stored unchanged. The label fallback below then receives that stored value.
            if (WeatherIcons.openWeatherIcons.containsKey(iconString)) {
                iconString = WeatherIcons.openWeatherIcons.get(iconString);
            }
            forecast.setIcon(iconString);
            if (languageMap.containsKey(WeatherConfig.requireInstance()
                    .getLanguage())) {
                String summary = WeatherUnits.capitalize(currently.getJSONArray("weather")
                        .getJSONObject(0).getString("description"));
                forecast.setSummary(summary);
            } else {
                String summary = WeatherIcons.labelForIcon(forecast.getIcon());
                forecast.setSummary(summary);
            }

            // Humidity arrives as a percentage and is stored as a fraction, so 65 becomes 0.65. It
            // has to be set before the heat index and apparent temperature are computed, because
            // both read it back through getHumidity.
            forecast.setHumidity(currently.getJSONObject("main").getDouble("humidity") / 100d);
            forecast.setHeatIndex(WeatherUnits.heatIndex(forecast.getTemperature(), forecast.getHumidity()));
            forecast.setApparentTemperature(WeatherUnits.apparentTemperature(forecast.getTemperature(), forecast.getHumidity()));
            conditions.setData(forecast);
            return conditions;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one ForecastEntry per element of "list", in array order. Sunrise and sunset come from
     * a local calculation for the location, not from the payload. Any bad element makes the whole
     * result null.
     */
    @Override
    public DailyForecast parseDaily(Object responseObject, Location2 location) {
        try {
            DailyForecast summary = new DailyForecast();
            ArrayList<ForecastEntry> data = new ArrayList<>();
            JSONObject daily = (JSONObject) responseObject;
            JSONArray days = daily.getJSONArray("list");
            // A single calendar in the location's time zone is reset to each day's timestamp
            // inside the loop. The sunrise and sunset calculation therefore uses the local date of
            // that day.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));

            for (int i = 0; i < days.length(); i++) {

                JSONObject weather = days.getJSONObject(i);
                ForecastEntry day = new ForecastEntry();
                String dailyIcon = weather.getJSONArray("weather")
                        .getJSONObject(0).getString("icon");
                if (WeatherIcons.openWeatherIcons.containsKey(dailyIcon)) {
                    dailyIcon = WeatherIcons.openWeatherIcons.get(dailyIcon);
                }
                day.setIcon(dailyIcon);
                if (languageMap.containsKey(WeatherConfig.requireInstance()
                        .getLanguage())) {
                    String summaryText = WeatherUnits.capitalize(weather.getJSONArray("weather")
                            .getJSONObject(0).getString("description"));
                    day.setSummary(summaryText);
                } else {
                    String summaryText = WeatherIcons.labelForIcon(dailyIcon);
                    day.setSummary(summaryText);
                }



                day.setTemperatureMax(weather.getJSONObject("temp")
                        .getDouble("max"));
                day.setTemperatureMin(weather.getJSONObject("temp")
                        .getDouble("min"));
                // The daily format keeps speed and deg at the top level of each element, not
                // inside a wind object.
                day.setWindSpeed(weather.getDouble("speed") * 0.44704);
                day.setWindBearing(weather.getDouble("deg"));
                day.setTime(weather.getLong("dt"));

                // Rain is optional here and is read as a plain number. Snow is not read for daily
                // entries.
                if (weather.has("rain")) {
                    day.setPrecipitation(weather.getDouble("rain"));
                }
                // sunrise and sunset in seconds, computed for the location
                Location coordinates = new Location(String.valueOf(location.getLatitude()), String
                        .valueOf(location.getLongitude()));
                SunriseSunsetCalculator bounds = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(location
                        .getTimeZone()));
                // dt is in seconds and the calendar expects milliseconds, so 1700000000 becomes
                // 1700000000000.
                cal.setTimeInMillis(weather.getLong("dt") * 1000L);
                // Official sunrise and sunset are converted back to epoch seconds so they use the
                // same unit as dt.
                long start = bounds.getOfficialSunriseCalendarForDate(cal).getTimeInMillis()
                        / 1000L;
                long end = bounds.getOfficialSunsetCalendarForDate(cal)
                            .getTimeInMillis()
                        / 1000L;
                day.setSunriseTime(start);
                day.setSunsetTime(end);
                data.add(day);

            }
            summary.setData(data);
            return summary;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses each element of "list" into an hourly ForecastEntry. The wind object, deg and main
     * are all required, and a missing one makes the whole result null.
     */
    @Override
    public HourlyForecast parseHourly(Object response, Location2 location) {
        try {
            JSONArray data = ((JSONObject) response).getJSONArray("list");
            HourlyForecast summary = new HourlyForecast();
            ArrayList<ForecastEntry> hourlyList = new ArrayList<>();

            for (int i = 0; i < data.length(); i += 1) {
                JSONObject hour = data.getJSONObject(i);
                ForecastEntry hourly = new ForecastEntry();
                String hourlyIcon = hour.getJSONArray("weather")
                        .getJSONObject(0).getString("icon");
                if (WeatherIcons.openWeatherIcons.containsKey(hourlyIcon)) {
                    hourlyIcon = WeatherIcons.openWeatherIcons.get(hourlyIcon);
                }

                if (languageMap.containsKey(WeatherConfig.requireInstance()
                        .getLanguage())) {
                    String summaryText = WeatherUnits.capitalize(hour.getJSONArray("weather")
                            .getJSONObject(0).getString("description"));
                    hourly.setSummary(summaryText);
                } else {
                    String summaryText = WeatherIcons.labelForIcon(hourlyIcon);
                    hourly.setSummary(summaryText);
                }
                hourly.setIcon(hourlyIcon);
                hourly.setTime(hour.getLong("dt"));
                hourly.setTemperature(hour.getJSONObject("main").getDouble("temp"));
                hourly.setHumidity(hour.getJSONObject("main").getDouble("humidity") / 100d);
                hourly.setWindSpeed(hour.getJSONObject("wind").getDouble("speed") * 0.44704);
                hourly.setWindBearing(hour.getJSONObject("wind").getDouble("deg"));
                // Reads temperature and humidity back after they are set. The humidity fraction,
                // for example 0.65, is what the heat index and apparent-temperature calculations
                // receive.
                hourly.setHeatIndex(WeatherUnits.heatIndex(hourly.getTemperature(), hourly.getHumidity()));
                // Only the one-hour amount is read. If a rain object lacks "1h", the entry keeps
                // no rain amount or precipitation.
                if (hour.has("rain") && hour.getJSONObject("rain")
                        .has("1h")) {
                    double rain = hour.getJSONObject("rain").getDouble("1h");
                    hourly.setRainAmount(rain);
                    hourly.setPrecipitation(rain);
                }
                if (hour.has("snow") && hour.getJSONObject("snow")
                        .has("1h")) {
                    double snow = (hour.getJSONObject("snow").getDouble("1h"));
                    hourly.setSnowAmount(snow);
                    // Snow is handled after rain, so when both are present the precipitation value
                    // is the snow amount. The rain amount is still kept separately.
                    hourly.setPrecipitation(snow);
                }

                // No probability is read from this payload, so NaN is stored in every hourly
                // entry.
                hourly.setPrecipProbability(Double.NaN);
                hourly.setApparentTemperature(WeatherUnits.apparentTemperature(hourly.getTemperature(), hourly.getHumidity()));
                hourlyList.add(hourly);
            }
            summary.setData(hourlyList);
            return summary;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.OPEN_WEATHER_MAP;
    }

    /**
     * This provider supplies no local text and always returns null.
     */
    @Override
    public String getLocalText(Location2 location) {
        return null;
    }

    /**
     * The incoming baseText is ignored and replaced. The URL uses apiKey and the units code, so
     * its units follow the temperature setting, unlike the forecast URLs, which are fixed to
     * imperial. Coordinates are formatted with Locale.ENGLISH so that decimals use a dot.
     */
    @Override
    public String formatAlerts(Location2 location, String baseText) {
        baseText = String.format(Locale.ENGLISH,
                "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s",
                apiKey, getUnitsCode(), getLanguageCode(), location.getLatitude(), location.getLongitude());
        return baseText;
    }

    /**
     * baseText is ignored. getAppId is called here, which also loads apiKey for later alert
     * requests.
     */
    @Override
    public String getCurrentText(Location2 locationObject, String baseText) {
        String required = String.format(Locale.ENGLISH,
                "https://pro.openweathermap.org/data/2.5/weather?lat=%s&lon=%s&appid=%s&lang=%s&units=imperial",
                locationObject.getLatitude(), locationObject.getLongitude(), getAppId(),
                getLanguageCode());
        return required;
    }

    /**
     * cnt=10 asks the endpoint for ten daily entries, and parseDaily processes however many
     * arrive.
     */
    @Override
    public String getDailyText(Location2 locationObject, String baseText) {
        String required = String.format(Locale.ENGLISH,
                "https://pro.openweathermap.org/data/2.5/forecast/daily?lat=%s&lon=%s&cnt=10&appid=%s&lang=%s&units=imperial",
                locationObject.getLatitude(), locationObject.getLongitude(), getAppId(),
                getLanguageCode());
        return required;
    }

    /**
     * baseText is ignored, as in the other URL builders.
     */
    @Override
    public String getHourlyText(Location2 locationObject, String baseText) {
        String required = String.format(Locale.ENGLISH,
                "https://pro.openweathermap.org/data/2.5/forecast/hourly?lat=%s&lon=%s&appid=%s&lang=%s&units=imperial",
                locationObject.getLatitude(), locationObject.getLongitude(), getAppId(),
                getLanguageCode());

        // log only the endpoint, the query carries the app id
        DebugLog.log(getProvider().toString(), required.substring(0, required.indexOf('?')));
        return required;
    }

}
