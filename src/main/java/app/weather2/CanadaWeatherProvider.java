/*
 * Fetches weather for a location as one JSON bundle, adds a separate observation body and an alert
 * body to it, and turns the result into a WeatherResult with current, daily and hourly parts plus
 * alerts. loadFromCache puts the JSON object together and passes its text to parseWeather, and it
 * saves the text to the cache only after parsing succeeds. parseWeather builds the daily entries
 * first. It then stamps sunrise and sunset on the first two entries, and those times decide the
 * night flags used for the current and hourly icons. Failures in loadFromCache or parseWeather
 * usually end with setFallback(true) and a null result, and fetchFallback then hands the location
 * to OpenWeatherMapProvider.
 */
package app.weather2;

import android.text.TextUtils;

import app.dispatch.strings.RDpyTnu;

import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import l5.WLqy.ZWwOuhd;

import m3.mz.NcRnb;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import o1.miFs.LmdQOabJRwb;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util2.Sls.nuOkRXO;

import app.format.DebugLog;
import app.format.WeatherUnits;
import app.units.TemperatureUnit;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;

public class CanadaWeatherProvider extends WeatherCache2 {
    /**
     * Created lazily by getInstance on its first call and returned on every later call, so
     * apiKeyCache is shared by all callers.
     */
    private static CanadaWeatherProvider instance;

    /**
     * Each key maps to itself. A key match makes getLanguage send that code and makes the parsers
     * keep the server's text instead of labels built from the icons.
     */
    public static HashMap<String, String> supportedLanguages = new HashMap<>();

    static {
        supportedLanguages.put(KLlbJdvqkczvEl.unSd, KLlbJdvqkczvEl.unSd);
        supportedLanguages.put("fr", "fr");
    }

    /**
     * Holds the key from ApiUtils.getKey after the first lookup. It is read again only while it is
     * empty.
     */
    private String apiKeyCache;

    public static CanadaWeatherProvider getInstance() {
        if (instance == null) {
            instance = new CanadaWeatherProvider();
        }
        return instance;
    }

    /**
     * Only TEMP_F multiplies the value, so 29.92 becomes about 1013.2. Any other unit returns the
     * value unchanged.
     */
    private double pressureToUnit(double pressure, TemperatureUnit unit) {
        // Imperial responses give inHg; convert to millibars
        if (unit == TemperatureUnit.TEMP_F) {
            return pressure * 33.8638866667;
        }
        return pressure;
    }

    /**
     * With any unit other than TEMP_F, 10 becomes 6.21371192. With TEMP_F the value is returned
     * unchanged.
     */
    private double kmToMilesIfMetric(double km, TemperatureUnit unit) {
        // Imperial responses already give miles; metric ones give km
        if (unit == TemperatureUnit.TEMP_F) {
            return km;
        }
        return km * 0.621371192; // km -> mi
    }

    @Override
    public ProviderType getProvider() {
        // This value is used as the log tag in buildUrl and is stamped on every result that
        // parseWeather returns.
        return ProviderType.WEATHER_CA;
    }

    @Override
    public String buildUrl(Location2 c) {
        // Locale.ENGLISH keeps the decimal point in the coordinates as '.' whatever the device
        // locale is. The language segment comes from getLanguage, so it falls back to "en".
        String URL = String.format(Locale.ENGLISH, "https://app.weather.gc.ca/v1/%s/Location/%s,%s", getLanguage(), c.getLatitude(), c.getLongitude());
        DebugLog.log(getProvider().toString(), "" + URL);
        return URL;
    }

    @Override
    public boolean isFallbackEnabled() {
        // Always true, so a failed load can go on to fetchFallback.
        return true;
    }

    @Override
    public WeatherResult loadFromCache(Location2 loc) {
        final String url = getHashedUrl(loc);
        // The alert request is made before the cache string is checked and uses
        // WeatherChannelProvider's key, units and language. Its body is attached later whether or
        // not alerts are present.
        String body1 = HttpClientHelper.getInstance().fetchBody(String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s",
                WeatherChannelProvider.getInstance().getApiKey(),
                WeatherChannelProvider.getInstance().getUnits(),
                WeatherChannelProvider.getInstance().getLanguage(),
                loc.getLatitude(),
                loc.getLongitude()));

