/*
 * Turns a One Call response from the OpenWeatherMap API into the app's weather model, and builds
 * the request URL for it. buildUrl assembles the query from the location, a lazily cached API key
 * and the mapped language code, and it requests imperial units. parseWeather then splits the JSON
 * into current, hourly, daily and optional alerts sections and hands each section to its own
 * parser. Each parser converts wind speed and visibility, scales humidity and precipitation
 * probability, and maps icon codes through the shared icon table. The static languageCodes map is
 * read by both the URL builder and every parser.
 */
package app.weather2;

import android.content.Context;
import android.text.TextUtils;

import app.format.DebugLog;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import androidx.room.hq.dzQAzFJgEtbD;

import lang.bulgarian.BulgarianLocale;
import lang.hebrew.HebrewLocale;
import lang.swedish.SwedishLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import keys.hourly.HourlyJsonKeys;

import model.WeatherAlert;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;

/**
 * Extends WeatherCache2 and overrides buildUrl, parseWeather and getProvider; callers obtain the
 * shared instance through getInstance.
 */
public class OpenWeatherMapProvider extends WeatherCache2 {
    private static OpenWeatherMapProvider instance;
    /**
     * Holds the key once it has been fetched, so later URL builds skip the lookup; it stays empty
     * until getApiKey runs.
     */
    private String apiKey;
    /**
     * Maps the app's language tag to the lang value the API accepts. Two tags may share one value:
     * es-ES and es-419 both send es. A language's presence here also decides whether the parsers
     * use the API's translated description.
     */
    public static HashMap<String, String> languageCodes = new HashMap<>();

