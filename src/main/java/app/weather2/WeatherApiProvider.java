/*
 * Turns one JSON forecast response into a WeatherResult holding current conditions, hourly and
 * daily forecasts, and any active alerts. It also builds the request URL for a place, using a
 * stored or bundled API key and a language code. parseWeather is the entry point: it splits the
 * response and passes the pieces through parseCurrent, parseHourly and parseDaily in that order,
 * then reads alerts. Each of those parsers turns any exception into a null result, and
 * parseWeather then drops the whole result. The class has one lazily created shared instance, and
 * the language table is shared by all instances.
 */
package app.weather2;

import a1.KIhZ.vOIeOPLbeKDAQ;

import android.text.TextUtils;

import b2.NJP.KmrlF;

import com.google.android.gms.location.IOe.xDIpBUaOZ;

import j.QBg.CBUcVIxSg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import o1.miFs.LmdQOabJRwb;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.DebugLog;
import app.format.SecurePrefs;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

public class WeatherApiProvider extends WeatherCache2 {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static WeatherApiProvider instance;
    /**
     * Keys are the app's language setting and values are the code sent in the request's lang
     * parameter; pt-PT and pt-BR both send pt. Whether a key is present also decides, in each
     * parser, whether the condition text comes from the response or from the icon label.
     */
    public static HashMap<String, String> languageCodes = new HashMap<>();

    static {
        languageCodes.put("en", "en");
        languageCodes.put("ar", "ar");
        languageCodes.put("bn", "bn");
        languageCodes.put("bg", "bg");
        languageCodes.put("zh-CN", "zh");
        languageCodes.put("zh-TW", "zh_tw");
        languageCodes.put("cs", "cs");
        languageCodes.put("da", "da");
        languageCodes.put("nl", "nl");
        languageCodes.put("fi", "fi");
        languageCodes.put("fr", "fr");
        languageCodes.put("de", "de");
        languageCodes.put("el", "el");
        languageCodes.put("hi", "hi");
        languageCodes.put("hu", "hu");
        languageCodes.put("it", "it");
        languageCodes.put("ja", "ja");
        languageCodes.put("ko", "ko");
        languageCodes.put("pl", "pl");
        languageCodes.put("pt-PT", "pt");
        languageCodes.put("pt-BR", "pt");
        languageCodes.put("ro", "ro");
        languageCodes.put("ru", "ru");
        languageCodes.put("sr", "sr");
        languageCodes.put("sk", "sk");
        languageCodes.put("es-ES", "es");
        languageCodes.put("sv", "sv");
        languageCodes.put("tr", "tr");
        languageCodes.put("uk", "uk");
        languageCodes.put("ur", "ur");
        languageCodes.put("vi", "vi");
    }

    /**
     * Written by getApiKey and read by buildUrl to mask the key in the log, so getApiKey must run
     * before that read.
     */
    private String apiKey;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static WeatherApiProvider getInstance() {
        if (instance == null) {
            instance = new WeatherApiProvider();
        }
        return instance;
    }