        // An empty string returns null here without calling setFallback. Later failures in this
        // method do set it.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // The string from getHashedUrl is parsed as a JSON array and only the first object is
            // used. That object must carry the daily, hourly and rise/set keys that parseWeather
            // reads.
            JSONObject jsonObject = new JSONArray(url).getJSONObject(0);

            // When the bundled observation has no temperature, a separate observation body is
            // fetched with this provider's own key and unit code. Its raw text is stored under
            // "currently", which sends parseCurrent down its first branch.
            if (jsonObject.getJSONObject("observation").isNull("temperature")) {
                String currentUrl = String.format(Locale.ENGLISH,
                        "https://api.weather.com/v2/turbo/vt1observation?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s",
                        getApiKey(),
                        getUnitCode(),
                        WeatherChannelProvider.getInstance().getLanguage(),
                        loc.getLatitude(),
                        loc.getLongitude());
                jsonObject.put("currently", HttpClientHelper.getInstance().fetchBody(currentUrl));
            }
            // The alert body is stored as a string, even when it is null or empty. parseWeather
            // parses it again inside its own try block, so a bad body costs only the alerts.
            jsonObject.put("alert", body1);
            String body = jsonObject.toString();
            // forceRefresh false means any null daily, current or hourly part makes parseWeather
            // return null.
            WeatherResult result = parseWeather(loc, body, false);
            if (result != null) {
                // The cache time and body are written only after a successful parse, so a body
                // that failed to parse is never saved.
                saveCacheTime(loc, System.currentTimeMillis());
                saveWeatherInfo(loc, body);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFallback(true);
        return null;
    }

    @Override
    public WeatherResult fetchFallback(Location2 loc) {
        // Delegates the whole load to OpenWeatherMapProvider. None of this provider's parsing is
        // used.
        return OpenWeatherMapProvider.getInstance().loadFromCache(loc);
    }

    @Override
    public WeatherResult parseWeather(Location2 loc, String body, boolean forceRefresh) {
        // An empty body, or any exception thrown below, falls through to setFallback(true) and
        // null at the end.
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                WeatherResult wr = new WeatherResult();

                DailyForecast dailyForecast = parseDaily(jsonObject.getJSONObject("dailyFcst").getJSONArray("daily"), loc);
                // With forceRefresh true, a null daily result is not returned here. The getData
                // call below then throws, and the empty catch turns that into the fallback path.
                if (dailyForecast == null) {
                    if (!forceRefresh) {
                        setFallback(true);
                        return null;
                    }
                }

                JSONObject riseSet = jsonObject.getJSONObject(LmdQOabJRwb.jBFeLvcHBrh);
                JSONObject riseSetNextDay = jsonObject.getJSONObject("riseSetNextDay");

                // At least two daily entries are needed. With fewer, get(1) throws and the whole
                // result falls back.
                ForecastEntry today = (ForecastEntry) dailyForecast.getData().get(0);
                ForecastEntry tomorrow = (ForecastEntry) dailyForecast.getData().get(1);

                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(loc.getTimeZone()));

                // Times come as "7:12" or in the French style "7h12"; both split into hour and
                // minute, so "6h45" sets 06:45. The date, seconds and milliseconds stay those of
                // the current moment in the location's zone, a day later for tomorrow's times.
                String amorpm = riseSet.getJSONObject("rise").getString("time");
                String[] ours;
                if (amorpm.contains(":")) {
                    ours = amorpm.split(":");
                } else {
                    ours = amorpm.split("h");
                }
                // A time without ':' or 'h', or with a part that is not a number, throws here and
                // makes the whole parse fall back.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ours[0]));
                calendar.set(Calendar.MINUTE, Integer.valueOf(ours[1]));
                today.setSunriseTime(calendar.getTimeInMillis() / (1000));