    static {
        languageCodes.put("en", "en");
        languageCodes.put("de", "de");
        languageCodes.put("hu", "hu");
        languageCodes.put("tr", "tr");
        languageCodes.put("zh-CN", "zh_cn");
        languageCodes.put("zh-TW", "zh_tw");
        languageCodes.put("fr", "fr");
        languageCodes.put("pt-PT", "pt");
        languageCodes.put("pt-BR", "pt_br");
        languageCodes.put("pl", "pl");
        languageCodes.put("ru", "ru");
        languageCodes.put("it", "it");
        languageCodes.put("ja", "ja");
        languageCodes.put("ar", "ar");
        languageCodes.put("hi", "hi");
        // Some API codes differ from the app's tags, so entries such as cs to cz and ko to kr are
        // not identity mappings.
        languageCodes.put("cs", "cz");
        languageCodes.put("es-ES", "es");
        languageCodes.put("ro", "ro");
        languageCodes.put("nl", "nl");
        languageCodes.put("ca", "ca");
        languageCodes.put("ko", "kr");
        languageCodes.put("uk", "uk");
        languageCodes.put("hr", "hr");
        languageCodes.put("sk", "sk");
        languageCodes.put("el", "el");
        languageCodes.put("sr", "sr");
        languageCodes.put("vi", "vi");
        languageCodes.put("fa-IR", "fa");
        languageCodes.put("in", "id");
        languageCodes.put("fi", "fi");
        languageCodes.put("es-419", "es");
        languageCodes.put("da", "da");
        languageCodes.put(HebrewLocale.KEY, "he");
        languageCodes.put(BulgarianLocale.KEY, "bg");
        languageCodes.put(SwedishLocale.KEY, "sv");
        languageCodes.put("sl", "sl");
        languageCodes.put("no", HourlyJsonKeys.NORWEGIAN_CODE);
        languageCodes.put("bs-BA", "bs");
        languageCodes.put("th", "th");
        languageCodes.put("lt", "lt");
        languageCodes.put("mk", "mk");
        languageCodes.put(dzQAzFJgEtbD.CDXYsCYcHq, "la");
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static OpenWeatherMapProvider getInstance() {
        if (instance == null) {
            instance = new OpenWeatherMapProvider();
        }

        return instance;
    }

    /**
     * Converts start and end from seconds to milliseconds, so 60 becomes 60000. A null array gives
     * null. An entry lacking event or description throws, which discards the whole list and
     * returns null rather than a partial one.
     */
    public static ArrayList<WeatherAlert> parseAlerts(JSONArray alerts) {
        if (alerts != null) {
            try {
                ArrayList<WeatherAlert> weatherAlerts = new ArrayList<>();
                for (int i = 0; i < alerts.length(); i++) {
                    JSONObject alert = alerts.getJSONObject(i);
                    WeatherAlert weatherAlert = new WeatherAlert();
                    weatherAlert.setTitle(alert.getString("event"));
                    weatherAlert.setDescription(alert.getString("description"));
                    weatherAlert.setStartTime(getLongOrZero(alert, "start") * 1000);
                    weatherAlert.setEndTime(getLongOrZero(alert, "end") * 1000);
                    weatherAlerts.add(weatherAlert);
                }
                return weatherAlerts;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * The argument must be a JSONObject. A bad cast, or a missing dt or weather array, is caught,
     * printed and turned into a null result.
     */
    public CurrentWeather parseCurrent(Object obj) {
        try {
            JSONObject cur = (JSONObject) obj;
            CurrentWeather con = new CurrentWeather();
            ForecastEntry entry = new ForecastEntry();
            entry.setTime(cur.getLong("dt"));
            entry.setUvIndex(getDoubleOrNaN(cur, "uvi"));
            entry.setTemperature(getDoubleOrNaN(cur, "temp"));
            // Units are imperial, so wind arrives in mph and is scaled to metres per second: 10
            // mph gives 4.4704.
            entry.setWindSpeed(getDoubleOrNaN(cur, "wind_speed") * 0.44704);
            entry.setWindBearing(getDoubleOrNaN(cur, "wind_deg"));
            // Visibility is multiplied by the metres-to-miles factor, so 10000 gives about 6.21.
            entry.setVisibility(getDoubleOrNaN(cur, "visibility") * 0.000621371192);
            entry.setPressure(getDoubleOrNaN(cur, "pressure"));
            String icon = cur.getJSONArray("weather").getJSONObject(0).getString("icon");
            // An icon code found in the shared table is replaced by the app's icon name; unknown
            // codes are kept as sent.
            entry.setIcon(WeatherIcons.openWeatherIcons.containsKey(icon) ? WeatherIcons.openWeatherIcons.get(icon) : icon);
            // The API's description is used only when the app language is in languageCodes,
            // because only then was it requested in that language; otherwise a label is derived
            // from the mapped icon.
            if (languageCodes.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                entry.setSummary(WeatherUnits.capitalize(cur.getJSONArray("weather").getJSONObject(0).getString("description")));
            } else {
                entry.setSummary(WeatherIcons.labelForIcon(entry.getIcon()));
            }

            // Humidity comes as a percentage and is stored as a fraction, so 65 becomes 0.65.
            entry.setHumidity(getDoubleOrNaN(cur, "humidity") / 100.0);
            entry.setApparentTemperature(getDoubleOrNaN(cur, "feels_like"));
            entry.setDewPoint(getDoubleOrNaN(cur, "dew_point"));
            con.setData(entry);
            return con;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one entry per daily element, in array order. The argument must be a JSONArray, and
     * any element missing weather or temp max or min makes the whole forecast null.
     */
    public DailyForecast parseDaily(Object obj) {
        try {
            DailyForecast dai = new DailyForecast();
            ArrayList<ForecastEntry> forecastEntryList = new ArrayList<>();
            JSONArray daily = (JSONArray) obj;
            for (int i = 0; i < daily.length(); i++) {
                JSONObject weather = daily.getJSONObject(i);
                ForecastEntry entry = new ForecastEntry();
                String icon = weather.getJSONArray("weather").getJSONObject(0).getString("icon");
                if (WeatherIcons.openWeatherIcons.containsKey(icon)) {
                    icon = WeatherIcons.openWeatherIcons.get(icon);
                }
                entry.setIcon(icon);
                if (languageCodes.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                    entry.setSummary(WeatherUnits.capitalize(weather.getJSONArray("weather").getJSONObject(0).getString("description")));
                } else {
                    entry.setSummary(WeatherIcons.labelForIcon(icon));
                }
                entry.setTemperatureMax(weather.getJSONObject("temp").getDouble("max"));
                entry.setTemperatureMin(weather.getJSONObject("temp").getDouble("min"));
                entry.setWindSpeed(getDoubleOrNaN(weather, "wind_speed") * 0.44704);
                entry.setWindBearing(getDoubleOrNaN(weather, "wind_deg"));
                // The day's timestamp and sun times are stored in the units the API sends, unlike
                // alert times, which parseAlerts converts to milliseconds.
                entry.setTime(getLongOrZero(weather, "dt"));
                // Daily rain is a plain number, unlike the hourly rain object. Days without rain
                // leave precipitation at the entry's default.
                if (weather.has("rain")) {
                    entry.setPrecipitation(weather.getDouble("rain"));
                }
                // Probability arrives as 0 to 1 and is stored as a percentage, so 0.3 becomes 30.
                entry.setPrecipProbability(getDoubleOrNaN(weather, "pop") * 100.0);
                entry.setSunriseTime(getLongOrZero(weather, "sunrise"));
                entry.setSunsetTime(getLongOrZero(weather, "sunset"));
                forecastEntryList.add(entry);
            }
            dai.setData(forecastEntryList);
            return dai;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one entry per hourly element, in order, with the same failure rule as parseDaily: any
     * malformed element makes the whole result null.
     */
    public HourlyForecast parseHourly(Object obj) {
        try {
            JSONArray hourly = (JSONArray) obj;
            HourlyForecast hourlyForecasts = new HourlyForecast();
            ArrayList<ForecastEntry> forecastEntryList = new ArrayList<>();
            for (int i = 0; i < hourly.length(); i++) {
                JSONObject weather = hourly.getJSONObject(i);
                ForecastEntry entry = new ForecastEntry();
                String icon = weather.getJSONArray("weather").getJSONObject(0).getString("icon");
                if (WeatherIcons.openWeatherIcons.containsKey(icon)) {
                    icon = WeatherIcons.openWeatherIcons.get(icon);
                }
                if (languageCodes.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                    entry.setSummary(WeatherUnits.capitalize(weather.getJSONArray("weather").getJSONObject(0).getString("description")));
                } else {
                    entry.setSummary(WeatherIcons.labelForIcon(icon));
                }
                entry.setIcon(icon);
                entry.setTime(weather.getLong("dt"));
                entry.setTemperature(getDoubleOrNaN(weather, "temp"));
                entry.setHumidity(getDoubleOrNaN(weather, "humidity") / 100.0);
                entry.setWindSpeed(getDoubleOrNaN(weather, "wind_speed") * 0.44704);
                entry.setWindBearing(getDoubleOrNaN(weather, "wind_deg"));
                entry.setApparentTemperature(getDoubleOrNaN(weather, "feels_like"));
                entry.setCloudCover(getDoubleOrNaN(weather, "clouds"));
                entry.setUvIndex(getDoubleOrNaN(weather, "uvi"));
                // Rain and snow are optional nested objects keyed by 1h; absent ones are skipped.
                if (weather.has("rain") && weather.getJSONObject("rain").has("1h")) {
                    double rain = weather.getJSONObject("rain").getDouble("1h");
                    entry.setRainAmount(rain);
                    entry.setPrecipitation(rain);
                }
                if (weather.has("snow") && weather.getJSONObject("snow").has("1h")) {
                    double snow = weather.getJSONObject("snow").getDouble("1h");
                    entry.setSnowAmount(snow);
                    // Snow is read after rain, so when an hour has both, precipitation holds the
                    // snow amount while rain stays in rainAmount.
                    entry.setPrecipitation(snow);

                }
                entry.setPrecipProbability(getDoubleOrNaN(weather, "pop") * 100.0);
                entry.setDewPoint(WeatherUnits.apparentTemperature(entry.getTemperature(), entry.getHumidity()));
                forecastEntryList.add(entry);
            }
            hourlyForecasts.setData(forecastEntryList);
            return hourlyForecasts;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks the key up only while the cached field is empty, so a lookup that yields an empty key
     * is retried on the next call. The context comes from WeatherConfig's instance.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            Context context = WeatherConfig.requireInstance().getContext();
            int i = 5 ^ 7;
            apiKey = ApiUtils.getKey(context, 7);
        }

        return apiKey;
    }

    /**
     * Translates the current app language through languageCodes. It falls back to en when the
     * language has no entry or maps to an empty value, so an unlisted tag sends lang=en.
     */
    public String getLanguageCode() {
        String code = languageCodes.get(WeatherConfig.requireInstance().getLanguage());
        if (TextUtils.isEmpty(code)) {
            code = "en";
        }
        return code;
    }

    /**
     * Returns null for an empty or null body. The current, hourly and daily keys are required, and
     * if any is missing the whole parse returns null. A section whose own parser fails is stored
     * as null while the others are kept.
     */
    @Override
    public WeatherResult parseWeather(Location2 location, String json, boolean done) {
        if (!TextUtils.isEmpty(json)) {
            try {
                WeatherResult result = new WeatherResult();
                JSONObject obj = new JSONObject(json);
                CurrentWeather currentWeather;
                HourlyForecast hourlyForecast;
                DailyForecast dailyForecast;

                JSONObject current = obj.getJSONObject("current");
                JSONArray hourly = obj.getJSONArray("hourly");
                JSONArray daily = obj.getJSONArray("daily");

                hourlyForecast = parseHourly(hourly);
                dailyForecast = parseDaily(daily);
                currentWeather = parseCurrent(current);

                // Parsing alerts
                if (obj.has("alerts")) {
                    // Alerts are optional. A failure here is swallowed so the forecast is still
                    // returned, and a null from parseAlerts leaves the result without alerts.
                    try {
                        JSONArray alerts = obj.getJSONArray("alerts");
                        result.setAlerts(parseAlerts(alerts));
                    } catch (Exception e) {
                        // ignored
                    }
                }

                result.setHourly(hourlyForecast);
                result.setDaily(dailyForecast);
                result.setCurrent(currentWeather);
                // Tags the result with the type from getProvider.
                result.setProvider(getProvider());
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requests the One Call endpoint without the minutely block and in imperial units, which is
     * why the parsers convert wind speed and visibility. Building the URL may trigger the key
     * lookup in getApiKey.
     */
    @Override
    public String buildUrl(Location2 location) {
        String url = String.format(Locale.ENGLISH, "https://api.openweathermap.org/data/2.5/onecall?lat=%s&lon=%s&exclude=minutely&appid=%s&lang=%s&units=imperial", location.getLatitude(), location.getLongitude(), getApiKey(), getLanguageCode());
        // The API key is masked so it never reaches the log
        DebugLog.log("getRequestUrl", url.replaceAll("appid=[^&]*", "appid=***") + "");
        // The caller receives the unmasked URL; only the logged copy hides the key.
        return url;
    }

    /**
     * Reports OPEN_WEATHER_MAP, which parseWeather copies into every result it builds.
     */
    @Override
    public ProviderType getProvider() {
        return ProviderType.OPEN_WEATHER_MAP;
    }
}