    /**
     * Expects the response's current object and returns a CurrentWeather wrapping one
     * ForecastEntry, or null if a required key such as last_updated_epoch or condition is missing.
     */
    public CurrentWeather parseCurrent(Object data) {
        try {
            JSONObject currentJson = (JSONObject) data;
            ForecastEntry entry = new ForecastEntry();

            long dt = currentJson.getLong("last_updated_epoch");
            // Each optional field becomes NaN when its key is absent, so later consumers see NaN
            // rather than zero for missing data.
            double temp = currentJson.has("temp_f") ? getDoubleOrNaN(currentJson, "temp_f") : Double.NaN;
            double humidity = currentJson.has("humidity") ? getDoubleOrNaN(currentJson, "humidity") : Double.NaN;
            double pressure = currentJson.has("pressure_mb") ? getDoubleOrNaN(currentJson, "pressure_mb") : Double.NaN;
            double windSpeed = currentJson.has("wind_mph") ? getDoubleOrNaN(currentJson, "wind_mph") * 0.44704 : Double.NaN; // convert mph to m/s
            double uvIndex = currentJson.has("uv") ? getDoubleOrNaN(currentJson, "uv") : Double.NaN;
            double visibility = currentJson.has("vis_km") ? getDoubleOrNaN(currentJson, "vis_km") : Double.NaN;
            double dewPoint = currentJson.has("dewpoint_f") ? getDoubleOrNaN(currentJson, "dewpoint_f") : Double.NaN;
            double feelsLike = currentJson.has(vOIeOPLbeKDAQ.wofkarAGs) ? getDoubleOrNaN(currentJson, vOIeOPLbeKDAQ.wofkarAGs) : Double.NaN;
            double degree = currentJson.has("wind_degree") ? getDoubleOrNaN(currentJson, "wind_degree") : Double.NaN;

            entry.setTemperature(temp);
            entry.setTime(dt);
            entry.setWindSpeed(windSpeed);
            entry.setWindBearing(degree);
            // The percentage becomes a fraction, so 65 is stored as 0.65; a NaN humidity stays
            // NaN.
            entry.setHumidity(humidity / 100);
            entry.setPressure(pressure);
            entry.setApparentTemperature(feelsLike);
            entry.setDewPoint(dewPoint);
            entry.setVisibility(visibility);
            entry.setUvIndex(uvIndex);

            // If is_day is missing, the entry counts as daytime; only an explicit 0 selects the
            // night icon.
            boolean isNight = currentJson.has("is_day") && currentJson.getInt("is_day") == 0;
            JSONObject weatherObj = currentJson.getJSONObject("condition");
            String code = weatherObj.getString("code");
            // The provider condition code is looked up in WeatherIcons.weatherApiCodes, and that
            // name is then passed to mapIconName together with the night flag.
            String icon = mapIconName(WeatherIcons.weatherApiCodes.get(code), isNight);
            entry.setIcon(icon);

            String lang = WeatherConfig.requireInstance().getLanguage();
            // For a mapped language, the response's own condition text is used, since the request
            // asked for that language through getLanguageCode. Otherwise the summary is the label
            // of the chosen icon.
            String description = languageCodes.containsKey(lang) ? weatherObj.getString("text") : WeatherIcons.labelForIcon(icon);
            entry.setSummary(description);

            CurrentWeather result = new CurrentWeather();
            result.setData(entry);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the forecastday array and builds one ForecastEntry per day with high and low
     * temperature, wind, precipitation, computed sunrise and sunset, icon and summary.
     */
    public DailyForecast parseDaily(Object data, Location2 place) {
        try {
            // The calendar uses the place's time zone, so the sunrise and sunset lookups below
            // resolve the date in local time.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(place.getTimeZone()));
            JSONArray forecastList = (JSONArray) data;
            ArrayList<ForecastEntry> list = new ArrayList<>();
            for (int i = 0; i < forecastList.length(); i++) {
                JSONObject object = forecastList.getJSONObject(i);
                long dt = object.getLong("date_epoch");

                JSONObject tempJson = object.getJSONObject("day");
                double max = tempJson.has("maxtemp_f") ? getDoubleOrNaN(tempJson, "maxtemp_f") : Double.NaN;
                double min = tempJson.has("mintemp_f") ? getDoubleOrNaN(tempJson, "mintemp_f") : Double.NaN;
                // Uses the same mph to m/s factor as the hourly and current wind, so 10 gives
                // about 4.47.
                double speed = tempJson.has(KmrlF.IrJpuwCLdVhahk) ? getDoubleOrNaN(tempJson, KmrlF.IrJpuwCLdVhahk) * 0.44704 : Double.NaN;
                double rainValue = tempJson.has("totalprecip_mm") ? getDoubleOrNaN(tempJson, "totalprecip_mm") : Double.NaN;
                double snowValue = tempJson.has("totalsnow_cm") ? getDoubleOrNaN(tempJson, "totalsnow_cm") : Double.NaN;
                double rainProbability = tempJson.has("daily_chance_of_rain") ? getDoubleOrNaN(tempJson, "daily_chance_of_rain") : Double.NaN;
                double snowProbability = tempJson.has("daily_chance_of_snow") ? getDoubleOrNaN(tempJson, "daily_chance_of_snow") : Double.NaN;

                // An absent flag counts as 0, and then no rain or snow amount is set at all, while
                // precipitation below is still set from rainValue.
                int willRain = tempJson.has("daily_will_it_rain") ? tempJson.getInt("daily_will_it_rain") : 0;
                int willSnow = tempJson.has("daily_will_it_snow") ? tempJson.getInt("daily_will_it_snow") : 0;

                ForecastEntry entry = new ForecastEntry();
                entry.setTime(dt);
                entry.setTemperatureMax(max);
                entry.setTemperatureMin(min);
                entry.setWindSpeed(speed);
                if (willRain == 1) {
                    entry.setRainAmount(rainValue);
                }
                if (willSnow == 1) {
                    // The snow value is multiplied by ten before storing, so 2.5 is stored as 25.
                    entry.setSnowAmount(snowValue * 10);
                }
                // Math.max returns NaN when either input is NaN, so if one of the two chances is
                // missing the stored probability is NaN. With 40 and 70 it stores 70.
                entry.setPrecipProbability(Math.max(rainProbability, snowProbability));
                entry.setPrecipitation(rainValue);

                calendar.setTimeInMillis(entry.getTime());
                // Sunrise and sunset are computed from the place's coordinates and time zone
                // instead of being read from the response. The millisecond results are divided by
                // 1000, so these entry times are stored in seconds.
                Location coordinates = new Location(String.valueOf(place.getLatitude()), String.valueOf(place.getLongitude()));
                SunriseSunsetCalculator dayBounds = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(place.getTimeZone()));

                long sunrise = dayBounds.getOfficialSunriseCalendarForDate(calendar).getTimeInMillis();
                long sunset = dayBounds.getOfficialSunsetCalendarForDate(calendar).getTimeInMillis();
                entry.setSunriseTime(sunrise / 1000);
                entry.setSunsetTime(sunset / 1000);
                // Daily icons are always mapped with the day variant.
                boolean isNight = false;

                JSONObject weatherObj = tempJson.getJSONObject("condition");
                String code = weatherObj.getString("code");
                String icon = mapIconName(WeatherIcons.weatherApiCodes.get(code), isNight);
                entry.setIcon(icon);

                String lang = WeatherConfig.requireInstance().getLanguage();
                String description = languageCodes.containsKey(lang) ? weatherObj.getString("text") : WeatherIcons.labelForIcon(icon);
                entry.setSummary(description);

                list.add(entry);
            }
            DailyForecast result = new DailyForecast();
            result.setData(list);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects an array of per-day hour arrays, as assembled in parseWeather, and returns one flat
     * list of hourly entries. Hours already past in the place's local time are dropped.
     */
    public HourlyForecast parseHourly(Object data, Location2 place) {
        try {
            JSONArray forecastList = (JSONArray) data;
            ArrayList<ForecastEntry> list = new ArrayList<>();
            // Despite its name, this calendar is in the place's time zone. The current hour, day
            // and minute are read before the loop reuses the same calendar for each entry's time.
            Calendar calendarUtc = Calendar.getInstance(TimeZone.getTimeZone(place.getTimeZone()));
            int currentHour = calendarUtc.get(Calendar.HOUR_OF_DAY);
            int currentDay = calendarUtc.get(Calendar.DAY_OF_MONTH);
            int currentMin = calendarUtc.get(Calendar.MINUTE);

            for (int i = 0; i < forecastList.length(); i++) {
                JSONArray hourArray = forecastList.getJSONArray(i);
                for (int j = 0; j < hourArray.length(); j++) {
                    JSONObject hourJson = hourArray.getJSONObject(j);
                    long dt = hourJson.getLong("time_epoch");

                    // time_epoch is in seconds, so it is scaled to milliseconds for the calendar.
                    calendarUtc.setTimeInMillis(dt * 1000);
                    int hourOfDay = calendarUtc.get(Calendar.HOUR_OF_DAY);

                    boolean isSameDay = currentDay == calendarUtc.get(Calendar.DAY_OF_MONTH);
                    // Only hours on the current day of month are candidates for skipping. At 14:20
                    // local time, hours before 14 are dropped and the 14:00 entry is kept; at
                    // 14:45 the 14:00 entry is dropped too.
                    if (isSameDay && (currentMin < 30 ? hourOfDay < currentHour : hourOfDay <= currentHour)) {
                        continue;
                    }

                    double temp = hourJson.has("temp_f") ? getDoubleOrNaN(hourJson, "temp_f") : Double.NaN;
                    double humidity = hourJson.has("humidity") ? getDoubleOrNaN(hourJson, "humidity") : Double.NaN;
                    double pressure = hourJson.has("pressure_mb") ? getDoubleOrNaN(hourJson, "pressure_mb") : Double.NaN;
                    double uvIndex = hourJson.has("uv") ? getDoubleOrNaN(hourJson, "uv") : Double.NaN;
                    double visibility = hourJson.has("vis_km") ? getDoubleOrNaN(hourJson, "vis_km") : Double.NaN;
                    double dewPoint = hourJson.has("dewpoint_f") ? getDoubleOrNaN(hourJson, "dewpoint_f") : Double.NaN;
                    double feelsLike = hourJson.has("feelslike_f") ? getDoubleOrNaN(hourJson, "feelslike_f") : Double.NaN;

                    double windSpeed = hourJson.has("wind_mph") ? getDoubleOrNaN(hourJson, "wind_mph") * 0.44704 : Double.NaN; // convert mph to m/s
                    double windGust = hourJson.has("gust_mph") ? getDoubleOrNaN(hourJson, "gust_mph") : Double.NaN;
                    double degree = hourJson.has("wind_degree") ? getDoubleOrNaN(hourJson, "wind_degree") : Double.NaN;
                    double cloud = hourJson.has("cloud") ? getDoubleOrNaN(hourJson, "cloud") : Double.NaN;
                    double rainProbability = hourJson.has("chance_of_rain") ? getDoubleOrNaN(hourJson, "chance_of_rain") : Double.NaN;
                    double snowProbability = hourJson.has("chance_of_snow") ? getDoubleOrNaN(hourJson, "chance_of_snow") : Double.NaN;
                    int willRain = hourJson.has(LmdQOabJRwb.fffcQjZCpbVFdAV) ? hourJson.getInt(LmdQOabJRwb.fffcQjZCpbVFdAV) : 0;
                    int willSnow = hourJson.has("will_it_snow") ? hourJson.getInt("will_it_snow") : 0;

                    double rainValue = hourJson.has("precip_mm") ? getDoubleOrNaN(hourJson, "precip_mm") : Double.NaN;
                    double snowValue = hourJson.has("snow_cm") ? getDoubleOrNaN(hourJson, "snow_cm") : Double.NaN;

                    ForecastEntry entry = new ForecastEntry();
                    entry.setTemperature(temp);
                    entry.setTime(dt);
                    entry.setWindSpeed(windSpeed);
                    entry.setWindBearing(degree);
                    entry.setHumidity(humidity / 100);
                    entry.setPressure(pressure);
                    entry.setApparentTemperature(feelsLike);
                    entry.setDewPoint(dewPoint);
                    entry.setVisibility(visibility);
                    entry.setUvIndex(uvIndex);
                    entry.setCloudCover(cloud);
                    if (willRain == 1) {
                        entry.setRainAmount(rainValue);
                    }
                    if (willSnow == 1) {
                        entry.setSnowAmount(snowValue * 10);
                    }
                    // Precipitation is stored even when will_it_rain is not 1, while the rain
                    // amount above is set only when it is.
                    entry.setPrecipitation(rainValue);
                    entry.setPrecipProbability(Math.max(rainProbability, snowProbability));

                    boolean isNight = hourJson.has("is_day") && hourJson.getInt("is_day") == 0;
                    JSONObject weatherObj = hourJson.getJSONObject("condition");
                    String code = weatherObj.getString("code");
                    String icon = mapIconName(WeatherIcons.weatherApiCodes.get(code), isNight);
                    entry.setIcon(icon);

                    String lang = WeatherConfig.requireInstance().getLanguage();
                    String description = languageCodes.containsKey(lang) ? weatherObj.getString("text") : WeatherIcons.labelForIcon(icon);
                    entry.setSummary(description);

                    list.add(entry);
                }
            }
            HourlyForecast result = new HourlyForecast();
            result.setData(list);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers a key saved in SecurePrefs under the provider name WEATHER_API, and falls back to
     * ApiUtils.getKey when that value is null or empty. Each call also overwrites the apiKey
     * field.
     */
    public String getApiKey() {
        apiKey = SecurePrefs.getInstance().getString(ProviderType.WEATHER_API.name(), null);
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 19);
        }
        return apiKey;
    }

    /**
     * Maps the app language through languageCodes and falls back to en for any language not in the
     * table.
     */
    public String getLanguageCode() {
        String lang = WeatherConfig.requireInstance().getLanguage();
        String language = languageCodes.get(lang);
        return TextUtils.isEmpty(language) ? "en" : language;
    }

    /**
     * Returns null when the text is empty, when the JSON is malformed, or when current, hourly or
     * daily parsing yields null or an empty list. Alerts are optional and never cause a null
     * result.
     */
    @Override
    public WeatherResult parseWeather(Location2 place, String result, boolean fromCache) {
        if (!TextUtils.isEmpty(result)) {
            try {
                DebugLog.log("placeInfo", "" + place.getTimeZone());
                JSONObject data = new JSONObject(result);

                JSONObject current = data.getJSONObject("current");
                JSONObject forecast = data.getJSONObject("forecast");
                JSONArray forecastDays = forecast.getJSONArray("forecastday");
                // Each day's hour array is added as one element, not merged, which matches the
                // nested loops in parseHourly.
                JSONArray arrayHourly = new JSONArray();
                for (int i = 0; i < forecastDays.length(); i++) {
                    JSONArray hourly = forecastDays.getJSONObject(i).getJSONArray("hour");
                    arrayHourly.put(hourly);
                }

                WeatherResult weatherResult = new WeatherResult();
                CurrentWeather currentWeather = parseCurrent(current);
                // Parsing stops at the first missing section, so later sections are not parsed
                // when an earlier one fails.
                if (currentWeather == null || currentWeather.getData() == null) {
                    return null;
                }
                weatherResult.setCurrent(currentWeather);

                HourlyForecast hourlyForecast = parseHourly(arrayHourly, place);
                if (hourlyForecast == null || hourlyForecast.getData() == null || hourlyForecast.getData().isEmpty()) {
                    return null;
                }
                weatherResult.setHourly(hourlyForecast);

                DailyForecast dailyForecast = parseDaily(forecastDays, place);
                if (dailyForecast == null || dailyForecast.getData() == null || dailyForecast.getData().isEmpty()) {
                    return null;
                }
                weatherResult.setDaily(dailyForecast);

                // Alert parsing has its own try block, so a bad alert leaves the forecast intact.
                // An exception inside the loop skips setAlerts, so the result then carries no
                // alerts at all.
                try {
                    if (data.has("alerts")) {
                        JSONObject alerts = data.getJSONObject("alerts");
                        if (alerts.has("alert")) {
                            JSONArray array = alerts.getJSONArray("alert");
                            ArrayList<WeatherAlert> weatherAlerts = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                String headline = o.getString("headline");
                                String desc = o.getString("desc");
                                String event = o.getString("event");

                                String severity = o.getString("severity");
                                String effective = o.getString("effective");
                                String expires = o.getString("expires");

                                // parseTimeToEpoch gives seconds, so the result is scaled to
                                // milliseconds to compare with System.currentTimeMillis.
                                long startDate = 1000L * WeatherChannelProvider.parseTimeToEpoch(effective);
                                long endDate = 1000L * WeatherChannelProvider.parseTimeToEpoch(expires);

                                long today = System.currentTimeMillis();
                                // Alerts whose expiry is earlier than now are left out; one
                                // expiring exactly now is kept.
                                if (endDate >= today) {
                                    WeatherAlert weatherAlert = new WeatherAlert();
                                    weatherAlert.setTitle(headline);
                                    weatherAlert.setDescription(desc);

                                    weatherAlert.setEndTime(endDate);
                                    weatherAlert.setStartTime(startDate);

                                    // A non-empty severity that matches none of the three listed
                                    // values gives ADVISORY, and a matching one leaves the alert's
                                    // default level. Only when severity is empty does the event
                                    // text decide, by containing one of the listed words.
                                    if (!TextUtils.isEmpty(severity)) {
                                        if (!"extreme".equalsIgnoreCase(severity) && !"severe".equalsIgnoreCase(severity) && !xDIpBUaOZ.VyETPjcdQI.equalsIgnoreCase(severity)) {
                                            weatherAlert.setLevel(WeatherAlert.AlertLevel.ADVISORY);
                                        }
                                    } else if (!TextUtils.isEmpty(event) && (event.contains("Advisory") || event.contains("advisory") || event.contains(CBUcVIxSg.LRAf))) {
                                        weatherAlert.setLevel(WeatherAlert.AlertLevel.ADVISORY);
                                    }

                                    weatherAlerts.add(weatherAlert);
                                }
                            }
                            // Called only after the whole loop finishes, even when every alert has
                            // expired and the list is empty.
                            weatherResult.setAlerts(weatherAlerts);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Tags the result with WEATHER_API, the same name getApiKey uses as its preference
                // key.
                weatherResult.setProvider(getProvider());
                return weatherResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests a 14-day forecast with alerts for the place's latitude and longitude. getApiKey
     * runs among the format arguments, before the log line below, so the apiKey field it sets is
     * current when the log masks it.
     */
    @Override
    public String buildUrl(Location2 place) {
        String data = String.format(Locale.ENGLISH,
                "https://api.weatherapi.com/v1/forecast.json?key=%s&q=%s,%s&days=14&alerts=yes&lang=%s",
                getApiKey(),
                place.getLatitude(),
                place.getLongitude(),
                getLanguageCode()
        );
        // keep the API key out of the log
        DebugLog.log("getRequestUrl", TextUtils.isEmpty(apiKey) ? data : data.replace(apiKey, "***"));
        // The caller receives the full URL with the real key; only the logged copy is masked.
        return data;
    }

    /**
     * parseWeather uses this value to tag each result.
     */
    @Override
    public ProviderType getProvider() {
        return ProviderType.WEATHER_API;
    }
}
