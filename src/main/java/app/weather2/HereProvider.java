/*
 * Turns a combined weather report JSON with observations, hourly forecasts, daily forecasts and
 * optional alerts into a WeatherResult, and builds one URL that requests all of those products.
 * parseWeather hands each section to its own parser. Each parser catches its own errors and
 * returns null, so a result can carry null parts instead of failing as a whole. Timestamps go
 * through parseUtcTime, which drops the zone offset and reads the rest in the location's time zone
 * as seconds. Icons and summaries depend on WeatherIcons.descriptionIcons and languageMap, and the
 * api key is chosen once and kept in preferences.
 */
package app.weather2;

import android.text.TextUtils;

import androidx.work.impl.utils.futures.by.TMMq;

import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;

import field.name.ForecastFields;

import fields.daily.FieldNames;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import region.id.RegionCodes;

import text.value.LanguageValues;

import app.format.DebugLog;
import app.format.CachePrefs;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;
import app.weather.ProviderType;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

public class HereProvider extends WeatherCache2 {
    /**
     * Keys are app language codes from WeatherConfig.getLanguage(), and values are the tags sent
     * as the language parameter. For example "hu" goes out as "hu-HU" and "es-419" as "es".
     * Membership also decides whether the parsers use the response's description or a local label
     * from WeatherIcons.labelForCodeB.
     */
    public static HashMap<String, String> languageMap;

    static {
        languageMap = new HashMap<>();
        languageMap.put("en", "en");
        languageMap.put("de", "de");
        languageMap.put("hu", "hu-HU");
        languageMap.put("tr", "tr-TR");
        languageMap.put("zh-CN", "zh-CN");
        languageMap.put("zh-TW", "zh-TW");
        languageMap.put("fr", "fr");
        languageMap.put("pt-PT", "pt-PT");
        languageMap.put("pt-BR", "pt-BR");
        languageMap.put("pl", "pl-PL");
        languageMap.put("ru", "ru");
        languageMap.put("it", "it");
        languageMap.put("ja", "ja");
        languageMap.put("ar", "ar");
        languageMap.put("hi", "hi");
        languageMap.put("cs", "cs");
        languageMap.put("es-ES", "es");
        languageMap.put("ro", "ro");
        languageMap.put("nl", "nl");
        languageMap.put("ca", "ca");
        languageMap.put("ko", "ko");
        languageMap.put("uk", "uk");
        languageMap.put("hr", "hr");
        languageMap.put("sk", "sk");
        languageMap.put("el", "el");
        languageMap.put("sr", "sr");
        languageMap.put("fa-IR", "fa-IR");
        languageMap.put("in", LanguageValues.languageCode);
        languageMap.put("fi", "fi");
        languageMap.put("es-419", "es");
        languageMap.put("da", "da");
        languageMap.put(KLlbJdvqkczvEl.BRYHzVuIaQFgz, "he");
        languageMap.put("bg", "bg");
        languageMap.put("sv", "sv");
        languageMap.put("bn", "bn");
        languageMap.put(RegionCodes.languageKey, "ms");
        languageMap.put("sl", "sl");
        languageMap.put("et-EE", "et-EE");
        languageMap.put("no", "no");
        languageMap.put("bs-BA", "bs");
        languageMap.put("ur", "ur");
        languageMap.put("th", "th");
        languageMap.put("lt", "lt");
        languageMap.put(FieldNames.languageKey, "mk");
        languageMap.put("sq", "sq");
    }

    /**
     * Created by the first getInstance call and reused by later calls, so the resolved apiKey is
     * kept between requests.
     */
    private static HereProvider instance;
    /**
     * In-memory copy of the key, which getApiKey fills from preferences or ApiUtils.
     */
    private String apiKey;

    public static HereProvider getInstance() {
        if (instance == null) {
            instance = new HereProvider();
        }
        return instance;
    }

