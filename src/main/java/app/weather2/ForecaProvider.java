/*
 * Turns a weather service's responses into the app's model objects and builds the request URLs for
 * them. parseCached takes one JSON object whose keys "1", "2", "4" and "8" hold the raw current,
 * hourly, daily and alerts bodies, passes each to its parser, and returns null when a section
 * flagged in requiredData came back empty. The current, daily and hourly parsers read
 * '#'-separated text lines and share parseTime and parseDouble, while alerts and the UV index come
 * from a JSON body. Language, unit and key lookups read the shared WeatherConfig, and getInstance
 * hands out one lazily created object.
 */
package app.weather2;

import android.text.TextUtils;

import app.strings.LanguageCodes;

import app.format.DateFormats;
import app.format.DebugLog;
import app.format.WeatherUnits;
import app.units.TemperatureUnit;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

/**
 * Inherits setNeedsRefresh and optDouble from WeatherCache, both called unqualified below.
 */
public class ForecaProvider extends WeatherCache {
    /**
     * Looked up on the first getApiKey call and reused; an empty value makes the next call look it
     * up again.
     */
    private String apiKey;

    /**
     * Maps the configured language setting to the code sent in request URLs; its keys also decide
     * whether the parsers keep the service's own summary text or use a label derived from the
     * icon. Region keys "es-ES" and "et-EE" map to bare two-letter codes, and "iw" maps to the
     * LanguageCodes constant.
     */
    public static HashMap<String, String> supportedLanguages = new HashMap<>();
    static {
        supportedLanguages.put("en", "en");
        supportedLanguages.put("de", "de");
        supportedLanguages.put("hu", "hu");
        supportedLanguages.put("tr", "tr");
        supportedLanguages.put("fr", "fr");
        supportedLanguages.put("pl", "pl");
        supportedLanguages.put("ru", "ru");
        supportedLanguages.put("it", "it");
        supportedLanguages.put("ja", "ja");
        supportedLanguages.put("ar", "ar");
        supportedLanguages.put("hi", "hi");
        supportedLanguages.put("cs", "cs");
        supportedLanguages.put("es-ES", "es");
        supportedLanguages.put("ro", "ro");
        supportedLanguages.put("nl", "nl");
        supportedLanguages.put("uk", "uk");
        supportedLanguages.put("hr", "hr");
        supportedLanguages.put("el", "el");
        supportedLanguages.put("sr", "sr");
        supportedLanguages.put("fi", "fi");
        supportedLanguages.put("da", "da");
        supportedLanguages.put("iw", LanguageCodes.HEBREW);
        supportedLanguages.put("bg", "bg");
        supportedLanguages.put("sv", "sv");
        supportedLanguages.put("et-EE", "et");
        supportedLanguages.put("th", "th");
        supportedLanguages.put("lt", "lt");
        supportedLanguages.put("sq", "sq");
        supportedLanguages.put("lv", "lv");
    }

    private static ForecaProvider instance;

    /**
     * Created on the first call and the same object is returned afterwards.
     */
    public static ForecaProvider getInstance() {
        if (instance == null) {
            instance = new ForecaProvider();
        }
        return instance;
    }

    // Input is yyyyMMddHHmmss in the given time zone
    private long parseTime(String dateString, String tz) {
        // Splits the 14 digits into fields and rebuilds them as yyyy-MM-ddTHH:mm:ssZ text for
        // SimpleDateFormat; the result is epoch milliseconds, which callers divide by 1000. Input
        // shorter than 14 characters throws in substring, so the catch logs it and 0 is returned.
        try {
            String year = dateString.substring(0, 4);
            String month = dateString.substring(4, 6);
            String day = dateString.substring(6, 8);
            String hour = dateString.substring(8, 10);
            String minute = dateString.substring(10, 12);
            String second = dateString.substring(12, 14);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            dateString = String.format(Locale.ENGLISH, "%s-%s-%sT%s:%s:%sZ", year, month, day, hour, minute, second);
            // The quoted 'Z' in the pattern is only a literal, so the digits are read as local
            // time in tz; TimeZone.getTimeZone falls back to GMT for an unknown id.
            format.setTimeZone(TimeZone.getTimeZone(tz));
            return format.parse(dateString).getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns NaN for null, empty or non-numeric text, so callers test with Double.isNaN instead
     * of catching exceptions.
     */
    public double parseDouble(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Double.valueOf(str);
            } catch (Exception ex) {
                ex.printStackTrace();
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            // Reads key slot 0 through ApiUtils with the context held by WeatherConfig.
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 0);
        }
        return apiKey;
    }

