/*
 * Builds a single request for current, hourly, daily and alert data from a remote weather API and
 * turns the JSON reply into a WeatherResult for one location. buildUrl combines the API key, the
 * unit system and the language code into the URL; parseWeather then parses the hourly section,
 * then the daily section, then the current section, because the current icon's night flag is taken
 * from today's daily entry. The convert helpers turn each reported value into the app's units
 * based on the configured TemperatureUnit. Today's daily maximum temperature and the time it was
 * saved are kept in CachePrefs per location id, so a later reply with no daytime value can reuse
 * it. The apiKey field is written by getApiKey and read back when the URL is masked for logging.
 */
package app.weather2;

import a1.KIhZ.vOIeOPLbeKDAQ;

import android.text.TextUtils;

import j2.oM.PtGWduyGRYmXoa;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u8.Fo.cMeVjUbvM;

import app.units.TemperatureUnit;
import app.format.CachePrefs;
import app.format.SecurePrefs;
import app.format.DebugLog;
import app.format.WeatherUnits;
import app.weather.WeatherConfig;
import app.weather.ProviderType;
import app.weather.WeatherIcons;
import model.WeatherAlert;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;

/**
 * Provider for one API that plugs into WeatherCache2 by overriding getProvider, the cached
 * maximum-temperature accessors, buildUrl and parseWeather.
 */
public class WeatherChannelProvider extends WeatherCache2 {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static WeatherChannelProvider instance;

    /**
     * Holds the key from the most recent getApiKey call; buildUrl and buildAlertUrl rely on it
     * matching the key they just put into the URL.
     */
    private String apiKey;

    /**
     * Creates the instance lazily, so the first caller pays the construction cost.
     */
    public static WeatherChannelProvider getInstance() {
        if (instance == null) {
            instance = new WeatherChannelProvider();
        }
        return instance;
    }

    /**
     * Keys are the app's configured language codes and values are the codes sent in the request;
     * several differ, for example "in" becomes "id", "iw" becomes "he", and both "es-ES" and
     * "es-419" become "es".
     */
    public static HashMap<String, String> languageMap = new HashMap<>();

    static {
        languageMap.put("en", "en");
        languageMap.put("de", "de");
        languageMap.put("hu", "hu");
        languageMap.put("tr", "tr");
        languageMap.put("zh-CN", "zh-CN");
        languageMap.put(cMeVjUbvM.vmIAx, cMeVjUbvM.vmIAx);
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
        languageMap.put("es-ES", "es");
        languageMap.put("ro", "ro");
        languageMap.put("nl", "nl");
        languageMap.put("ca", "ca");
        languageMap.put("ko", "ko");
        languageMap.put(vOIeOPLbeKDAQ.bQEOMbRbdyLM, vOIeOPLbeKDAQ.bQEOMbRbdyLM);
        languageMap.put("hr", "hr");
        languageMap.put("sk", "sk");
        languageMap.put("el", "el");
        languageMap.put("sr", "sr");
        languageMap.put("vi", "vi");
        languageMap.put("fa-IR", "fa-IR");
        languageMap.put("in", "id");
        languageMap.put("fi", "fi");
        languageMap.put("es-419", "es");
        languageMap.put("da", "da");
        languageMap.put("iw", "he");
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
        languageMap.put("mk", "mk");
        languageMap.put("sq", "sq");
        languageMap.put("lv", "lv");
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.THE_WEATHER_CHANNEL;
    }

    @Override
    public void saveTempMax(Location2 loc, float value) {
        CachePrefs.getInstance().putFloat("weather.com_temp_max_new_" + loc.getId(), value);
    }

    @Override
    public float getTempMaxTime(Location2 loc) {
        return CachePrefs.getInstance().getLong("weather.com_temp_max_time_new_" + loc.getId(), 0);
    }


