/*
 * Turns AccuWeather responses for a location into the app's weather model objects. getLocalText
 * resolves coordinates to a location key. getCurrentText, getDailyText, getHourlyText and
 * formatAlerts build request URLs from that key, the API key and the mapped language. The parse
 * methods turn the JSON replies into CurrentWeather, DailyForecast, HourlyForecast and alert
 * lists. parseCached rebuilds a WeatherResult from a saved JSON object whose sections are keyed by
 * the same flag bits, and calls setNeedsRefresh when a needed section is missing. State is shared
 * through one lazily created instance, a cached API key and a static language table.
 */
package app.weather2;

import android.content.Context;
import android.text.TextUtils;

import h2.EPX.fGwPoRGtrrnbb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.format.DebugLog;
import app.format.WeatherUnits;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

import app.weather.ProviderType;
import app.weather.StringRes;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import o1.miFs.LmdQOabJRwb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import y2.NsB.kVdHp;

import app.util2.Sls.ZGGEF;

public class AccuWeatherProvider3 extends WeatherCache {

    /**
     * Maps the app's language code to the code sent in the language query parameter; filled once
     * by the static block at the end of the class and read only through getLanguageCode.
     */
    public static HashMap<String, String> languageCodes = new HashMap();
    /**
     * Set on the first getInstance call and reused afterwards, so the cached apiKey below lives as
     * long as the process.
     */
    private static AccuWeatherProvider3 instance;
    private String apiKey;

    /**
     * Creates the provider on first use; every later call returns the same object.
     */
    public static AccuWeatherProvider3 getInstance() {
        if (instance == null) {
            instance = new AccuWeatherProvider3();
        }
        return instance;
    }

    /**
     * Fetches the key through ApiUtils only while the cached value is null or empty, so a failed
     * lookup is retried on the next call instead of being stored.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 1);
        }
        return apiKey;
    }

    /**
     * Falls back to "en" when the app language has no entry, e.g. a language absent from the table
     * yields "en" rather than a null parameter in the URL.
     */
    public String getLanguageCode() {
        String lang = languageCodes.get(WeatherConfig.requireInstance().getLanguage());
        return TextUtils.isEmpty(lang) ? "en": lang;
    }

    /**
     * Returns null when no location key is known, so no alert request can be built before
     * getLocalText has supplied an id.
     */
    @Override
    public String formatAlerts(Location2 location, String id) {
        return TextUtils.isEmpty(id) ? null :
                String.format(Locale.ENGLISH, "https://api.accuweather.com/alerts/v1/%s.json?apikey=%s&details=true&language=%s", id, getApiKey(), getLanguageCode());
    }

