/*
 * Builds request URLs for a remote weather API and turns its JSON replies into the app's current,
 * daily, hourly and alert models, through one lazily created shared instance. Each URL builder
 * takes a location id and adds an API key and a language code taken from languageMap. It masks the
 * key in debug logs. parseCached reads a stored response object whose sections are keyed by bit
 * values and passes each section to its parser in a fixed order. The flags bitmask says which
 * sections must parse, and a missing one marks the cache for refresh unless the data came straight
 * from the server. The parsers turn wind into m/s, humidity into a 0–1 fraction and hourly rain
 * and snow into mm, and they return null on malformed JSON.
 */
package app.weather2;

import android.content.Context;
import android.text.TextUtils;

import app.dispatch.strings.RDpyTnu;

import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;

import app.weather.ProviderType;
import app.weather.StringRes;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import d0.tubP.KpVlZjK;

import h2.EPX.fGwPoRGtrrnbb;

import j0.LcR.pdBHih;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.DebugLog;
import app.format.SecurePrefs;
import app.format.WeatherUnits;

import app.util2.Sls.nuOkRXO;

/**
 * Inherits isLimited, setNeedsRefresh, optDouble and mapIconName, which parseCached and the
 * parsers call without qualification.
 */
public class AccuWeatherProvider extends WeatherCache {

    /**
     * Each key is filled lazily by its getter and then reused, so once a non-empty value is cached
     * this instance does not see later changes to the stored preference.
     */
    private String apiKey, apiKey72;

    /**
     * Keys are the app's configured language codes and values are what getLanguage sends. Several
     * regional variants collapse onto one code, and a configured code with no entry falls back to
     * English.
     */
    public static HashMap<String, String> languageMap = new HashMap<>();

    static {
        languageMap.put("en", "en");
        languageMap.put("de", "de");
        languageMap.put("hu", "hu");
        languageMap.put("tr", "tr");
        languageMap.put("zh-CN", "zh-CN");
        languageMap.put("zh-TW", "zh-TW");
        languageMap.put("fr", "fr");
        languageMap.put("pt-PT", "pt-PT");
        languageMap.put("pt-BR", "pt-BR");
        languageMap.put("pl", "pl");
        languageMap.put("ru", "ru");
        languageMap.put("it", "it");
        languageMap.put("ja", "ja");
        languageMap.put("ar", "ar");
        languageMap.put("hi", "hi");
        languageMap.put("cs", "cs");
        // This Spanish variant and es-419 below both send the same plain code, so the request
        // cannot tell the regions apart.
        languageMap.put("es-ES", "es");
        languageMap.put("ro", "ro");
        languageMap.put("nl", "nl");
        languageMap.put("ca", "ca");
        languageMap.put("ko", "ko");
        languageMap.put("uk", "uk");
        languageMap.put("hr", "hr");
        languageMap.put("sk", "sk");
        languageMap.put(KLlbJdvqkczvEl.lmbyGUIwkWOdE, "el");
        languageMap.put("sr", "sr");
        languageMap.put("vi", "vi");
        languageMap.put("fa-IR", "fa-IR");
        // The configured code "in" is sent as "id", so here the lookup key and the value sent
        // differ.
        languageMap.put("in", "id");
        languageMap.put("fi", "fi");
        languageMap.put("es-419", "es");
        languageMap.put("da", "da");
        languageMap.put(RDpyTnu.CHYfAspCLY, "he");
        languageMap.put("bg", "bg");
        languageMap.put("sv", "sv");
        languageMap.put("bn", "bn");
        languageMap.put("ms", "ms");
        languageMap.put("sl", "sl");
        languageMap.put("et-EE", "et");
        languageMap.put("no", "no");
        languageMap.put("bs-BA", "bs");
        languageMap.put("ur", "ur");
        languageMap.put("th", "th");
        languageMap.put("lt", "lt");
        languageMap.put("mk", pdBHih.SToIDXSkhUEtu);
        languageMap.put("lv", "lv");
    }

	private static AccuWeatherProvider instance;

    /**
     * Created on the first call and returned on every later call, so the keys cached in apiKey and
     * apiKey72 last as long as this static instance.
     */
    public static AccuWeatherProvider getInstance() {
        if (instance == null)
            instance = new AccuWeatherProvider();
        return instance;
    }