    public String getLanguageCode() {
        // Unmapped settings fall back to "en"; for example a setting of "es" is not a key (only
        // "es-ES" is), so it yields "en".
        String code = supportedLanguages.get(WeatherConfig.requireInstance().getLanguage());
        if (TextUtils.isEmpty(code)) {
            code = "en";
        }
        return code;
    }

    public String getUnitCode() {
        // Any value other than TEMP_C, including null, selects "e".
        if (WeatherConfig.requireInstance().getRequestConfig() == TemperatureUnit.TEMP_C) {
            return "m";
        }
        return "e";
    }


    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object object) {
        try {
            // The alerts section holds parallel arrays read at the same index. Any exception,
            // including a ClassCastException for a non-JSONObject argument or a shorter sibling
            // array, makes the whole method return null, as does a body without alerts.
            JSONObject curObj = (JSONObject) object;
            if (curObj.has("vt1alerts") && !curObj.isNull("vt1alerts")) {
                JSONObject jvt1alerts = curObj.getJSONObject("vt1alerts");
                if (jvt1alerts != null && jvt1alerts.has("issueTime")) {
                    JSONArray endTime = jvt1alerts.getJSONArray("endTime"),
                            texts = jvt1alerts.getJSONArray("texts"),
                            issueTime = jvt1alerts.getJSONArray("issueTime"),
                            headline = jvt1alerts.getJSONArray("headline"),
                            eventDescription = jvt1alerts.getJSONArray("eventDescription");

                    ArrayList<WeatherAlert> weatherAlerts = new ArrayList<>();

                    // The count comes from issueTime, so endTime, headline, texts and
                    // eventDescription need at least that many entries.
                    for (int i = 0; i < jvt1alerts.getJSONArray("issueTime").length(); i++) {
                        String end = endTime.getString(i);
                        String start = issueTime.getString(i);

                        WeatherAlert alert = new WeatherAlert();
                        alert.setTitle(headline.getString(i));
                        alert.setEndText(end);
                        alert.setStartText(start);

                        // Only the first description string of each text object is used; when it
                        // is empty or the text "null", eventDescription at the same index replaces
                        // it.
                        String description = texts.getJSONObject(i).getJSONArray("description").getString(0);
                        if (TextUtils.isEmpty(description) || "null".equals(description)) {
                            description = eventDescription.getString(i);
                        }

                        alert.setDescription(description);
                        weatherAlerts.add(alert);
                    }

                    return weatherAlerts;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public CurrentWeather parseCurrent(Object object, Location2 location) {
        if (object == null) {
            return null;
        }

        try {
            String test = object.toString();
            // Drops everything before the first newline; without one, indexOf gives -1, substring
            // throws and the catch returns null.
            test = test.substring(test.indexOf("\n"));

            // Fields are read by fixed position, so fewer than 15 pieces throws an index exception
            // and the method returns null.
            String[] subwd = test.split("#");

            // The timestamp is the part of the first field before any ':'; the newline kept at the
            // start is removed by trim.
            String tempVals = subwd[0].split(":")[0].trim();

            if (TextUtils.isEmpty(tempVals))
                return null;

            double tempHigh = parseDouble(subwd[2]),
                    tempLow = parseDouble(subwd[3]),
                    currTemp = parseDouble(subwd[4]),
                    cloudiness = parseDouble(subwd[5]),
                    pressure = parseDouble(subwd[7]),
                    windSpeed = parseDouble(subwd[8]),
                    windDegree = parseDouble(subwd[9]),
                    humidity = parseDouble(subwd[10]);

            String icon = subwd[11],
                    text = subwd[14];

            // A percentage becomes a fraction, for example 75 becomes 0.75; NaN stays NaN.
            if (!Double.isNaN(cloudiness)) {
                cloudiness = cloudiness/100.0;
            }
            if (!Double.isNaN(pressure)) {
                pressure = pressure * 0.000621371192; // meter  to mile
            }

            CurrentWeather w = new CurrentWeather();
            ForecastEntry e = new ForecastEntry();
            e.setTemperature(WeatherUnits.celsiusToFahrenheit(tempHigh));
            e.setDewPoint(WeatherUnits.celsiusToFahrenheit(tempLow));
            e.setApparentTemperature(WeatherUnits.celsiusToFahrenheit(currTemp));
            e.setHumidity(cloudiness);
            e.setVisibility(pressure);
            e.setPressure(windSpeed);
            e.setWindSpeed(windDegree);
            e.setWindBearing(humidity);
            // Codes found in prefixedCodeIcons are swapped for the mapped icon name; other codes
            // pass through unchanged.
            if (WeatherIcons.prefixedCodeIcons.containsKey(icon)) {
                icon = WeatherIcons.prefixedCodeIcons.get(icon);
            }
            e.setIcon(icon);
            // The text body carries no UV index; parseCached may fill it later from the alerts
            // body.
            e.setUvIndex(Double.NaN);
            // parseTime gives milliseconds, or 0 on failure, while entries store seconds.
            e.setTime(parseTime(tempVals, location.getTimeZone()) / 1000L);

            // With a mapped language the service's text is kept and an empty text leaves the
            // summary unset; otherwise the summary is a label looked up from the icon.
            if (supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                if (!TextUtils.isEmpty(text)) {
                    e.setSummary(text.trim());
                }
            } else {
                e.setSummary(WeatherIcons.labelForIcon(icon));
            }
            w.setData(e);

            return w;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DailyForecast parseDaily(Object object, Location2 location) {
        if (object == null) {
            return null;
        }

        // This runs outside any try, so a body without a newline throws to the caller; parseCached
        // catches it.
        String test = object.toString();
        test = test.substring(test.indexOf("\n"));

        // Each remaining line is one day; the empty first piece left by the leading newline is
        // dropped by the length check.
        String[] wds = test.split("\n");

        DailyForecast df = new DailyForecast();
        ArrayList<ForecastEntry> entries = new ArrayList<>();

        for (int q = 0; q < wds.length; q++) {
            // A per-line try means one bad line is logged and skipped without losing the others.
            try {
                String[] subwd = wds[q].split("#");
                // Lines with fewer than 10 fields are skipped silently; lines with 10 or 11 fields
                // reach the reads of index 10 and 11 and are dropped through the catch.
                if (subwd.length < 10) {
                    continue;
                }

                // The timestamp follows the first ':' of field 0; a field without ':' throws and
                // the line is skipped.
                String tempVals = subwd[0].split(":")[1].trim();
                long timestamp = parseTime(tempVals, location.getTimeZone());
                // Lines for which DateFormats.isDayBefore holds in the location's zone are left
                // out before any other field is read.
                if (DateFormats.isDayBefore(location.getTimeZone(), timestamp)) {
                    continue;
                }

                double tempLow = parseDouble(subwd[2]),
                        tempHigh = parseDouble(subwd[1]),
                        currTemp = parseDouble(subwd[3]),
                        insolation = parseDouble(subwd[4]),
                        precipPercent = parseDouble(subwd[6]),
                        cloudiness = parseDouble(subwd[8]);


                String sunriseTime = subwd[9],
                        sunsetTime = subwd[10],
                        icon = subwd[7],
                        text = subwd[11];

                if (!Double.isNaN(cloudiness)) {
                    cloudiness = cloudiness/100.0;
                }

                ForecastEntry e=  new ForecastEntry();
                e.setTemperatureMin(WeatherUnits.celsiusToFahrenheit(tempLow));
                e.setTemperatureMax(WeatherUnits.celsiusToFahrenheit(tempHigh));
                e.setWindSpeed(currTemp);
                e.setWindBearing(insolation);
                e.setPrecipProbability(precipPercent);
                e.setHumidity(cloudiness);
                if (WeatherIcons.prefixedCodeIcons.containsKey(icon)) {
                    icon = WeatherIcons.prefixedCodeIcons.get(icon);
                }
                e.setIcon(icon);
                e.setTime(timestamp / 1000L);

                if (supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                    if (!TextUtils.isEmpty(text)) {
                        e.setSummary(text.trim());
                    }
                } else {
                    e.setSummary(WeatherIcons.labelForIcon(icon));
                }

                // Sunrise and sunset use the same 14-digit form, so an unparsable value stores 0.
                e.setSunriseTime(parseTime(sunriseTime, location.getTimeZone()) / 1000L);
                e.setSunsetTime(parseTime(sunsetTime, location.getTimeZone()) / 1000L);

                entries.add(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // An empty list still comes back inside a non-null DailyForecast, which parseCached treats
        // as missing daily data.
        df.setData(entries);
        return df;
    }

    @Override
    public HourlyForecast parseHourly(Object object, Location2 location) {
        if (object == null) {
            return null;
        }

        String test = object.toString();
        test = test.substring(test.indexOf("\n"));

        String[] wds = test.split("\n");

        HourlyForecast hf = new HourlyForecast();
        ArrayList<ForecastEntry> entries = new ArrayList<>();

        for (int q = 0; q < wds.length; q++) {
            try {
                String[] subwd = wds[q].split("#");
                // Nine fields pass this check but index 9 is read for the text, so a line with
                // exactly 9 fields throws and is skipped by the catch.
                if (subwd.length < 9) {
                    continue;
                }
                // As in parseDaily, a first field without ':' throws and the line is skipped.
                String tempVals = subwd[0].split(":")[1].trim();
                double currTemp = parseDouble(subwd[1]),
                        tempLow = parseDouble(subwd[2]),
                        tempHigh = parseDouble(subwd[4]),
                        insolation = parseDouble(subwd[5]),
                        precipResult = parseDouble(subwd[6]),
                        precipPercent = parseDouble(subwd[7]);
                String text = subwd[9],
                        icon = subwd[8];

                // A percentage becomes a fraction here, for example 40 becomes 0.4.
                if (!Double.isNaN(precipPercent)) {
                    precipPercent = precipPercent/100.0;
                }

                ForecastEntry e=  new ForecastEntry();
                if (WeatherIcons.prefixedCodeIcons.containsKey(icon)) {
                    icon = WeatherIcons.prefixedCodeIcons.get(icon);
                }
                e.setIcon(icon);
                e.setTemperature(WeatherUnits.celsiusToFahrenheit(currTemp));
                e.setDewPoint(WeatherUnits.celsiusToFahrenheit(tempLow));
                e.setWindSpeed(precipResult);
                e.setWindBearing(insolation);
                e.setPrecipProbability(tempHigh);
                e.setHumidity(precipPercent);
                e.setTime(parseTime(tempVals, location.getTimeZone()) / 1000L);

                if (supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                    if (!TextUtils.isEmpty(text)) {
                        e.setSummary(text.trim());
                    }
                } else {
                    e.setSummary(WeatherIcons.labelForIcon(icon));
                }
                // Derived from the converted temperature and the humidity stored above, so it must
                // stay after those setters.
                e.setApparentTemperature(WeatherUnits.apparentTemperature(e.getTemperature(), e.getHumidity()));


                entries.add(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The result is never null even with no entries, and parseCached checks hourly only for
        // null, so an empty list is accepted.
        hf.setData(entries);
        return hf;
    }

    @Override
    public WeatherResult parseCached(Location2 location, int requiredData, String file, boolean isCache) {
        // file is the stored or downloaded JSON text; empty input requests a refresh unless it
        // came from the cache.
        if (!TextUtils.isEmpty(file)) {
            try {
                JSONObject json = new JSONObject(file);
                WeatherResult response = new WeatherResult();

                // JSON keys reuse the requiredData bit values: 4 daily, 1 current, 2 hourly, 8
                // alerts. Daily needs at least one entry when its bit is set; for example
                // requiredData 5 demands daily and current, so missing hourly data is then
                // tolerated.
                if (json.has(String.valueOf(4))) {
                    response.setDaily(parseDaily(json.getString(String.valueOf(4)), location));
                }
                if (response.getDaily() == null  || response.getDaily().getData() == null || response.getDaily().getData().size() < 1) {
                    if ((requiredData & 4) != 0) {
                        // A refresh is flagged only for freshly fetched data; a failing cache read
                        // just returns null.
                        if (!isCache) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                }

                if (json.has(String.valueOf(1))) {
                    response.setCurrent(parseCurrent(json.getString(String.valueOf(1)), location));
                }
                if (response.getCurrent() == null) {
                    if ((requiredData & 1) != 0) {
                        if (!isCache) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                }

                if (json.has(String.valueOf(2))) {
                    response.setHourly(parseHourly(json.getString(String.valueOf(2)), location));
                }
                if (response.getHourly() == null) {
                    if ((requiredData & 2) != 0) {
                        if (!isCache) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                }

                if (json.has(String.valueOf(8))) {
                    // The alerts value is itself a JSON string that holds both the alerts and a
                    // current observation.
                    JSONObject object = new JSONObject(json.getString(String.valueOf(8)));
                    response.setAlerts(parseAlerts(object));

                    // The UV index is copied onto the current entry only when a current result
                    // exists, replacing the NaN set in parseCurrent.
                    if (object.has("vt1observation") && response.getCurrent() != null) {
                        JSONObject qObject = object.getJSONObject("vt1observation");
                        double uvIndex = optDouble(qObject, "uvIndex");

                        response.getCurrent().getData().setUvIndex(uvIndex);
                    }
                }

                response.setProvider(getProvider());
                return response;
            } catch (Exception ex) {
                // Any parse error, including exceptions thrown out of parseDaily, ends here in
                // null.
                if (!isCache) {
                    setNeedsRefresh(true);
                }
                return null;
            }
        } else if (!isCache) {
            setNeedsRefresh(true);
        }

        return null;
    }

    @Override
    public String formatAlerts(Location2 location, String apiKey) {
        // Ignores the apiKey argument in favour of getApiKey(); the language stays English while
        // units follow getUnitCode, and latitude comes before longitude.
        return String.format(Locale.ENGLISH,
                "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s",
                getApiKey(), getUnitCode(), "en", location.getLatitude(), location.getLongitude());
    }

    @Override
    public String getCurrentText(Location2 location, String apiKey) {
        // A fresh random UUID goes into every URL, here as a bare query item, so two calls never
        // build the same string; longitude comes before latitude.
        return String.format(Locale.ENGLISH, "https://pw.foreca.com/gp/data-tz-combined.php?lon=%s&lat=%s&%s&client=2.3.6&lang=%s",
                location.getLongitude(), location.getLatitude(), UUID.randomUUID().toString(), getLanguageCode());
    }

    @Override
    public String getDailyText(Location2 location, String apiKey) {
        // type=2 selects the daily text that parseDaily reads, with the UUID passed as aid.
        String url = String.format(Locale.ENGLISH, "https://pw.foreca.com/gp/data-tz-combined.php?type=2&lon=%s&lat=%s&aid=%s&client=2.3.6&lang=%s",
                location.getLongitude(), location.getLatitude(), UUID.randomUUID().toString(), getLanguageCode());
        DebugLog.log("getDailyURL", "" + url);
        return url;
    }

    @Override
    public String getHourlyText(Location2 location, String apiKey) {
        // type=1 selects the hourly text that parseHourly reads.
        return String.format(Locale.ENGLISH, "https://pw.foreca.com/gp/data-tz-combined.php?type=1&lon=%s&lat=%s&aid=%s&client=2.3.6&lang=%s",
                location.getLongitude(), location.getLatitude(), UUID.randomUUID().toString(), getLanguageCode());
    }

    @Override
    public String getLocalText(Location2 location) {
        // Always returns null.
        return null;
    }

    @Override
    public ProviderType getProvider() {
        // parseCached stamps this value on every result it returns.
        return ProviderType.FORECA;
    }
}