    /**
     * The saved object holds each section as a JSON string under the decimal form of its flag bit:
     * "1" current, "4" daily, "2" hourly, "8" alerts. A section is mandatory only when its bit is
     * set in flag, e.g. flag 5 (1|4) needs current and daily while hourly may be absent.
     * bypassExpired suppresses both the limit check and the refresh request, so stale data can
     * still be shown.
     */
    @Override
    public WeatherResult parseCached(Location2 location, int flag, String response, boolean bypassExpired) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject savedResponse = new JSONObject(response);
                // A limited saved object is rejected unless the caller explicitly accepts expired
                // data.
                if (isLimited(savedResponse) && !bypassExpired) {
                    setNeedsRefresh(true);
                    return null;
                }
                WeatherResult result = new WeatherResult();
                // Current conditions are stored as an array, and only its first element is parsed.
                if (savedResponse.has(String.valueOf(1))) {
                    result.setCurrent(parseCurrent(new JSONArray(savedResponse.getString(String.valueOf(1))).getJSONObject(0), location));
                }
                // A requested section that is missing or failed to parse makes the whole cached
                // result unusable, because returning partial data would hide the gap from the
                // caller.
                if (result.getCurrent() == null && (flag & 1) != 0) {
                    if (!bypassExpired) {
                        setNeedsRefresh(true);
                    }
                    return null;
                }
                // Daily data is stored as a single object, unlike current and hourly, which are
                // arrays.
                if (savedResponse.has(String.valueOf(4))) {
                    result.setDaily(parseDaily(new JSONObject(savedResponse.getString(String.valueOf(4))), location));
                }
                if (result.getDaily() == null && (flag & 4) != 0) {
                    if (!bypassExpired) {
                        setNeedsRefresh(true);
                    }
                    return null;
                }
                // Same rule as for current and daily: a requested hourly section that cannot be
                // parsed invalidates the cached result.
                if (savedResponse.has(String.valueOf(2))) {
                    result.setHourly(parseHourly(new JSONArray(savedResponse.getString(String.valueOf(2))), location));
                }
                if (result.getHourly() == null && (flag & 2) != 0) {
                    if (!bypassExpired) {
                        setNeedsRefresh(true);
                    }
                    return null;
                }
                // Alerts are optional even when bit 8 is set, so a parse failure here is swallowed
                // and the rest of the result is still returned.
                if (savedResponse.has(String.valueOf(8))) {
                    try {
                        result.setAlerts(parseAlerts(new JSONArray(savedResponse.getString(String.valueOf(8)))));
                    } catch (Exception ex) {
                    }
                }
                // The provider tag is set only on results that passed every required-section
                // check.
                result.setProvider(getProvider());
                return result;
            } catch (Exception ex) {
                if (!bypassExpired) {
                    setNeedsRefresh(true);
                }
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns null without a location key, like the other URL builders; details=true is requested
     * in every builder here.
     */
    @Override
    public String getCurrentText(Location2 location, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return String.format(Locale.ENGLISH, "https://api.accuweather.com/currentconditions/v1/%s.json?apikey=%s&details=true&language=%s", id, getApiKey(), getLanguageCode());
    }

    /**
     * Asks for the ten-day daily endpoint, whose reply parseDaily expects as a JSON object with
     * Headline and DailyForecasts.
     */
    @Override
    public String getDailyText(Location2 location, String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        String url = String.format(Locale.ENGLISH, "https://api.accuweather.com/forecasts/v1/daily/10day/%s.json?apikey=%s&details=true&language=%s", id, getApiKey(), getLanguageCode());
        // the API key is masked so it does not end up in the log
        DebugLog.log("getDailyURL", url.replace("apikey=" + getApiKey(), "apikey=***") + "");
        return url;
    }

    /**
     * Asks for the 24-hour hourly endpoint, whose reply is an array that parseHourly walks entry
     * by entry.
     */
    @Override
    public String getHourlyText(Location2 location, String id) {
        return TextUtils.isEmpty(id) ? null :
                String.format(Locale.ENGLISH, "https://api.accuweather.com/forecasts/v1/hourly/24hour/%s.json?apikey=%s&details=true&language=%s", id, getApiKey(), getLanguageCode());
    }

    /**
     * Each day reads required fields with get calls, so one missing field in any day throws
     * JSONException and the whole forecast becomes null rather than a shorter list.
     */
    @Override
    public DailyForecast parseDaily(Object response, Location2 location) {
        // The key used to pick the temperature and wind speed value inside each measurement object
        // comes from this constant, so all daily temperatures and winds share one unit choice.
        String measureKey = LmdQOabJRwb.ASrgtRwAOw;
        try {
            DailyForecast daily = new DailyForecast();
            ArrayList<ForecastEntry> dailyData = new ArrayList();
            // The cast expects a JSONObject; parseCached builds one from the saved string before
            // calling.
            JSONObject dailyJson = (JSONObject) response;
            JSONObject headline = dailyJson.getJSONObject("Headline");
            daily.setSummary(headline.getString("Text"));

            JSONArray array = dailyJson.getJSONArray("DailyForecasts");
            double max, min;

            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                JSONObject daytime = item.getJSONObject("Day");
                JSONObject nighttime = item.getJSONObject(kVdHp.csrVnIXJX);
                ForecastEntry data = new ForecastEntry();

                // Temperature objects are read twice from the same item; both values are needed
                // before the summary text is built below.
                max = item.getJSONObject("Temperature").getJSONObject("Maximum").getDouble(measureKey);
                min = item.getJSONObject("Temperature").getJSONObject("Minimum").getDouble(measureKey);
                data.setTemperatureMax(max);
                data.setTemperatureMin(min);

                // Sunrise and sunset are stored as the epoch values from the response without
                // conversion.
                data.setSunriseTime(item.getJSONObject("Sun").getLong("EpochRise"));
                data.setSunsetTime(item.getJSONObject("Sun").getLong("EpochSet"));

                // The day's probability is the larger of the two halves, e.g. day 20 and night 60
                // gives 60.
                double daytimePrecipitation = daytime.getDouble("PrecipitationProbability");
                double nighttimePrecipitation = nighttime.getDouble("PrecipitationProbability");
                data.setPrecipProbability(Math.max(daytimePrecipitation, nighttimePrecipitation));

                data.setTime(item.getLong("EpochDate"));

                // Only the daytime icon picks the day's icon, always mapped as a day icon; the
                // nighttime code feeds only the night summary text.
                String codeDaytime = daytime.getString("Icon");
                String codeNighttime = nighttime.getString("Icon");

                String icon = WeatherIcons.codeIconsB.get(codeDaytime);
                if (!TextUtils.isEmpty(icon)) {
                    data.setIcon(mapIconName(icon, false));
                }

                // optDouble is used for wind, so a missing value is checked below with
                // Double.isNaN instead of throwing.
                double daytimeWindSpeed = optDouble(daytime.getJSONObject("Wind").
                        getJSONObject("Speed"), measureKey);
                double nighttimeWindSpeed = optDouble(nighttime.getJSONObject("Wind").
                        getJSONObject("Speed"), measureKey);
                double daytimeWindDirection = optDouble(daytime.getJSONObject("Wind").
                        getJSONObject("Direction"), "Degrees");
                double nighttimeWindDirection = optDouble(nighttime.getJSONObject("Wind").
                        getJSONObject("Direction"), "Degrees");

                String daytimeCondition = WeatherIcons.labelForCodeC(codeDaytime);
                String nighttimeCondition = WeatherIcons.labelForCodeC(codeNighttime);
                Context appContext = WeatherConfig.requireInstance().getContext();

                // Summary text is built as condition, high label and temperature. Wind is appended
                // only for a speed above zero, and precipitation only for a chance above 30, so
                // exactly 30 is omitted.
                String daytimeAppearance = daytimeCondition + ".";
                daytimeAppearance += " " + appContext.getString(StringRes.high) + " " + WeatherUnits.formatTemperature(data.getTemperatureMax());
                // The wind sentence ends with ". ", and the precipitation step checks for that
                // ending so it does not add a second separator.
                if (!Double.isNaN(daytimeWindSpeed) && daytimeWindSpeed > 0.0) {
                    daytimeAppearance += ". " + appContext.getString(StringRes.windFormat,
                            WeatherUnits.windDirectionName(appContext, daytimeWindDirection).toLowerCase(),
                            WeatherUnits.formatWind(daytimeWindSpeed)) + ". ";
                }

                // Example: with no wind and 40 percent, the text is condition, high, then ". " and
                // the capitalised chance label with "40%."; with wind present the separator is
                // skipped.
                if (!Double.isNaN(daytimePrecipitation) && daytimePrecipitation > 30.0) {
                    daytimeAppearance += (daytimeAppearance.endsWith(". ") ? "" : ". ") + WeatherUnits.capitalize(appContext.getString(StringRes.precipitationChance)) + " " + WeatherUnits.formatRounded(daytimePrecipitation) + "%.";
                }


                // The night summary mirrors the day summary but uses the low temperature and the
                // night wind and precipitation values.
                String nighttimeAppearance = nighttimeCondition + ".";
                nighttimeAppearance += " " + appContext.getString(StringRes.low) + " " + WeatherUnits.formatTemperature(data.getTemperatureMin());
                if (!Double.isNaN(nighttimeWindSpeed) && nighttimeWindSpeed > 0.0) {
                    nighttimeAppearance += ". " + appContext.getString(StringRes.windFormat, WeatherUnits.windDirectionName(appContext, nighttimeWindDirection).toLowerCase(), WeatherUnits.formatWind(nighttimeWindSpeed)) + ". ";
                }

                if (!Double.isNaN(nighttimePrecipitation) && nighttimePrecipitation > 30.0) {
                    nighttimeAppearance += (nighttimeAppearance.endsWith(". ") ? "" : ". ") + WeatherUnits.capitalize(appContext.getString(StringRes.precipitationChance)) + " " + WeatherUnits.formatRounded(nighttimePrecipitation) + "%.";
                }


                data.setSummary(daytimeAppearance);
                data.setNightSummary(nighttimeAppearance);


                dailyData.add(data);
            }
            // An empty DailyForecasts array yields a forecast with an empty data list, not null.
            daily.setData(dailyData);
            return daily;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the Imperial value for temperatures, dew point, wind and visibility, but the Metric
     * value for pressure.
     */
    @Override
    public CurrentWeather parseCurrent(Object response, Location2 location) {
        try {
            CurrentWeather current = new CurrentWeather();
            ForecastEntry data = new ForecastEntry();
            JSONObject currentJson = (JSONObject) response;

            // The cast expects the first element of the current-conditions array, as parseCached
            // supplies it.
            data.setTime(currentJson.getLong("EpochTime"));
            data.setUvIndex(currentJson.getDouble("UVIndex"));
            data.setTemperature(currentJson.getJSONObject("Temperature").getJSONObject("Imperial").
                    getDouble("Value"));
            data.setApparentTemperature(currentJson.getJSONObject("RealFeelTemperature").getJSONObject("Imperial").
                    getDouble("Value"));
            data.setDewPoint(currentJson.getJSONObject("DewPoint").getJSONObject("Imperial").
                    getDouble("Value"));
            // 0.44704 converts miles per hour to metres per second, e.g. 10 becomes 4.4704.
            data.setWindSpeed(currentJson.getJSONObject("Wind").getJSONObject("Speed").getJSONObject("Imperial").
                    getDouble("Value") * 0.44704);
            data.setWindBearing(currentJson.getJSONObject("Wind").getJSONObject("Direction").getDouble("Degrees"));
            data.setVisibility(currentJson.getJSONObject("Visibility").getJSONObject("Imperial").
                    getDouble("Value"));
            data.setPressure(currentJson.getJSONObject("Pressure").getJSONObject("Metric").getDouble("Value"));

            String code = currentJson.getString("WeatherIcon");
            data.setSummary(WeatherIcons.labelForCodeC(code));


            String icon = WeatherIcons.codeIconsB.get(code);
            // The night flag comes from IsDayTime, so the same icon code can map to a day or night
            // icon.
            boolean isNight = !currentJson.getBoolean("IsDayTime");
            if (!TextUtils.isEmpty(icon)) {
                data.setIcon(mapIconName(icon, isNight));
            }
            // Humidity arrives as a percentage and is stored as a fraction, e.g. 65 becomes 0.65.
            data.setHumidity(currentJson.getDouble("RelativeHumidity") / 100.0);
            current.setData(data);
            return current;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The cast happens before the try, so only JSON field errors inside the loop turn into a null
     * result.
     */
    @Override
    public HourlyForecast parseHourly(Object response, Location2 location) {
        JSONArray hourly = (JSONArray) response;
        try {
            HourlyForecast forecast = new HourlyForecast();
            ArrayList<ForecastEntry> hourlyData = new ArrayList<>();
            for (int i = 0; i < hourly.length(); i++) {
                JSONObject hourlyJson = hourly.getJSONObject(i);
                ForecastEntry data = new ForecastEntry();

                String code = hourlyJson.getString("WeatherIcon");
                data.setSummary(WeatherIcons.labelForCodeC(code));

                String icon = WeatherIcons.codeIconsB.get(code);
                // Hourly entries carry IsDaylight rather than the IsDayTime field used by
                // parseCurrent.
                boolean isNight = !hourlyJson.getBoolean("IsDaylight");
                if (!TextUtils.isEmpty(icon)) {
                    data.setIcon(mapIconName(icon, isNight));
                }

                data.setTime(hourlyJson.getLong("EpochDateTime"));
                data.setTemperature(hourlyJson.getJSONObject("Temperature").getDouble("Value"));
                data.setPrecipProbability(hourlyJson.getDouble("PrecipitationProbability"));
                // The same 0.44704 factor as in parseCurrent is applied to the hourly speed value.
                data.setWindSpeed(hourlyJson.getJSONObject("Wind").getJSONObject("Speed").getDouble("Value") * 0.44704);
                data.setWindBearing(hourlyJson.getJSONObject("Wind").getJSONObject("Direction").getDouble("Degrees"));
                data.setApparentTemperature(hourlyJson.getJSONObject("RealFeelTemperature").getDouble("Value"));
                // UV index and cloud cover use optDouble, so entries without them still parse
                // while other fields stay required.
                data.setUvIndex(optDouble(hourlyJson, "UVIndex"));
                data.setHumidity(hourlyJson.getDouble("RelativeHumidity") / 100.0);
                data.setDewPoint(hourlyJson.getJSONObject("DewPoint").getDouble("Value"));
                data.setCloudCover(optDouble(hourlyJson, "CloudCover"));

                // Rain and snow amounts are set only when present; 25.4 converts inches to
                // millimetres, e.g. 0.1 becomes 2.54.
                if (hourlyJson.has("Rain")) {
                    data.setRainAmount(optDouble(hourlyJson.getJSONObject("Rain"), "Value") * 25.4);
                }

                if (hourlyJson.has("Snow")) {
                    data.setSnowAmount(optDouble(hourlyJson.getJSONObject("Snow"), "Value") * 25.4);
                }

                hourlyData.add(data);
            }
            forecast.setData(hourlyData);
            return forecast;
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null or empty array and for any exception. Otherwise it returns a list
     * that can be empty when every alert is filtered out by the time check.
     */
    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object response) {
        try {
            JSONArray jsonArray = (JSONArray) response;
            // The null check lets callers pass a missing section without a separate guard.
            if (jsonArray != null && jsonArray.length() > 0) {
                ArrayList<WeatherAlert> list = new ArrayList<WeatherAlert>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject feature = jsonArray.getJSONObject(i);
                    WeatherAlert alert = new WeatherAlert();
                    JSONObject description = feature.getJSONObject("Description");
                    // The title is always taken from the English description, whatever language
                    // was requested.
                    String title = description.getString("English");
                    alert.setTitle(title);

                    // Only the first entry of the array named by this constant supplies times and
                    // text for the alert.
                    JSONObject summary = feature.getJSONArray(fGwPoRGtrrnbb.VnXQBLt).getJSONObject(0);
                    // Epoch seconds are multiplied by 1000 to compare with
                    // System.currentTimeMillis, where six hours is 21,600,000 ms; an alert ending
                    // in five hours is dropped.
                    long expires = summary.getLong("EpochEndTime") * 1000;
                    long issued = summary.getLong("EpochStartTime") * 1000;
                    // only alerts that stay active for more than six hours are kept
                    if (expires - System.currentTimeMillis() > 6 * 60 * 60 * 1000) {
                        alert.setEndText(summary.getString("EndTime"));
                        alert.setDescription(summary.getString("Text"));
                        alert.setStartTime(issued);
                        alert.setEndTime(expires);
                        list.add(alert);
                    }
                }
                // Filtered-out alerts are simply skipped, so the list size can be smaller than the
                // response array.
                return list;
            }
        } catch (Exception ex) {

        }
        // Reached both for empty input and after a swallowed exception, so callers cannot tell the
        // two apart.
        return null;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.ACCUWEATHER;
    }

    /**
     * Performs a blocking HTTP request through HttpClientHelper, so it must not run where blocking
     * is disallowed. The returned Key is the id that the URL builders above require.
     */
    @Override
    public String getLocalText(Location2 location) {
        String url = String.format(Locale.ENGLISH, "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=%s,%s&apikey=%s",
                location.getLatitude(), location.getLongitude(), getApiKey());
        // An empty body skips parsing and returns null, as does a reply without a Key field.
        String res = HttpClientHelper.getInstance().fetchBody(url);
        if (!TextUtils.isEmpty(res)) {
            try {
                JSONObject json = new JSONObject(res);
                return json.getString("Key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    static {
        // Keys are app language codes and values are the codes sent to the API; most map to
        // themselves.
        languageCodes.put("en", "en");
        languageCodes.put("de", "de");
        languageCodes.put("hu", "hu");
        languageCodes.put("tr", "tr");
        languageCodes.put("zh-CN", "zh-CN");
        languageCodes.put("zh-TW", "zh-TW");
        languageCodes.put("fr", "fr");
        languageCodes.put("pt-PT", "pt-PT");
        languageCodes.put("pt-BR", "pt-BR");
        languageCodes.put("pl", "pl");
        languageCodes.put("ru", "ru");
        languageCodes.put("it", "it");
        languageCodes.put("ja", "ja");
        languageCodes.put("ar", "ar");
        languageCodes.put("hi", "hi");
        languageCodes.put("cs", "cs");
        // Regional variants collapse to their base code where the API uses one, e.g. es-ES and
        // es-419 both send "es".
        languageCodes.put("es-ES", "es");
        languageCodes.put("ro", "ro");
        languageCodes.put("nl", "nl");
        languageCodes.put("ca", "ca");
        languageCodes.put("ko", "ko");
        languageCodes.put("uk", "uk");
        languageCodes.put("hr", "hr");
        languageCodes.put("sk", "sk");
        languageCodes.put("el", "el");
        languageCodes.put("sr", "sr");
        languageCodes.put("vi", "vi");
        languageCodes.put("fa-IR", "fa-IR");
        // Java's legacy codes "in" and "iw" are mapped to "id" and "he".
        languageCodes.put("in", "id");
        languageCodes.put("fi", "fi");
        languageCodes.put("es-419", "es");
        languageCodes.put("da", "da");
        languageCodes.put("iw", "he");
        languageCodes.put("bg", "bg");
        languageCodes.put("sv", "sv");
        languageCodes.put("bn", "bn");
        languageCodes.put("ms", "ms");
        languageCodes.put("sl", "sl");
        languageCodes.put("et-EE", "et");
        languageCodes.put("no", "no");
        languageCodes.put("bs-BA", "bs");
        // The key for "ur" comes from a constant rather than a literal.
        languageCodes.put(ZGGEF.wNbJMMi, "ur");
        languageCodes.put("th", "th");
        languageCodes.put("lt", "lt");
        languageCodes.put("mk", "mk");
        languageCodes.put("lv", "lv");
    }
}