                amorpm = riseSet.getJSONObject("set").getString("time");
                if (amorpm.contains(":")) {
                    ours = amorpm.split(":");
                } else {
                    ours = amorpm.split("h");
                }
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ours[0]));
                calendar.set(Calendar.MINUTE, Integer.valueOf(ours[1]));
                today.setSunsetTime(calendar.getTimeInMillis() / (1000));

                // The same calendar is moved one day forward, so tomorrow's rise and set take the
                // next date and keep the current seconds.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                amorpm = riseSetNextDay.getJSONObject("rise").getString("time");
                if (amorpm.contains(":")) {
                    ours = amorpm.split(":");
                } else {
                    ours = amorpm.split("h");
                }
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ours[0]));
                calendar.set(Calendar.MINUTE, Integer.valueOf(ours[1]));
                tomorrow.setSunriseTime(calendar.getTimeInMillis() / (1000));

                amorpm = riseSetNextDay.getJSONObject("set").getString("time");
                if (amorpm.contains(":")) {
                    ours = amorpm.split(":");
                } else {
                    ours = amorpm.split("h");
                }
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ours[0]));
                calendar.set(Calendar.MINUTE, Integer.valueOf(ours[1]));
                tomorrow.setSunsetTime(calendar.getTimeInMillis() / (1000));

                wr.setDaily(dailyForecast);

                long todayT = today.getSunriseTime();
                long tomorrowT = today.getSunsetTime();
                long now = System.currentTimeMillis();

                // When now lies outside the range [todayT, tomorrowT), parseCurrent gets true and
                // maps icons to their night forms. Otherwise it gets false.
                if (now < todayT || now >= tomorrowT) {
                    CurrentWeather cw = parseCurrent(jsonObject, loc, true);
                    if (cw == null) {
                        if (!forceRefresh) {
                            setFallback(true);
                            return null;
                        }
                    }
                    wr.setCurrent(cw);
                } else {
                    CurrentWeather cw = parseCurrent(jsonObject, loc, false);
                    if (cw == null) {
                        if (!forceRefresh) {
                            setFallback(true);
                            return null;
                        }
                    }
                    wr.setCurrent(cw);
                }

                // Today's sunset and tomorrow's sunrise and sunset, stamped above, set the night
                // flag of each hourly entry.
                HourlyForecast hourlyForecast = parseHourly(jsonObject.getJSONObject("hourlyFcst").getJSONArray("hourly"), today, tomorrow);
                if (hourlyForecast == null) {
                    if (!forceRefresh) {
                        setFallback(true);
                        return null;
                    }
                }
                wr.setHourly(hourlyForecast);

                try {
                    // A "vt1alerts" object that is present and not null goes to
                    // WeatherChannelProvider's parser, and an "alerts" array goes to
                    // OpenWeatherMapProvider's parser. With neither, alerts stay unset and the
                    // result is still returned.
                    if (jsonObject.has("alert")) {
                        JSONObject jRoot = new JSONObject(jsonObject.getString("alert"));
                        if (jRoot.has("vt1alerts") && !jRoot.isNull("vt1alerts")) {
                            wr.setAlerts(WeatherChannelProvider.parseAlerts(jRoot.getJSONObject("vt1alerts")));
                        } else if (jRoot.has("alerts")) {
                            wr.setAlerts(OpenWeatherMapProvider.parseAlerts(jRoot.getJSONArray("alerts")));
                        }
                    }
                } catch (Exception e) {
                    // alert parsing errors are ignored
                }

                wr.setProvider(getProvider());

                return wr;
            } catch (Exception e) {
            }
        }
        setFallback(true);
        return null;
    }

    /**
     * Reads one of two shapes. In the first, "currently" holds a JSON string wrapping
     * vt1observation and its values are converted by the request unit. In the second, the bundle's
     * "observation" object is read, with nested imperial and metric values. Any exception prints a
     * trace and returns null.
     */
    public CurrentWeather parseCurrent(Object o, Location2 loc, boolean isNight) {
        try {
            JSONObject root = (JSONObject) o;
            if (root.has("currently")) {
                final ForecastEntry c = new ForecastEntry();
                CurrentWeather w = new CurrentWeather();
                // The value was stored by loadFromCache as text, so it is parsed a second time
                // here.
                JSONObject currentObject = new JSONObject(root.getString("currently"));
                currentObject = currentObject.getJSONObject("vt1observation");

                TemperatureUnit tu = WeatherConfig.requireInstance().getRequestConfig();

                c.setTemperature(tempToUnit(getDoubleOrNaN(currentObject, "temperature"), tu));
                c.setApparentTemperature(tempToUnit(getDoubleOrNaN(currentObject, nuOkRXO.IfBszzLUiOkir), tu));
                c.setDewPoint(tempToUnit(getDoubleOrNaN(currentObject, "dewPoint"), tu));

                c.setVisibility(kmToMilesIfMetric(getDoubleOrNaN(currentObject, "visibility"), tu));
                // humidity arrives as a percentage
                c.setHumidity(getDoubleOrNaN(currentObject, "humidity") / 100.0);
                c.setUvIndex(getDoubleOrNaN(currentObject, "uvIndex"));
                // speedToUnit multiplies by 0.44704 for TEMP_F and by 0.277777778 otherwise, so 36
                // becomes 10.0.
                c.setWindSpeed(speedToUnit(getDoubleOrNaN(currentObject, RDpyTnu.DcBpwpWH), tu));
                c.setWindBearing(getDoubleOrNaN(currentObject, "windDirDegrees"));
                String code = currentObject.getString("icon");
                // Codes with no entry in codeIconsA produce a null code, and then no icon is set
                // at all.
                code = WeatherIcons.codeIconsA.get(code);
                String icon;
                if (!TextUtils.isEmpty(code)) {
                    icon = mapIconName(code, isNight);
                    c.setIcon(icon);
                }
                c.setPressure(pressureToUnit(getDoubleOrNaN(currentObject, "altimeter"), tu));
                c.setSummary(currentObject.getString("phrase"));
                // The observation time comes from the response. The other branch uses the current
                // moment instead.
                c.setTime(parseIsoTime(currentObject.getString("observationTime")));

                w.setData(c);
                return w;
            } else {
                final ForecastEntry c = new ForecastEntry();
                CurrentWeather w = new CurrentWeather();
                JSONObject currentObject = root.getJSONObject("observation");
                String icon;
                String cweather;

                TimeZone tz = TimeZone.getTimeZone(loc.getTimeZone());
                Calendar c2 = Calendar.getInstance(tz);
                // This branch stamps the entry with the current time in epoch seconds, not with a
                // time from the response.
                long time = c2.getTimeInMillis() / (1000);

                double temperature = getDoubleOrNaN(currentObject.getJSONObject("temperature"), "imperial");
                double dewPoint = getDoubleOrNaN(currentObject.getJSONObject("dewpoint"), "imperial");
                double windChill = getDoubleOrNaN(currentObject.getJSONObject(nuOkRXO.IfBszzLUiOkir), "imperial");
                // The metric value is multiplied by 10, so 101.3 becomes 1013.
                double pressure = getDoubleOrNaN(currentObject.getJSONObject("pressure"), "metric") * 10;
                double visibility = getDoubleOrNaN(currentObject.getJSONObject("visibility"), "imperial");
                // humidity arrives as a percentage
                double humidity = getDoubleOrNaN(currentObject, "humidity") / 100.0;
                // The imperial speed is scaled by 0.44704, so 15 becomes 6.7056.
                double windSpeed = getDoubleOrNaN(currentObject.getJSONObject(RDpyTnu.DcBpwpWH), "imperial") * 0.44704;
                String windDirection = currentObject.getString("windDirection");
                cweather = currentObject.getString("iconCode");
                if (WeatherIcons.hourCodeIcons.containsKey(cweather)) {
                    cweather = WeatherIcons.hourCodeIcons.get(cweather);
                }
                icon = mapIconName(cweather, isNight);
                // When the value read under nuOkRXO.IfBszzLUiOkir is missing,
                // WeatherUnits.heatIndex computes it from temperature and the humidity fraction.
                if (Double.isNaN(windChill)) {
                    windChill = WeatherUnits.heatIndex(temperature, humidity);
                }
                String weather;
                if ((supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage()))) {
                    weather = currentObject.getString(ZWwOuhd.xiYBlVWjzPy);
                } else {
                    weather = WeatherIcons.labelForIcon(icon);
                }
                // An empty server text also falls back to the label for the icon.
                if (TextUtils.isEmpty(weather)) {
                    weather = WeatherIcons.labelForIcon(icon);
                }
                c.setIcon(icon);
                c.setTemperature(temperature);
                c.setDewPoint(dewPoint);
                c.setApparentTemperature(windChill);
                c.setPressure(pressure);
                c.setVisibility(visibility);
                c.setHumidity(humidity);
                c.setWindSpeed(windSpeed);
                c.setWindDir(windDirection);
                c.setSummary(weather);
                c.setTime(time);
                // This shape carries no UV value, so the field is set to NaN.
                c.setUvIndex(Double.NaN);

                w.setData(c);
                return w;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Folds day and night periods into single entries. The pair [day, night, day, night] gives two
     * entries, each with the maximum from the day element, the minimum and night text from the
     * night element, and the higher chance of rain. Any exception returns null, which makes
     * parseWeather fall back.
     */
    public DailyForecast parseDaily(Object o, Location2 loc) {
        try {
            JSONArray root = (JSONArray) o;
            DailyForecast dailyForecast = new DailyForecast();
            ArrayList<ForecastEntry> dailyEntry = new ArrayList<>();
            for (int i = 0; i < root.length(); i++) {
                JSONObject daily = root.getJSONObject(i);
                // The entry's time comes from the first element of its pair. parseDayDate returns
                // 0 when that text does not parse.
                long time = parseDayDate(daily.getString(NcRnb.UdUsPdJts), loc.getTimeZone());

                String dayPartName = daily.getString("periodLabel");
                ForecastEntry day = new ForecastEntry();
                day.setTime(time);

                double maxTemp = Double.NaN;
                double minTemp = Double.NaN;
                String dayCondition = "";
                String nightCondition = "";
                String conditionCode = "";
                double pop;

                // Only when the first period's label contains "Tonight" does it stand alone. It
                // then fills only the minimum, the chance of rain and the night text, and the
                // maximum stays NaN.
                if (i == 0 && dayPartName.contains("Tonight")) {
                    maxTemp = Double.NaN;
                    minTemp = getDoubleOrNaN(daily.getJSONObject("temperature"), "imperial");
                    pop = getDoubleOrNaN(daily, "precip");
                    conditionCode = daily.getString("iconCode");
                    nightCondition = daily.getString("text");

                } else {
                    maxTemp = getDoubleOrNaN(daily.getJSONObject("temperature"), "imperial");
                    double pop2 = getDoubleOrNaN(daily, "precip");
                    conditionCode = daily.getString("iconCode");
                    dayCondition = daily.getString("text");
                    // This extra step, together with the loop's own i++, moves two periods at a
                    // time, so the next pass starts at the following day.
                    i += 1;
                    if (i < root.length()) {
                        daily = root.getJSONObject(i);
                        minTemp = getDoubleOrNaN(daily.getJSONObject("temperature"), "imperial");
                        nightCondition = daily.getString("text");
                        pop = getDoubleOrNaN(daily, "precip");
                        // keep the higher of the day and night chances
                        if ((Double.isNaN(pop) || !(pop > pop2)) && !Double.isNaN(pop2)) {
                            pop = pop2;
                        }
                    } else {
                        pop = pop2;
                        minTemp = Double.NaN;
                    }
                }

                if (WeatherIcons.hourCodeIcons.containsKey(conditionCode)) {
                    conditionCode = WeatherIcons.hourCodeIcons.get(conditionCode);
                }
                // Daily icons are always mapped as day icons, whatever the period.
                conditionCode = mapIconName(conditionCode, false);

                day.setIcon(conditionCode);
                day.setTemperatureMax(maxTemp);
                day.setTemperatureMin(minTemp);
                day.setPrecipProbability(pop);
                day.setIcon(conditionCode);
                // In an unsupported language, only the day summary is set, from the icon label,
                // and the night summary is left unset.
                if ((supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage()))) {
                    day.setSummary(dayCondition);
                    day.setNightSummary(nightCondition);
                } else {
                    day.setSummary(WeatherIcons.labelForIcon(day.getIcon()));
                }
                dailyEntry.add(day);
            }
            dailyForecast.setData(dailyEntry);
            return dailyForecast;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds one entry per element of the hourly array. Any exception prints a trace and returns
     * null.
     */
    public HourlyForecast parseHourly(Object o, ForecastEntry today, ForecastEntry tomorrow) {
        try {
            JSONArray root = (JSONArray) o;
            HourlyForecast dfw = new HourlyForecast();
            ArrayList<ForecastEntry> hours = new ArrayList<>();

            today.getSunriseTime();
            long todaySunset = today.getSunsetTime();
            long tomorrowSunrise = tomorrow.getSunriseTime();
            long tomorrowSunset = tomorrow.getSunsetTime();
            for (int i = 0; i < root.length(); i++) {
                JSONObject hourObject = root.getJSONObject(i);
                // Epoch seconds are scaled to milliseconds for the night checks and divided back
                // to seconds when the entry's time is set.
                long time = hourObject.getLong("epochTime") * (1000);
                double temp = getDoubleOrNaN(hourObject.getJSONObject("temperature"), "imperial");
                double windChill = getDoubleOrNaN(hourObject.getJSONObject("feelsLike"), "imperial");
                double windSpeed = getDoubleOrNaN(hourObject.getJSONObject("windSpeed"), "imperial");
                double pop = getDoubleOrNaN(hourObject, "precip");
                String windDir = hourObject.getString("windDir");
                String condition = hourObject.getString("iconCode");
                if (WeatherIcons.hourCodeIcons.containsKey(condition)) {
                    condition = WeatherIcons.hourCodeIcons.get(condition);
                }
                boolean isNight = false;
                // The comparisons are strict, so an hour exactly at a sunset or sunrise counts as
                // day.
                if (time > todaySunset && time < tomorrowSunrise) {
                    isNight = true;
                } else if (time > tomorrowSunset) {
                    isNight = true;
                }
                condition = mapIconName(condition, isNight);
                String conditionName;
                if ((supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage()))) {
                    conditionName = hourObject.getString("condition");
                } else {
                    conditionName = WeatherIcons.labelForIcon(condition);
                }
                ForecastEntry wu = new ForecastEntry();
                wu.setIcon(condition);
                wu.setTemperature(temp);
                wu.setApparentTemperature(windChill);
                // The imperial speed is scaled by 0.44704, so 10 becomes 4.4704.
                wu.setWindSpeed(windSpeed * 0.44704);
                wu.setWindDir(windDir);
                wu.setSummary(conditionName);
                wu.setPrecipProbability(pop);
                wu.setTime(time / 1000);
                hours.add(wu);
            }
            dfw.setData(hours);
            return dfw;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getApiKey() {
        if (TextUtils.isEmpty(apiKeyCache)) {
            // Key index 0 is requested through the Context held by WeatherConfig. A missing config
            // makes requireInstance decide what happens.
            apiKeyCache = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 0);
        }
        return apiKeyCache;
    }

    public String getUnitCode() {
        // Gives "m" only for TEMP_C. Every other unit gets "e".
        return WeatherConfig.requireInstance().getRequestConfig() == TemperatureUnit.TEMP_C ? "m" : "e";
    }

    public String getLanguage() {
        String lang = supportedLanguages.get(WeatherConfig.requireInstance().getLanguage());
        // A language without a key in supportedLanguages, or with an empty mapping, is sent as
        // "en".
        return TextUtils.isEmpty(lang) ? "en" : lang;
    }

    public double tempToUnit(double in, TemperatureUnit units) {
        // TEMP_F values pass through unchanged. Every other unit is passed to
        // WeatherUnits.celsiusToFahrenheit.
        if (units == TemperatureUnit.TEMP_F) return in;
        return WeatherUnits.celsiusToFahrenheit(in);
    }

    public double speedToUnit(double in, TemperatureUnit units) {
        return in * (units == TemperatureUnit.TEMP_F ? 0.44704 : 0.277777778);
    }


    /**
     * latlng is used as a time zone ID. The current year in that zone is added to the day text,
     * which is then parsed as "EEE, d MMM yyyy" with French or English month and day names,
     * following getLanguage. The result is epoch seconds at local midnight, or 0 on a
     * ParseException.
     */
    public long parseDayDate(String day, String latlng) {
        long result = 0;
        Locale locale = getLanguage().equals("fr") ? Locale.FRENCH : Locale.ENGLISH;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy", locale);
        try {
            Calendar c2 = Calendar.getInstance(TimeZone.getTimeZone(latlng));

            String currentDate = day + " " + c2.get(Calendar.YEAR);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(latlng));
            Date date = simpleDateFormat.parse(currentDate);
            result = date.getTime() / (1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public long parseIsoTime(String iso) {
        long result = 0;
        // The 'Z' pattern letter expects a numeric offset such as -0400 at the end. A
        // ParseException prints a trace and returns 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            // The GMT zone applies only when the text carries no zone of its own. A parsed offset
            // takes precedence, and the result is epoch seconds.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = simpleDateFormat.parse(iso);
            result = date.getTime() / (1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