    /**
     * Unlike ForecastIoProvider, this never calls setFallback. It returns null only for an empty
     * response, a missing top-level section or an exception at this level. The three section
     * parsers catch their own errors, and any null they return is stored in the result as is.
     */
    @Override
    public WeatherResult parseWeather(Location2 location, String response, boolean isPro) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        try {
            WeatherResult weatherResult = new WeatherResult();
            JSONObject root = new JSONObject(response);
            JSONObject observationObject = root.getJSONObject("observations");
            JSONObject hourlyObject = root.getJSONObject("hourlyForecasts");
            JSONObject dailyObject = root.getJSONObject("dailyForecasts");
            CurrentWeather currentWeather = parseObservation(location, observationObject);
            HourlyForecast hourlyForecast = parseHourlyForecast(location, hourlyObject);
            DailyForecast dailyForecast = parseDailyForecast(location, dailyObject);

            weatherResult.setCurrent(currentWeather);
            weatherResult.setHourly(hourlyForecast);
            weatherResult.setDaily(dailyForecast);

            // Alerts have their own try, so a malformed alert block is ignored instead of throwing
            // away the parsed forecasts. Only the "watch" array is read, and start and end are
            // kept as the response's local-time text rather than parsed into times. An empty array
            // leaves alerts unset.
            try {
                if (root.has("nwsAlerts")) {
                    JSONObject alertsObjects = root.getJSONObject("nwsAlerts");
                    JSONArray alertsArray = alertsObjects.getJSONArray("watch");
                    if (alertsArray.length() > 0) {
                        ArrayList<WeatherAlert> alertsList = new ArrayList<>();
                        for (int i = 0; i < alertsArray.length(); i++) {
                            JSONObject alert = alertsArray.getJSONObject(i);
                            WeatherAlert weatherAlert = new WeatherAlert();
                            weatherAlert.setTitle(alert.getString("description"));
                            weatherAlert.setDescription(alert.getString("message"));
                            weatherAlert.setStartText(alert.getString("validFromTimeLocal"));
                            weatherAlert.setEndText(alert.getString("validUntilTimeLocal"));
                            alertsList.add(weatherAlert);
                        }
                        weatherResult.setAlerts(alertsList);
                    }
                }
            } catch (Exception ignored) {
            }

            weatherResult.setProvider(getProvider());

            return weatherResult;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finds the last character equal to "+" or to the TMMq.zTEgfrcM constant and cuts the string
     * there. The remainder is parsed as wall-clock time in the location's zone, and the result is
     * returned in seconds. Example: a value ending in "+05:30" loses that suffix, so the given
     * offset is ignored. If no sign is found the string becomes empty and parsing fails. Any
     * ParseException returns 0.
     */
    private long parseUtcTime(Location2 location, String timeString) {
        try {
            // Position of the zone offset sign; 0 when there is none
            int timeZonePosition = 0;

            for (int i = timeString.length() - 1; i >= 0; i--) {
                if (String.valueOf(timeString.charAt(i)).equals("+") || String.valueOf(timeString.charAt(i)).equals(TMMq.zTEgfrcM)) {
                    timeZonePosition = i;
                    break;
                }
            }

            timeString = timeString.substring(0, timeZonePosition);
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            utcFormat.setTimeZone(TimeZone.getTimeZone(location.getTimeZone()));
            Date utcDate = utcFormat.parse(timeString);
            return utcDate.getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads only the first location and its first observation. Icon and summary are set only when
     * iconName is a key of WeatherIcons.descriptionIcons, and otherwise both stay unset. Any
     * exception, including a missing field, returns null.
     */
    public CurrentWeather parseObservation(Location2 location, Object object) {
        try {
            JSONObject root = (JSONObject) object;
            JSONArray observationArray = root.getJSONArray("location");
            JSONObject observationObject = observationArray.getJSONObject(0);
            observationArray = observationObject.getJSONArray("observation");
            observationObject = observationArray.getJSONObject(0);
            ForecastEntry currentEntry = new ForecastEntry();

            // Unit examples for the conversions below: humidity arrives in percent (65 becomes
            // 0.65), wind of 10 mph becomes about 4.47 m/s, and 29.92 inHg becomes about 1013.2 hPa. UV
            // is not in the observation, so it is stored as NaN.
            currentEntry.setTemperature(getDoubleOrNaN(observationObject, "temperature"));
            currentEntry.setApparentTemperature(getDoubleOrNaN(observationObject, "comfort"));
            currentEntry.setDewPoint(getDoubleOrNaN(observationObject, "dewPoint"));
            currentEntry.setVisibility(getDoubleOrNaN(observationObject, "visibility"));
            currentEntry.setHumidity(getDoubleOrNaN(observationObject, "humidity") / 100);
            currentEntry.setUvIndex(Double.NaN);
            // Miles per hour to meters per second
            currentEntry.setWindSpeed(getDoubleOrNaN(observationObject, "windSpeed") * 0.44704);
            currentEntry.setWindBearing(getDoubleOrNaN(observationObject, "windDirection"));
            // Inches of mercury to hectopascals
            currentEntry.setPressure(getDoubleOrNaN(observationObject, "barometerPressure") * 33.8638866667);

            // Night comes straight from the daylight field: only "D" is day, and any other value
            // is night.
            boolean isNight = !"D".equals(observationObject.getString("daylight"));
            String iconName = observationObject.getString("iconName");

            if (WeatherIcons.descriptionIcons.containsKey(iconName)) {
                String iconMapping = WeatherIcons.descriptionIcons.get(iconName);
                currentEntry.setIcon(mapIconName(iconMapping, isNight));

                if (languageMap.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                    currentEntry.setSummary(observationObject.getString("description"));
                } else {
                    currentEntry.setSummary(WeatherIcons.labelForCodeB(iconName));
                }
            }

            // Time is set last. If the timestamp cannot be parsed, parseUtcTime returns 0 here
            // instead of throwing.
            currentEntry.setTime(parseUtcTime(location, observationObject.getString("utcTime")));

            CurrentWeather currentWeather = new CurrentWeather();
            currentWeather.setData(currentEntry);

            return currentWeather;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one entry per forecast element with high and low temperatures, wind, sunrise, sunset
     * and time. Precipitation probability is stored as received, with no scaling. Icons are mapped
     * with isNight always false, so daily icons take the day form. Any exception discards the
     * whole list and returns null.
     */
    public DailyForecast parseDailyForecast(Location2 location, Object object) {
        try {
            JSONObject root = (JSONObject) object;
            DailyForecast dailyForecast = new DailyForecast();
            ArrayList<ForecastEntry> dailyList = new ArrayList<>();

            root = root.getJSONObject("forecastLocation");
            JSONArray dailyArray = root.getJSONArray("forecast");
            JSONObject entryObject;
            for (int i = 0; i < dailyArray.length(); i++) {
                ForecastEntry forecastEntry = new ForecastEntry();
                entryObject = dailyArray.getJSONObject(i);

                forecastEntry.setTemperatureMax(getDoubleOrNaN(entryObject, "highTemperature"));
                forecastEntry.setTemperatureMin(getDoubleOrNaN(entryObject, "lowTemperature"));
                forecastEntry.setPrecipProbability(getDoubleOrNaN(entryObject, "precipitationProbability"));

                boolean isNight = false;

                // Sunrise and sunset are computed by SunriseSunsetCalculator from the location's
                // coordinates and zone, not read from the response. The calendar is created at the
                // current time in that zone, and both results are divided by 1000 to match the
                // seconds from parseUtcTime.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));
                Location coordinates = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                SunriseSunsetCalculator dayBounds = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(location.getTimeZone()));
                long startTime = dayBounds.getOfficialSunriseCalendarForDate(calendar).getTimeInMillis() / 1000;
                long endTime = dayBounds.getOfficialSunsetCalendarForDate(calendar).getTimeInMillis() / 1000;
                forecastEntry.setSunriseTime(startTime);
                forecastEntry.setSunsetTime(endTime);

                String iconName = entryObject.getString("iconName");
                if (WeatherIcons.descriptionIcons.containsKey(iconName)) {
                    String iconMapping = WeatherIcons.descriptionIcons.get(iconName);
                    forecastEntry.setIcon(mapIconName(iconMapping, isNight));

                    if (languageMap.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                        forecastEntry.setSummary(entryObject.getString("description"));
                    } else {
                        forecastEntry.setSummary(WeatherIcons.labelForCodeB(iconName));
                    }
                }

                forecastEntry.setTime(parseUtcTime(location, entryObject.getString("utcTime")));
                forecastEntry.setWindSpeed(getDoubleOrNaN(entryObject, "windSpeed") * 0.44704);
                // Daily wind bearing is read with the key in ForecastFields.bearingKey, while the
                // current and hourly parsers read "windDirection".
                forecastEntry.setWindBearing(getDoubleOrNaN(entryObject, ForecastFields.bearingKey));

                dailyList.add(forecastEntry);
            }

            dailyForecast.setData(dailyList);

            return dailyForecast;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only data is set on the returned HourlyForecast, with no summary or icon of its own. Any
     * exception discards the whole list and returns null.
     */
    public HourlyForecast parseHourlyForecast(Location2 location, Object object) {
        try {
            JSONObject root = (JSONObject) object;
            ArrayList<ForecastEntry> hourlyList = new ArrayList<>();

            root = root.getJSONObject("forecastLocation");
            JSONArray hourlyArray = root.getJSONArray("forecast");
            JSONObject entryObject;
            for (int i = 0; i < hourlyArray.length(); i++) {
                ForecastEntry forecastEntry = new ForecastEntry();
                entryObject = hourlyArray.getJSONObject(i);

                long utcTime = parseUtcTime(location, entryObject.getString("utcTime"));
                // Past entries are skipped, comparing in seconds: with now at 10,000 s, an entry
                // at 9,999 s is dropped and one at 10,000 s is kept. An entry whose time failed to
                // parse comes back as 0 and is skipped too.
                if (utcTime < System.currentTimeMillis() / 1000) {
                    continue;
                }

                forecastEntry.setWindSpeed(getDoubleOrNaN(entryObject, "windSpeed") * 0.44704);
                forecastEntry.setWindBearing(getDoubleOrNaN(entryObject, "windDirection"));
                forecastEntry.setTemperature(getDoubleOrNaN(entryObject, "temperature"));
                forecastEntry.setPrecipProbability(getDoubleOrNaN(entryObject, "precipitationProbability"));

                // The per-hour night flag comes from the response's daylight field, not from
                // sunrise times.
                boolean isNight = !"D".equals(entryObject.getString("daylight"));
                String iconName = entryObject.getString("iconName");

                if (WeatherIcons.descriptionIcons.containsKey(iconName)) {
                    String iconMapping = WeatherIcons.descriptionIcons.get(iconName);
                    forecastEntry.setIcon(mapIconName(iconMapping, isNight));

                    if (languageMap.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                        forecastEntry.setSummary(entryObject.getString("description"));
                    } else {
                        forecastEntry.setSummary(WeatherIcons.labelForCodeB(iconName));
                    }
                }

                forecastEntry.setTime(utcTime);

                hourlyList.add(forecastEntry);
            }

            HourlyForecast hourlyForecast = new HourlyForecast();
            hourlyForecast.setData(hourlyList);
            return hourlyForecast;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * One request asks for the observation, the simple 7-day forecast, the hourly forecast and
     * alerts, with a single observation. The arguments fill the placeholders in order: latitude,
     * longitude, metric flag, language, and last the api key, which is appended as is after the
     * final '&'. The full URL, key included, is written through DebugLog.
     */
    @Override
    public String buildUrl(Location2 location) {
        String requestUrl = String.format(Locale.ENGLISH,
            "https://weather.api.here.com/weather/1.0/report.json?product=observation&product=forecast_7days_simple&product=forecast_hourly&product=nws_alerts&latitude=%s&longitude=%s&oneobservation=true&metric=%s&language=%s&%s",
            location.getLatitude(), location.getLongitude(), getMetricFlag(), getLanguage(), getApiKey());

        DebugLog.log("HereUrl", "" + requestUrl);
        return requestUrl;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.HERE;
    }

    /**
     * The key is looked up in order: the in-memory field, then the "privateKeyHere" preference,
     * then a random id from {4, 9, 10} passed to ApiUtils.getKey and saved to that preference. For
     * example, nextInt(3) returning 2 picks id 10. Because the choice is saved, later runs reuse
     * it while the preference holds a value. If the random lookup throws, id 9 is used and saved
     * instead.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = CachePrefs.getInstance().getString("privateKeyHere", null);

            if (TextUtils.isEmpty(apiKey)) {
                // Pick one of several keys and cache it; fall back to a fixed one on failure
                try {
                    int[] keyIds = new int[]{4, 9, 10};
                    Random random = new Random();
                    int randomIndex = random.nextInt(keyIds.length);
                    apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), keyIds[randomIndex]);
                    CachePrefs.getInstance().putString("privateKeyHere", apiKey);
                } catch (Exception e) {
                    apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 9);
                    CachePrefs.getInstance().putString("privateKeyHere", apiKey);
                }
            }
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

    /**
     * Always returns "false". The parsers match this by converting wind from miles per hour and
     * pressure from inches of mercury.
     */
    public String getMetricFlag() {
        return "false";
    }
}