    /**
     * A key stored in SecurePrefs under the provider's enum name takes priority; when it is null
     * or empty, the key at index 0 from ApiUtils is used instead. The field is overwritten on
     * every call.
     */
    public String getApiKey() {
        apiKey = SecurePrefs.getInstance().getString(ProviderType.THE_WEATHER_CHANNEL.name(), null);
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ApiUtils.getKey((WeatherConfig.requireInstance().getContext()), 0);
        }
        return apiKey;
    }

    /**
     * An unmapped language returns null from the map, and an empty mapping also counts as missing;
     * both fall back to "en".
     */
    public String getLanguage() {
        String lang = languageMap.get(WeatherConfig.requireInstance().getLanguage());
        return TextUtils.isEmpty(lang) ? "en" : lang;
    }

    /**
     * Only TEMP_C asks for metric ("m"); every other value, including null, asks for imperial
     * ("e").
     */
    public String getUnits() {
        TemperatureUnit conf = WeatherConfig.requireInstance().getRequestConfig();
        if (conf == TemperatureUnit.TEMP_C) {
            return "m";
        } else {
            return "e";
        }
    }

    /**
     * TEMP_F values are passed through unchanged; every other unit goes through
     * WeatherUnits.celsiusToFahrenheit.
     */
    public double convertTemp(double celsius, TemperatureUnit unit) {
        if (unit == TemperatureUnit.TEMP_F) {
            return celsius;
        } else {
            return WeatherUnits.celsiusToFahrenheit(celsius);
        }
    }

    /**
     * The factors are the standard ones from miles per hour (0.44704) and kilometres per hour
     * (1/3.6) to metres per second, matching the imperial and metric request units; for example,
     * 36 in metric becomes 10.
     */
    public double convertSpeed(double ms, TemperatureUnit unit) {
        if (unit == TemperatureUnit.TEMP_F) {
            return ms * 0.44704;
        }
        return ms * 0.277777778;
    }

    /**
     * Imperial values are kept; otherwise the value is multiplied by the kilometre-to-mile factor,
     * so 10 becomes about 6.21.
     */
    private double convertVisibility(double miles, TemperatureUnit unit) {
        if (unit == TemperatureUnit.TEMP_F) {
            return miles;
        }
        return miles * 0.621371192;
    }

    /**
     * For TEMP_F the value is multiplied by the inches-of-mercury-to-hectopascal factor, so 29.92
     * becomes about 1013.2; other units are returned unchanged.
     */
    private double convertPressure(double inHg, TemperatureUnit unit) {
        if (unit == TemperatureUnit.TEMP_F) {
            return inHg * 33.8638866667;
        } else {
            return inHg;
        }
    }

    /**
     * The argument must be a JSONObject, or the cast throws. Numeric fields are read through
     * getDoubleOrNaN, but "icon", "phrase" and "observationTime" are read with getString, which
     * throws JSONException when the field is missing; that exception reaches parseWeather's catch
     * and switches on fallback.
     */
    public CurrentWeather parseCurrent(Object obj, boolean isNight) throws JSONException {
        JSONObject current = (JSONObject) obj;
        TemperatureUnit unit = WeatherConfig.requireInstance().getRequestConfig();

        ForecastEntry entry = new ForecastEntry();
        entry.setTemperature(convertTemp(getDoubleOrNaN(current, "temperature"), unit));
        entry.setApparentTemperature(convertTemp(getDoubleOrNaN(current, "feelsLike"), unit));
        entry.setDewPoint(convertTemp(getDoubleOrNaN(current, "dewPoint"), unit));
        entry.setVisibility(convertVisibility(getDoubleOrNaN(current, "visibility"), unit));
        // The API reports humidity as a percentage, so 65 is stored as 0.65.
        entry.setHumidity(getDoubleOrNaN(current, "humidity") / 100.0);
        entry.setUvIndex(getDoubleOrNaN(current, "uvIndex"));
        entry.setWindSpeed(convertSpeed(getDoubleOrNaN(current, "windSpeed"), unit));
        entry.setWindBearing(getDoubleOrNaN(current, "windDirDegrees"));

        String code = current.getString("icon");
        // Codes that have no entry in codeIconsA leave the entry without an icon rather than
        // failing.
        String iconName = WeatherIcons.codeIconsA.get(code);
        if (!TextUtils.isEmpty(iconName)) {
            entry.setIcon(mapIconName(iconName, isNight));
        }
        entry.setPressure(convertPressure(getDoubleOrNaN(current, "altimeter"), unit));

        entry.setSummary(current.getString("phrase"));
        // Stored in epoch seconds; an empty, "null" or unparseable value is stored as 0.
        entry.setTime(parseTimeToEpoch(current.getString("observationTime")));

        CurrentWeather currentWeather = new CurrentWeather();
        currentWeather.setData(entry);
        return currentWeather;
    }

    @Override
    public String buildUrl(Location2 loc) {
        String url = String.format(Locale.ENGLISH,"https://api.weather.com/v2/turbo/vt1hourlyforecast;vt1dailyForecast;vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s", getApiKey(), getUnits(), getLanguage(), loc.getLatitude(), loc.getLongitude());
        // The API key is masked so it never reaches the log
        DebugLog.log("url", url.replace("apiKey=" + apiKey, "apiKey=***") + "---");
        return url;
    }


    /**
     * Same request shape as buildUrl but limited to the observation and alert sections, with the
     * same key masking before logging.
     */
    public String buildAlertUrl(Location2 loc) {
        String url = String.format(Locale.ENGLISH,"https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s", getApiKey(), getUnits(), getLanguage(), loc.getLatitude(), loc.getLongitude());
        DebugLog.log("getUrlAlert", url.replace("apiKey=" + apiKey, "apiKey=***") + "---");
        return url;
    }

    /**
     * Returns null on any failure instead of throwing, so a single bad field discards the whole
     * daily forecast.
     */
    public DailyForecast parseDaily(Location2 loc, Object obj) {
        try {
            JSONObject content = ((JSONObject) obj);
            // The length of this array sets how many days are read; every other array is indexed
            // in parallel with it and must be at least as long.
            JSONArray dayStarts = content.getJSONArray(PtGWduyGRYmXoa.nZAIxZVADal);
            JSONArray sunset = content.getJSONArray("sunset");
            JSONArray dayOfWeek = content.getJSONArray("validDate");
            JSONObject day = content.getJSONObject("day");
            JSONObject night = content.getJSONObject("night");

            DailyForecast forecast = new DailyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();

            TemperatureUnit unit = WeatherConfig.requireInstance().getRequestConfig();

            // At most 10 days are read, even if the reply holds more.
            int limit = Math.min(dayStarts.length(), 10);
            for (int i = 0; i < limit; i++) {
                ForecastEntry entry = new ForecastEntry();
                entry.setDayStart(parseTimeToEpoch(dayStarts.getString(i)));
                entry.setSunsetTime(parseTimeToEpoch(sunset.getString(i)));
                entry.setTime(parseTimeToEpoch(dayOfWeek.getString(i)));
                try {
                    // Only the first day updates the cache. If the daytime temperature cannot be
                    // read (getDouble throws on a JSON null), the value saved within the last 12
                    // hours is used instead, or NaN when there is none.
                    double dayTemp = convertTemp(day.getJSONArray("temperature").getDouble(i), unit);
                    entry.setTemperatureMax(dayTemp);
                    if (i == 0) {
                        saveTempMax(loc, (float) dayTemp);
                        saveMaxTempTime(loc);
                    }
                } catch (Exception e) {
                    entry.setTemperatureMax(getCachedTemp(loc));
                }
                // There is no fallback here; a null night temperature throws and the whole
                // forecast becomes null.
                entry.setTemperatureMin(convertTemp(night.getJSONArray("temperature").getDouble(i), unit));

                String lastCode = day.getJSONArray("icon").getString(i);
                String iconName = WeatherIcons.codeIconsA.get(lastCode);
                // Null chances are turned into NaN so that the comparison below can handle them
                // instead of getDouble throwing.
                double dayPop = day.getJSONArray("precipPct").isNull(i) ? Double.NaN : day.getJSONArray("precipPct").getDouble(i);
                double nightPop = night.getJSONArray("precipPct").isNull(i) ? Double.NaN : night.getJSONArray("precipPct").getDouble(i);

                // The higher of the two chances wins, and with it the icon of that half of the
                // day. For example, day 20 and night 60 gives 60 with the night icon; a NaN day
                // value also picks the night side, even if that is NaN as well.
                if (Double.isNaN(dayPop) || nightPop > dayPop) {
                    entry.setPrecipProbability(nightPop);
                    lastCode = night.getJSONArray("icon").getString(i);
                    iconName = WeatherIcons.codeIconsA.get(lastCode);
                } else {
                    entry.setPrecipProbability(dayPop);
                }
                if (!TextUtils.isEmpty(iconName)) {
                    // Daily icons are always mapped as daytime icons, whichever half supplied the
                    // code.
                    entry.setIcon(mapIconName(iconName, false));
                }
                entry.setSummary(nullIfLiteralNull(day.getJSONArray("narrative").getString(i)));
                // The detail fields copy the summary text, so both hold the same string.
                entry.setDayDetail(entry.getSummary());
                entry.setNightSummary(nullIfLiteralNull(night.getJSONArray("narrative").getString(i)));
                entry.setNightDetail(entry.getNightSummary());
                list.add((entry));
            }
            forecast.setData(list);
            return forecast;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null on any failure. Every array is indexed in parallel with processTime, so a
     * shorter array throws and discards all hours.
     */
    public HourlyForecast parseHourly(Object obj) {
        try {
            JSONObject hours = ((JSONObject) obj);
            JSONArray hour = hours.getJSONArray("processTime");
            JSONArray tempArray = hours.getJSONArray("temperature");
            JSONArray precipArray = hours.getJSONArray("precipPct");
            JSONArray uvArray = hours.getJSONArray("uvIndex");
            JSONArray iconArray = hours.getJSONArray("icon");
            JSONArray windSpeed = hours.getJSONArray("windSpeed");
            JSONArray windDir = hours.getJSONArray("windDirDegrees");
            JSONArray descriptionArray = hours.getJSONArray("phrase");
            JSONArray indArray = hours.getJSONArray("dayInd");
            JSONArray feelsLike = hours.getJSONArray("feelsLike");
            JSONArray rh = hours.getJSONArray("rh");

            HourlyForecast forecast = new HourlyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();

            TemperatureUnit unit = WeatherConfig.requireInstance().getRequestConfig();

            for (int i = 0; i < hour.length(); i++) {
                ForecastEntry entry = new ForecastEntry();
                entry.setTime(parseTimeToEpoch(hour.getString(i)));
                entry.setSummary(descriptionArray.getString(i));
                entry.setWindBearing(windDir.getDouble(i));
                entry.setWindSpeed(convertSpeed(windSpeed.getDouble(i), unit));
                // Only the temperature read is guarded; when it fails, the entry keeps its default
                // temperature and parsing carries on.
                try {
                    entry.setTemperature(convertTemp(tempArray.getDouble(i), unit));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entry.setPrecipProbability(precipArray.getDouble(i));
                entry.setUvIndex(uvArray.getDouble(i));
                entry.setApparentTemperature(convertTemp(feelsLike.getDouble(i), unit));
                entry.setHumidity(rh.getDouble(i) / 100.0);
                // The dew point is not read from the reply; it is computed from this entry's
                // temperature and humidity, so both must be set before this line.
                entry.setDewPoint(WeatherUnits.apparentTemperature(entry.getTemperature(), entry.getHumidity()));

                String lastCode = iconArray.getString(i);
                String iconName = WeatherIcons.codeIconsA.get(lastCode);
                if (!TextUtils.isEmpty(iconName)) {
                    // The per-hour dayInd flag chooses the night variant of the icon.
                    entry.setIcon(mapIconName(iconName, isNightIndicator(indArray.getString(i))));
                }
                list.add((entry));
            }
            forecast.setData(list);
            return forecast;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * Only the exact string "N" counts as night; any other value, including null, counts as day.
     */
    private boolean isNightIndicator(String indicator) {
        return "N".equals(indicator);
    }

    /**
     * With no saved timestamp, getTempMaxTime returns 0, so the age is far beyond the limit and
     * NaN is returned.
     */
    public float getCachedTemp(Location2 loc) {
        // The cached value is used for 12 hours
        if (System.currentTimeMillis() - getTempMaxTime(loc) < 4.32E07F) {
            return CachePrefs.getInstance().getFloat("weather.com_temp_max_new_" + loc.getId(), Float.NaN);
        }
        return Float.NaN;
    }

    /**
     * Written alongside saveTempMax for day zero, and read through getTempMaxTime to decide
     * whether the cached value is still fresh.
     */
    public void saveMaxTempTime(Location2 loc) {
        long currentTimeMillis = System.currentTimeMillis();
        CachePrefs.getInstance().putLong("weather.com_temp_max_time_new_" + loc.getId(), currentTimeMillis);
    }

    /**
     * Returns epoch seconds, with 0 for empty input, the "null" text that getString produces for
     * JSON null, or text that cannot be parsed; parseAlerts treats 0 as "unparsed".
     */
    public static long parseTimeToEpoch(String time) {
        if (TextUtils.isEmpty(time) || "null".equalsIgnoreCase(time)) {
            return 0;
        }
        // Need parser for -07:00
        if (!TextUtils.isEmpty(time)) {
            time = time.replace("-07:00", "-0700");
        }

        // The Z pattern letter reads offsets written without a colon, such as -0700.
        String FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
        SimpleDateFormat parser = new SimpleDateFormat(FORMAT);
        long epoch = 0;
        try {
            parser.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date parsed = parser.parse(time);
            epoch = parsed.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return epoch;
    }

    @Override
    public WeatherResult parseWeather(Location2 loc, String data, boolean fallback) {
        if (!TextUtils.isEmpty(data)) {
            try {
                WeatherResult r = new WeatherResult();
                JSONObject obj = new JSONObject(data);

                JSONObject current = obj.getJSONObject("vt1observation");
                JSONObject hourly = obj.getJSONObject("vt1hourlyforecast");
                JSONObject daily = obj.getJSONObject("vt1dailyForecast");

                // Hourly and daily are parsed first, because the night flag for the current
                // conditions comes from today's daily entry.
                r.setHourly(parseHourly(hourly));
                DailyForecast forecast = parseDaily(loc, daily);
                r.setDaily(forecast);

                // A null daily forecast or an empty list throws here, and the outer catch handles
                // it.
                ForecastEntry todayDaily = forecast.getData().get(0);
                long dayStart = todayDaily.getDayStart();
                long dayEnd = todayDaily.getDayEnd();

                long now = System.currentTimeMillis();
                boolean isNight = now < dayStart || now >= dayEnd;
                r.setCurrent(parseCurrent(current, isNight));
                // The result is still returned when a part is null; the flag only asks for
                // fallback, and is not raised again during a fallback call.
                if (r.getCurrent() == null || r.getDaily() == null || r.getHourly() == null) {
                    if (!fallback) {
                        setFallback(true);
                    }
                }

                // Alerts are parsed in their own try, so bad alert data drops only the alerts and
                // keeps the weather.
                try {
                    if(obj.has("vt1alerts") && !obj.isNull("vt1alerts")) {
                        JSONObject alerts = obj.getJSONObject("vt1alerts");
                        // A reply with no "issueTime" array leaves the alerts unset rather than
                        // empty.
                        if (alerts != null && alerts.has("issueTime")) {
                            JSONArray endTime = alerts.getJSONArray("endTime");
                            JSONArray texts = alerts.getJSONArray("texts");
                            JSONArray startTime = alerts.getJSONArray("issueTime");
                            JSONArray headline = alerts.getJSONArray("headline");
                            JSONArray description = alerts.getJSONArray("eventDescription");

                            ArrayList<WeatherAlert> warnings = new ArrayList<>();

                            for (int i = 0; i < alerts.getJSONArray("issueTime").length(); i++) {
                                String end = endTime.getString(i);
                                String start = startTime.getString(i);

                                WeatherAlert w = new WeatherAlert();
                                w.setTitle(headline.getString(i));
                                // Start and end stay as raw text here, unlike parseAlerts, which
                                // converts them to milliseconds.
                                w.setEndText(end);
                                w.setStartText(start);
                                // Uses the first description of the alert; an empty value or the
                                // "null" text falls back to that alert's eventDescription.
                                String desc = texts.getJSONObject(i).getJSONArray("description").getString(0);
                                if (TextUtils.isEmpty(desc) || "null".equals(desc)) {
                                    desc = description.getString(i);
                                }
                                w.setDescription(desc);
                                warnings.add((w));
                            }
                            r.setAlerts(warnings);
                        }
                    }
                } catch (Exception e) {
                }


                r.setProvider(getProvider());
                return r;
            } catch (Exception e) {
                if (!fallback) {
                    setFallback(true);
                }
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Standalone parser for an alerts object, such as one from buildAlertUrl's reply. Unlike the
     * inline parsing in parseWeather, it converts times, sets a level and chooses the description
     * by language. Any failure returns null.
     */
    public static ArrayList<WeatherAlert> parseAlerts(JSONObject alerts) {
        try {
            if(alerts == null || !alerts.has("issueTime")) return null;
            JSONArray endTime = alerts.getJSONArray("endTime");
            JSONArray texts = alerts.getJSONArray("texts");
            JSONArray startTime = alerts.getJSONArray("issueTime");
            JSONArray headline = alerts.getJSONArray("headline");
            JSONArray eventType = alerts.getJSONArray("phenomenaCode");
            JSONArray description = alerts.getJSONArray("eventDescription");

            ArrayList<WeatherAlert> warnings = new ArrayList<>();

            // Each array is indexed in parallel with issueTime, so a shorter one throws and
            // discards every alert.
            for (int i = 0; i < alerts.getJSONArray("issueTime").length(); i++) {
                String end = endTime.getString(i);
                String start = startTime.getString(i);

                // Seconds are turned into milliseconds; an unparsed time stays 0, and 0 selects
                // the raw-text setter below.
                long utcStartMs = parseTimeToEpoch(start) * 1000;
                long utcEndMs = parseTimeToEpoch(end) * 1000;

                WeatherAlert w = new WeatherAlert();
                w.setTitle(headline.getString(i));
                if (utcEndMs != 0) {
                    w.setEndTime(utcEndMs);
                } else {
                    w.setEndText(end);
                }
                if (utcStartMs != 0) {
                    w.setStartTime(utcStartMs);
                } else {
                    w.setStartText(start);
                }
                String e = eventType.getString(i);
                // Only these three phenomena codes are marked ADVISORY; any other code leaves the
                // alert's default level.
                if("TAQ".equals(e) || "HT".equals(e) || "SC".equals(e)){
                    w.setLevel(WeatherAlert.AlertLevel.ADVISORY);
                }

                JSONObject languageCodeObject = texts.getJSONObject(i);
                JSONArray languageCode = languageCodeObject.getJSONArray("languageCode");
                JSONArray descriptionArr = languageCodeObject.getJSONArray("description");

                String language = WeatherConfig.requireInstance().getLanguage();
                // Default value
                int index = 0;
                // Each language code is compared by the part before its hyphen, so "de-DE" matches
                // the app language "de". A code without a hyphen makes substring throw, and the
                // catch skips it. When nothing matches, the first description is used.
                for (int j = 0; j < languageCode.length(); j++) {
                    try {
                        String code = languageCode.getString(j);
                        if(TextUtils.isEmpty(code)) continue;
                        if (language.equals(code.substring(0, code.indexOf("-")))) {
                            index = j;
                            break;
                        }
                    } catch (Exception e2) {
                    }
                }

                // An empty or "null" localized text falls back to the alert's eventDescription.
                String desc = descriptionArr.getString(index);
                if (TextUtils.isEmpty(desc) || "null".equals(desc)) {
                    desc = description.getString(i);
                }
                w.setDescription(desc);
                warnings.add((w));
            }
            return warnings;
        } catch (Exception e) {
        }
        // Reached only after an exception, since the early exit for a missing or empty alerts
        // object returns before this point.
        return null;
    }

}