    // --- Configuration ---
    // Uses the stored key first and falls back to the key from ApiUtils.

    public String getApiKey() {
        // If both the stored preference and ApiUtils give an empty value, the field stays empty
        // and every later call repeats both lookups.
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = SecurePrefs.getInstance().getString(ProviderType.ACCUWEATHER.name(), null);
            if (TextUtils.isEmpty(apiKey))
                apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 1);
        }
        return apiKey;
    }

    public String getApiKey72() {
        // Same pattern as getApiKey, but it uses the ACCUWEATHER_72 preference name and ApiUtils
        // argument 18. Only the hourly URL builder uses this key.
        if (TextUtils.isEmpty(apiKey72)) {
            apiKey72 = SecurePrefs.getInstance().getString(ProviderType.ACCUWEATHER_72.name(), null);
            if (TextUtils.isEmpty(apiKey72))
                apiKey72 = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 18);
        }
        return apiKey72;
    }

    public String getLanguage() {
        // Example: a configured "es-419" gives "es". A code such as "fr-CA" has no entry, get
        // returns null, and the method answers "en".
        String lang = languageMap.get(WeatherConfig.requireInstance().getLanguage());
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        return lang;
    }

    // --- Implementation ---

    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object obj) {
        try {
            JSONArray jsonArray = (JSONArray) obj;
            // A null or empty array skips the list and returns null rather than an empty list. Any
            // bad element, or an obj that is not a JSONArray, lands in the catch and also gives
            // null, discarding alerts already parsed.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<WeatherAlert> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obs = jsonArray.getJSONObject(i);

                    WeatherAlert model = new WeatherAlert();

                    JSONObject description = obs.getJSONObject("Description");

                    // The title always comes from the English description text, whatever
                    // getLanguage returns.
                    model.setTitle(description.getString("English"));

                    JSONArray areas = obs.getJSONArray("Area");
                    // Only the first Area entry supplies the times and text; any further areas are
                    // ignored.
                    JSONObject description2 = areas.getJSONObject(0);

                    // The epoch fields are seconds and are scaled to milliseconds here, unlike
                    // parseCurrent, which stores EpochTime unscaled.
                    long endTime = description2.getLong("EpochEndTime") * 1000;
                    long startTime = description2.getLong("EpochStartTime") * 1000;

                    // Keeps an alert only if it ends more than 6 h from now: 6 * 3600 * 1000 =
                    // 21,600,000 ms. An alert ending 5 h ahead is dropped and one ending 7 h ahead
                    // is kept.
                    if (endTime - System.currentTimeMillis() > 6 * 3600 * 1000) {
                        model.setEndText(description2.getString("EndTime"));
                        model.setDescription(description2.getString("Text"));
                        model.setStartTime(startTime);
                        model.setEndTime(endTime);
                        list.add(model);
                    }
                }
                return list;
            }
        } catch (Exception exception) {
        }
        return null;
    }

    @Override
    public CurrentWeather parseCurrent(Object obj, Location2 location) {
        try {
            // Only JSONException is caught, so an obj that is not a JSONObject makes the cast
            // throw out of the method, while any missing required key returns null.
            JSONObject jsonObject = (JSONObject) obj;
            CurrentWeather model = new CurrentWeather();
            ForecastEntry entry = new ForecastEntry();

            entry.setTime(jsonObject.getLong("EpochTime"));
            entry.setSummary(jsonObject.getString("WeatherText"));
            entry.setUvIndex(jsonObject.getDouble("UVIndex"));

            // Temperature
            JSONObject tmp = jsonObject.getJSONObject("Temperature");
            // Temperature, real feel and dew point are read from the Imperial blocks and stored in
            // those units, while pressure below is read from the Metric block.
            double temp = tmp.getJSONObject("Imperial").getDouble("Value");
            entry.setTemperature(temp);

            // Real Feel temperature
            JSONObject realFeel = jsonObject.getJSONObject("RealFeelTemperature");
            double realFeelTemp = realFeel.getJSONObject("Imperial").getDouble("Value");
            entry.setApparentTemperature(realFeelTemp);

            // Dew
            JSONObject dewPoint = jsonObject.getJSONObject("DewPoint");
            double dew = dewPoint.getJSONObject("Imperial").getDouble("Value");
            entry.setDewPoint(dew);

            // Wind, speed converted from mph to m/s
            double windSpeed = jsonObject.getJSONObject("Wind").getJSONObject("Speed")
                    .getJSONObject("Imperial").getDouble("Value");
            double windDir = jsonObject.getJSONObject("Wind").getJSONObject("Direction")
                    .getDouble("Degrees");
            // 0.44704 is the mph-to-m/s factor: 10 mph becomes 4.4704 m/s.
            entry.setWindSpeed(windSpeed * 0.44704);
            entry.setWindBearing(windDir);

            // Visibility
            JSONObject visibility = jsonObject.getJSONObject("Visibility");
            double v = visibility.getJSONObject("Imperial").getDouble("Value");
            // Visibility is stored as read from the Imperial block, with no conversion.
            entry.setVisibility(v);

            // Pressure
            JSONObject pressure = jsonObject.getJSONObject("Pressure");
            double p = pressure.getJSONObject("Metric").getDouble("Value");
            entry.setPressure(p);

            // Icon
            String icon = jsonObject.getString("WeatherIcon");
            // The service's icon code is translated through codeIconsB, and mapIconName then gets
            // the night flag from IsDayTime. An unknown code leaves the entry without an icon
            // instead of failing.
            String iconName = WeatherIcons.codeIconsB.get(icon);
            boolean isNight = !jsonObject.getBoolean("IsDayTime");
            if (!TextUtils.isEmpty(iconName)) {
                iconName = mapIconName(iconName, isNight);
                entry.setIcon(iconName);
            }

            // Humidity
            double humidity = jsonObject.getDouble("RelativeHumidity");
            // Percent to fraction: a RelativeHumidity of 65 is stored as 0.65.
            entry.setHumidity(humidity / 100);

            model.setData(entry);
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DailyForecast parseDaily(Object obj, Location2 location) {
        // Key name used to read the wind direction from the day and night Direction objects.
        String format = nuOkRXO.PuHnbQNv;

        try {
            DailyForecast model = new DailyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            JSONObject jsonObject = (JSONObject) obj;
            JSONObject headline = jsonObject.getJSONObject("Headline");
            String desc = headline.getString("Text");
            // The Headline text becomes the summary of the whole forecast, separate from the
            // per-day summaries built below.
            model.setSummary(desc);

            JSONArray jsObj = jsonObject.getJSONArray("DailyForecasts");
            for (int i = 0; i < jsObj.length(); i++) {
                JSONObject row = jsObj.getJSONObject(i);
                JSONObject day = row.getJSONObject("Day");
                JSONObject night = row.getJSONObject("Night");

                ForecastEntry entry = new ForecastEntry();
                String icon1 = day.getString("Icon");
                String icon2 = night.getString("Icon");
                String iconName1 = WeatherIcons.codeIconsB.get(icon1);
                String iconName2 = WeatherIcons.codeIconsB.get(icon2);
                // Day and night icons are mapped separately, with the night flag fixed to false
                // for the day icon and true for the night icon.
                if (!TextUtils.isEmpty(iconName1)) {
                    iconName1 = mapIconName(iconName1, false);
                    entry.setIcon(iconName1);
                }
                if (!TextUtils.isEmpty(iconName2)) {
                    iconName2 = mapIconName(iconName2, true);
                    entry.setIconNight(iconName2);
                }

                // The Maximum value goes to setTemperatureMax and the Minimum value to
                // setTemperatureMin. The summaries below read them back through the entry getters.
                double min = row.getJSONObject("Temperature").getJSONObject("Maximum").getDouble(
                        "Value");
                entry.setTemperatureMax(min);
                double max = row.getJSONObject("Temperature").getJSONObject("Minimum").getDouble(
                        "Value");
                entry.setTemperatureMin(max);

                double p1 = day.getDouble("PrecipitationProbability");
                double p2 = night.getDouble("PrecipitationProbability");

                // Wind, speed converted from mph to m/s
                double windSpeedDay = optDouble(day.getJSONObject("Wind")
                        .getJSONObject("Speed"), "Value") * 0.44704;
                double windSpeedNight = optDouble(night.getJSONObject("Wind")
                        .getJSONObject("Speed"), "Value") * 0.44704;
                double windDirDay = optDouble(day.getJSONObject("Wind")
                        .getJSONObject("Direction"), format);
                double windDirNight = optDouble(night.getJSONObject("Wind")
                        .getJSONObject("Direction"), format);
                // The context supplies the localized labels and wind direction names used in the
                // summaries.
                Context context = WeatherConfig.requireInstance().getContext();

                String text1 = day.getString("LongPhrase");
                String text2 = night.getString("LongPhrase");

                // Summaries are built only when the mapped language code is one of the values of
                // languageMap. For example "es-ES" maps to "es", which qualifies. Otherwise no
                // summary is set at all for either day or night.
                if (languageMap.containsValue(getLanguage())) {
                    // The day summary is built as LongPhrase, the high temperature, an optional
                    // wind clause and an optional precipitation clause, joined with ". ".
                    text1 += ". " + context.getString(StringRes.temp_high) + " "
                            + WeatherUnits.formatTemperature(
                            entry.getTemperatureMax());
                    // The wind clause ends with ". ", and the precipitation step checks for that
                    // ending so the separator is not doubled.
                    if (!Double.isNaN(windSpeedDay) && windSpeedDay > 0) {
                        text1 += ". " + context.getString(StringRes.wind_format, WeatherUnits
                                .windDirectionName(
                                        context,
                                        windDirDay).toLowerCase(),
                                WeatherUnits.formatWind(
                                        windSpeedDay)) + ". ";
                    }

                    // The precipitation chance is added only above 30 percent: p1 = 40 adds the
                    // clause and p1 = 30 does not.
                    if (!Double.isNaN(p1) && p1 > 30) {
                        // After a wind clause nothing is inserted. Otherwise ". " separates the
                        // temperature text from this clause.
                        text1 += (text1.endsWith(". ") ? "" : ". ") + WeatherUnits.capitalize(context.getString(StringRes.chance_of_precip)) + " "
                                + WeatherUnits.formatRounded(p1) + "%.";
                    }

                    // The night summary follows the same steps with the low temperature, the night
                    // wind and the night precipitation chance.
                    text2 += ". " + context.getString(StringRes.temp_low) + " " + WeatherUnits
                            .formatTemperature(
                            entry.getTemperatureMin());
                    if (!Double.isNaN(windSpeedNight) && windSpeedNight > 0) {
                        text2 += ". " + context.getString(StringRes.wind_format, WeatherUnits
                                .windDirectionName(
                                        context,
                                        windDirNight)
                                .toLowerCase(), WeatherUnits.formatWind(
                                windSpeedNight)) + ". ";
                    }

                    if (!Double.isNaN(p2) && p2 > 30) {
                        text2 += (text2.endsWith(". ") ? "" : ". ") + WeatherUnits.capitalize(context.getString(StringRes.chance_of_precip)) + " "
                                + WeatherUnits.formatRounded(p2) + "%.";
                    }
                    entry.setSummary(text1);
                    entry.setNightSummary(text2);
                }

                // Sun
                long sunrise = row.getJSONObject("Sun").getLong("EpochRise");
                // Sunrise and sunset are stored as the raw epoch values, without scaling.
                long sunset = row.getJSONObject("Sun").getLong("EpochSet");
                entry.setSunriseTime(sunrise);
                entry.setSunsetTime(sunset);

                // Both probabilities are stored in percent as read, unlike humidity, which is
                // scaled to a fraction.
                entry.setPrecipProbability(p1);
                entry.setPrecipProbabilityNight(p2);

                long time = row.getLong("EpochDate");
                entry.setTime(time);

                // Wind
                entry.setWindSpeed(windSpeedDay);
                entry.setWindBearing(windDirDay);

                list.add(entry);
            }
            model.setData(list);
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HourlyForecast parseHourly(Object obj, Location2 location) {
        // The cast sits outside the try, and only JSONException is caught, so a null or non-array
        // obj throws out of the method instead of returning null.
        JSONArray jsObj = (JSONArray) obj;
        try {
            HourlyForecast model = new HourlyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            for (int i = 0; i < jsObj.length(); i++) {
                JSONObject obs = jsObj.getJSONObject(i);
                ForecastEntry entry = new ForecastEntry();

                // Icon
                String icon = obs.getString("WeatherIcon");
                String iconName = WeatherIcons.codeIconsB.get(icon);
                // Hourly rows read IsDaylight, not the IsDayTime key used by parseCurrent.
                boolean isNight = !obs.getBoolean("IsDaylight");
                if (!TextUtils.isEmpty(iconName)) {
                    iconName = mapIconName(iconName, isNight);
                    entry.setIcon(iconName);
                }

                entry.setTime(obs.getLong(fGwPoRGtrrnbb.IaHpxHb));

                entry.setSummary(obs.getString("IconPhrase"));
                // Hourly temperature, real feel and dew point read Value directly, with no
                // Imperial or Metric sub-block.
                double temp = obs.getJSONObject("Temperature").getDouble("Value");
                entry.setTemperature(temp);
                double pp = obs.getDouble("PrecipitationProbability");
                entry.setPrecipProbability(pp);
                double windSpeed = obs.getJSONObject("Wind")
                        .getJSONObject("Speed")
                        .getDouble("Value");
                double windDir = obs.getJSONObject("Wind")
                        .getJSONObject("Direction")
                        .getDouble("Degrees");
                // Same mph-to-m/s factor as parseCurrent: 20 mph becomes 8.9408 m/s.
                entry.setWindSpeed(windSpeed * 0.44704);
                entry.setWindBearing(windDir);

                // Real Feel temperature
                JSONObject realFeel = obs.getJSONObject("RealFeelTemperature");
                double realFeelTemp = realFeel.getDouble("Value");
                entry.setApparentTemperature(realFeelTemp);

                // UVIndex and CloudCover go through optDouble, so leaving them out does not stop
                // the row. The other fields use strict getters, and any one of them missing makes
                // the whole call return null.
                entry.setUvIndex(optDouble(obs, "UVIndex"));

                double humidity = obs.getDouble("RelativeHumidity");
                entry.setHumidity(humidity / 100);

                double dew = obs.getJSONObject("DewPoint").getDouble("Value");
                entry.setDewPoint(dew);

                entry.setCloudCover(optDouble(obs, "CloudCover"));

                // Rain and snow are optional blocks; without one, the entry's amount stays unset.
                if (obs.has("Rain")) {
                    // 25.4 turns inches into millimetres: 0.5 becomes 12.7.
                    double rain = optDouble(obs.getJSONObject("Rain"), "Value");
                    // mm
                    entry.setRainAmount(rain * 25.4);
                }

                if (obs.has("Snow")) {
                    double snow = optDouble(obs.getJSONObject("Snow"), "Value");
                    // Snow uses the same 25.4 inches-to-millimetres factor.
                    entry.setSnowAmount(snow * 25.4);
                }

                list.add(entry);
            }
            model.setData(list);
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WeatherResult parseCached(Location2 location, int flags, String response,
                                     boolean fromServer) {
        try {
            if (!TextUtils.isEmpty(response)) {
                // The cached response is one JSON object whose values are JSON text keyed by
                // section bit: 1 current, 2 hourly, 4 daily, 8 alerts.
                JSONObject obj = new JSONObject(response);
                // Limited data is still parsed when it has just come from the server. From the
                // cache it falls through to setNeedsRefresh below and returns null.
                if (!isLimited(obj) || fromServer) {
                    WeatherResult wp = new WeatherResult();

                    if (obj.has(String.valueOf(1))) {
                        JSONArray jsonArray = new JSONArray(obj.getString(String.valueOf(1)));
                        // Current conditions are taken from the first element of the stored array
                        // only.
                        CurrentWeather main = parseCurrent(jsonArray.getJSONObject(0), location);
                        wp.setCurrent(main);
                    }

                    // Each required section is checked right after its parse. For example, flags =
                    // 5 (1 | 4) demands current and daily, so a missing hourly section still gives
                    // a result. A failure from the cache also asks for a refresh, while from the
                    // server it just returns null.
                    if ((wp.getCurrent() == null) && ((flags & 1) != 0)) {
                        if (!fromServer) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }

                    // Daily is parsed only after the current check, so when flag 1 is set and
                    // current is missing, the method returns before touching daily.
                    if (obj.has(String.valueOf(4))) {
                        JSONObject jCurrently = new JSONObject(obj.getString(String
                                .valueOf(4)));
                        wp.setDaily(parseDaily(jCurrently, location));
                    }

                    if ((wp.getDaily() == null) && ((flags & 4) != 0)) {
                        if (!fromServer) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }

                    if (obj.has(String.valueOf(2))) {
                        JSONArray hourly = new JSONArray(obj.getString(String.valueOf(2)));
                        wp.setHourly(parseHourly(hourly, location));
                    }

                    if ((wp.getHourly() == null) && ((flags & 2) != 0)) {
                        if (!fromServer) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }

                    // Alerts have no flag check. Errors while building or parsing the array are
                    // swallowed and leave the alerts unset.
                    if (obj.has(String.valueOf(8))) {
                        try {
                            JSONArray alerts = new JSONArray(obj.getString(String.valueOf(8)));
                            wp.setAlerts(parseAlerts(alerts));
                        } catch (Exception exception) {
                        }
                    }

                    // Every returned result is stamped with getProvider's value.
                    wp.setProvider(getProvider());
                    return wp;
                }
                // Reached only when isLimited is true and fromServer is false.
                setNeedsRefresh(true);
            }
        } catch (Exception e) {
            // Any other exception, such as an unparsable top-level response, also asks for a
            // refresh unless the data came from the server.
            if (!fromServer) {
                setNeedsRefresh(true);
            }
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String formatAlerts(Location2 location, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The id fills the path, and the details and language parameters are appended.
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        final String baseURL2 = "https://api.accuweather.com/alerts/v1/%s.json?apikey=%s" +
                "&details=true&language=%s";
        String url = String.format(Locale.ENGLISH, baseURL2, id, getApiKey(),
                getLanguage());
        return url;
    }

    @Override
    public String getCurrentText(Location2 location, String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The template comes from a constant. Its arguments are the location key, the main API key
        // and the language code, in that order.
        String url = String.format(Locale.ENGLISH, KpVlZjK.PLQ, key,
                getApiKey(),
                getLanguage());

        // The API key is masked before logging
        DebugLog.log("getCurrentlyURL", url.replaceAll("apikey=[^&]*", "apikey=***") + "");
        return url;
    }

    @Override
    public String getDailyText(Location2 location, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // Ten-day daily endpoint with details=true, signed with the main key from getApiKey.
        final String baseURL3 = "https://api.accuweather" +
                ".com/forecasts/v1/daily/10day/%s.json?apikey=%s&details=true&language=%s";
        String url = String.format(Locale.ENGLISH, baseURL3, id, getApiKey(),
                getLanguage());

        // Same masking as getCurrentText: "apikey=abc&details" is logged as "apikey=***&details",
        // while the returned URL keeps the real key.
        DebugLog.log("getDailyURL", url.replaceAll("apikey=[^&]*", "apikey=***") + "");
        return url;
    }

    @Override
    public String getHourlyText(Location2 location, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // The 72-hour hourly request goes to a different host from the other builders and is
        // signed with getApiKey72.
        String baseURL4 = "https://dataservice.accuweather" +
                ".com/forecasts/v1/hourly/72hour/%s.json?apikey=%s&details=true&language=%s";
        String url = String.format(Locale.ENGLISH, baseURL4, id, getApiKey72(),
                getLanguage());

        DebugLog.log("getDailyURL", url.replaceAll("apikey=[^&]*", "apikey=***") + "");

        return url;
    }

    @Override
    public String getLocalText(Location2 location) {
        // Latitude and longitude are joined into q as "lat,lon", and this request sends no
        // language parameter.
        String url = String.format(Locale.ENGLISH,
                "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=%s,%s" +
                        "&apikey=%s", location.getLatitude(), location.getLongitude(), getApiKey());

        // Unlike the other builders, which only return a URL, this method performs the fetch
        // itself. An empty body returns null.
        String current = HttpClientHelper.getInstance().fetchBody(url);

        if (!TextUtils.isEmpty(current)) {
            try {
                JSONObject obj = new JSONObject(current);
                // Returns the response's Key field. A body that is not a JSON object with Key is
                // caught and gives null.
                return obj.getString("Key");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public ProviderType getProvider() {
        // parseCached stamps every result with this value, so all parsed results report the
        // 72-hour variant.
        return ProviderType.ACCUWEATHER_72;
    }
}
