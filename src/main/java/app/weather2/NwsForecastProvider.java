/*
 * Downloads National Weather Service daily, hourly and alert JSON for a location, turns it into
 * one WeatherResult, and stores the raw bundle with its time through the inherited cache methods.
 * loadFromCache fetches the three bodies and wraps them in one JSON object under the keys
 * conditions_daily, hourly and alert, then passes that string to parseWeather; the bundle is saved
 * only when the parse succeeds. parseWeather parses the daily periods first, because
 * parseHourlyForecast reads their sunrise and sunset times to tell night hours from day hours. It
 * then parses the current observation, and overwrites it with the first hourly entry when its
 * temperature or summary cannot be used. Most failures return null and call setFallback(true)
 * unless the call is already a fallback run. One shared instance comes from getInstance, and the
 * key for the second hourly source is looked up once and kept in a field.
 */
package app.weather2;

import android.text.TextUtils;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

import b1.AiwU.OVyhU;

import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import com.luckycatlabs.sunrisesunset.dto.Location;

import h7.jFfm.vSrzNG;

import j.QBg.CBUcVIxSg;

import j2.oM.PtGWduyGRYmXoa;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.sunrise.widget.chart.omus.iqihHsabcJOYdL;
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
import org.json.JSONObject;

import app.format.DebugLog;
import app.format.WeatherUnits;

import y0.GZ.lGcLeCGbWZM;

/**
 * Builds on WeatherCache2, using its getCacheTime, saveCacheTime, saveWeatherInfo, setFallback and
 * isFallbackEnabled, and supplies the provider-specific fetch and parse steps.
 */
public class NwsForecastProvider extends WeatherCache2 {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static NwsForecastProvider instance;
    /**
     * Filled by the first getApiKey call that gets a non-empty key, and returned as is after that.
     */
    private String cachedApiKey;

    /**
     * Holds one entry, mapping "en" to itself.
     */
    public static HashMap<String, String> LANGUAGE_NAMES;

    static {
        LANGUAGE_NAMES = new HashMap<>();
        LANGUAGE_NAMES.put("en", "en");
    }

    /**
     * Marks this provider as a fallback in every case.
     */
    @Override
    public boolean isFallback() {
        return true;
    }

    public static NwsForecastProvider getInstance() {
        if (instance == null) {
            instance = new NwsForecastProvider();
        }
        return instance;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.NATIONAL_WEATHER_SERVICE;
    }

    /**
     * Returns null because loadFromCache builds its own daily, hourly and alert request URLs.
     */
    @Override
    public String buildUrl(Location2 location) {
        return null;
    }

    /**
     * Returns seconds since the epoch, and 0 for empty text, for text equal (ignoring case) to the
     * constant checked below, or for text that does not parse; parseWeather relies on that 0 to
     * keep the raw alert text instead of a time.
     */
    public static long parseIsoDateToUnix(String isoDate) {
        if (TextUtils.isEmpty(isoDate) || vSrzNG.kcsHCHATvN.equalsIgnoreCase(isoDate)) {
            return 0;
        }
        if (!TextUtils.isEmpty(isoDate)) {
            // A "+hh:mm" or "-hh:mm" offset is rewritten to the colon-less form that the Z
            // pattern expects.
            isoDate = isoDate.replaceAll("([+-]\\d{2}):(\\d{2})$", "$1$2");
        }
        // The offset parsed from the text fixes the instant, so the GMT zone set below does not
        // move the result; dividing by 1000 drops the milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = format.parse(isoDate);
            long unixtime = date.getTime() / 1000L;
            return unixtime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Takes both values in Fahrenheit. For example 68°F (20.0°C) against 72°F (22.2°C) is a gap of
     * 2.2, so it returns true, while 70°F (21.1°C) against 72°F gives 1.1 and returns false.
     */
    private boolean isTempMismatch(double current, double forecastCurrent) {
        // compared in Celsius; a gap of 2 degrees or more counts as wrong
        current = WeatherUnits.fahrenheitToCelsius(current);
        forecastCurrent = WeatherUnits.fahrenheitToCelsius(forecastCurrent);
        double dif = current > forecastCurrent ? current - forecastCurrent : forecastCurrent - current;
        if (Math.abs(dif) >= 2) {
            DebugLog.log("isWrongCurrentTemp", "" + dif + ":" + current + ":" + forecastCurrent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any name containing "wind" becomes just "wind"; any other name keeps only its ASCII letters,
     * so "tsra_hi40" becomes "tsrahi". A null icon throws on contains, which is caught here, so
     * the result is "".
     */
    private String cleanIconName(String icon) {
        try {
            if (icon.contains("wind")) {
                return "wind";
            }
            icon = icon.replaceAll("[^A-Za-z]", "");
        } catch (Exception e) {
            return "";
        }
        return icon;
    }

    /**
     * Builds one entry from an observation object and stamps it with the current time in seconds.
     * Any missing key or wrong type throws, the exception is caught, and the method returns null;
     * parseWeather treats that null as a failed load.
     */
    public CurrentWeather parseCurrentObservation(Object object, Location2 location2) {
        try {
            JSONObject jsonCurrent = (JSONObject) object;
            CurrentWeather currentWeather = new CurrentWeather();
            ForecastEntry forecastEntry = new ForecastEntry();
            // The zone does not change the epoch value used for the time stamp, but it sets which
            // calendar date the sunset lookup below uses.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location2.getTimeZone()));
            forecastEntry.setTime(calendar.getTimeInMillis() / 1000);
            forecastEntry.setTemperature(getDoubleOrNaN(jsonCurrent, "Temp"));
            forecastEntry.setDewPoint(getDoubleOrNaN(jsonCurrent, "Dewp"));
            // mph to m/s
            double windSpeed = 0.44704 * getDoubleOrNaN(jsonCurrent, "Winds");
            // For example 10 mph becomes 4.47 m/s; a missing value gives NaN, and NaN passes
            // through the multiplication unchanged.
            forecastEntry.setWindSpeed(windSpeed);
            forecastEntry.setWindBearing(getDoubleOrNaN(jsonCurrent, "Windd"));
            forecastEntry.setVisibility(getDoubleOrNaN(jsonCurrent, "Visibility"));
            forecastEntry.setPressure(getDoubleOrNaN(jsonCurrent, CBUcVIxSg.kXwWfViGDyOkb));
            // getString throws when the key is absent, so an observation without a weather text
            // makes the whole method return null.
            String description = jsonCurrent.getString("Weather");
            if (!TextUtils.isEmpty(description)) {
                description = description.trim();
            }
            forecastEntry.setSummary(description);
            String icon = jsonCurrent.getString(iqihHsabcJOYdL.FpubHuVWbosat);
            // When no icon is given but a summary is, only the "smoke" summary or the one matching
            // the constant below gets an icon: "smoke" or "nsmoke", chosen by comparing the entry
            // time with today's official sunset at the location.
            if ((TextUtils.isEmpty(icon) || "null".equalsIgnoreCase(icon)) && !TextUtils.isEmpty(forecastEntry.getSummary())) {
                if ("smoke".equalsIgnoreCase(forecastEntry.getSummary()) || OVyhU.PrsdtCKFTfRBr.equalsIgnoreCase(forecastEntry.getSummary())) {
                    long itemTime = forecastEntry.getTime();
                    Location coordinates = new Location(String.valueOf(location2.getLatitude()), String.valueOf(location2.getLongitude()));
                    SunriseSunsetCalculator dayBounds = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(location2.getTimeZone()));
                    long sunsetTime = dayBounds.getOfficialSunsetCalendarForDate(calendar).getTimeInMillis();
                    boolean isDay = itemTime <= sunsetTime;
                    icon = isDay ? "smoke" : "nsmoke";
                }
            } else if (!TextUtils.isEmpty(icon) && icon.contains(".")) {
                icon = icon.substring(0, icon.indexOf("."));
                icon = cleanIconName(icon);
            }
            // A name with an entry in the short-icon table is swapped for the app's icon name; any
            // other name, including an empty one, is stored unchanged.
            if (WeatherIcons.metarShortIcons.containsKey(icon)) {
                DebugLog.log("Icon", "" + icon);
                icon = WeatherIcons.metarShortIcons.get(icon);
            }
            forecastEntry.setIcon(icon);
            // The percentage becomes a fraction (65 becomes 0.65), and the heat index below is
            // computed from that fraction.
            forecastEntry.setHumidity(getDoubleOrNaN(jsonCurrent, "Relh") / 100);
            forecastEntry.setApparentTemperature(WeatherUnits.heatIndex(forecastEntry.getTemperature(), forecastEntry.getHumidity()));
            // The observation has no UV value, so NaN marks it as unknown.
            forecastEntry.setUvIndex(Double.NaN);
            currentWeather.setData(forecastEntry);

            return currentWeather;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Merges consecutive forecast periods into one entry per day, reading parallel arrays by the
     * same index. Periods "Today, Tonight, Monday, Monday Night" give the pairs (0,1) and (2,3).
     * If the first period is "Tonight", entry 0 holds only night values and pairing starts at
     * index 1. A period that throws is skipped, while a missing top-level key makes the method
     * return null.
     */
    public DailyForecast parseDailyForecast(Object object, Location2 location2) {
        try {
            JSONObject jData = (JSONObject) object;
            DailyForecast dailyForecast = new DailyForecast();
            ArrayList<ForecastEntry> dailyForecastList = new ArrayList<>();
            JSONObject jTime = jData.getJSONObject("time");
            // The period arrays live under a key named by a constant, next to the "time" object
            // that holds the period names and start times.
            JSONObject jPeriodData = jData.getJSONObject(lGcLeCGbWZM.vOdUjoksHMEnDX);
            JSONArray startPeriodNameData = jTime.getJSONArray("startPeriodName");
            JSONArray startValidTimeData = jTime.getJSONArray("startValidTime");
            JSONArray temperatureData = jPeriodData.getJSONArray("temperature");
            JSONArray popData = jPeriodData.getJSONArray("pop");
            JSONArray iconLinkData = jPeriodData.getJSONArray("iconLink");
            JSONArray textData = jPeriodData.getJSONArray("text");
            JSONArray weatherData = jPeriodData.getJSONArray("weather");

            // One calendar is reused: each period moves it to that period's start so that sunrise
            // and sunset are computed for the right date.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location2.getTimeZone()));
            for (int i = 0; i < temperatureData.length(); i++) {
                try {
                    String startValidTime = startValidTimeData.getString(i);
                    // Start times carry no offset and are read as wall-clock time in the
                    // location's zone.
                    long unixTime = parseLocalTimestamp(location2, startValidTime);
                    String startPeriodName = startPeriodNameData.getString(i).toLowerCase();
                    // Matches names such as "tonight" or "monday night" once they are lowercased.
                    boolean isTonight = startPeriodName.contains("night");
                    ForecastEntry forecastEntry = new ForecastEntry();
                    forecastEntry.setTime(unixTime);
                    calendar.setTimeInMillis(unixTime * 1000L);
                    double temperature = Double.NaN;
                    double pop = Double.NaN;
                    String description = "";
                    double temperature2 = Double.NaN;
                    double pop2 = Double.NaN;
                    String icon2 = "";
                    String textD = "";
                    String weatherD = "";
                    String textN = "";
                    String weatherN = "";
                    // a first period at night has no day part
                    if (i == 0 && isTonight) {
                        // Maximum temperature and day chance stay NaN and the day link stays
                        // empty, so the day icon turns into an empty name unless the table maps
                        // it.
                        temperature2 = temperatureData.getDouble(0);
                        pop2 = !popData.isNull(0) ? popData.getDouble(0) : Double.NaN;
                        icon2 = iconLinkData.getString(0);
                        textN = textData.getString(0);
                        weatherN = weatherData.getString(i);
                    } else {
                        temperature = temperatureData.getDouble(i);
                        pop = !popData.isNull(i) ? popData.getDouble(i) : Double.NaN;
                        description = iconLinkData.getString(i);
                        textD = textData.getString(i);
                        weatherD = weatherData.getString(i);
                        // The next period supplies the night half; when there is no next period
                        // the night values stay NaN or empty.
                        int next = i + 1;
                        if (next < temperatureData.length()) {
                            temperature2 = temperatureData.getDouble(next);
                            textN = textData.getString(next);
                            icon2 = iconLinkData.getString(next);
                            weatherN = weatherData.getString(next);
                            pop2 = !popData.isNull(next) ? popData.getDouble(next) : Double.NaN;
                        }
                        // Together with the loop's own increment this moves i past the paired
                        // night period, so each period is read once.
                        i = next;
                    }
                    // A missing day link gets "smoke" when the day weather text is smoke, and the
                    // name extraction below then returns "smoke".
                    if (TextUtils.isEmpty(description) || "null".equals(description)) {
                        if (!TextUtils.isEmpty(weatherD) && "smoke".equalsIgnoreCase(weatherD)) {
                            description = "smoke";
                        }
                    }
                    // Takes the icon name from the link. A plain link keeps the text between the
                    // last "/" and the last ".", so ".../medium/sct.png" gives "sct". A DualImage
                    // link keeps the text between the first "=" and the first "&", so
                    // "DualImage.php?i=shra&j=tsra" gives "shra". A link without a "." keeps the
                    // text after the last "/", so an empty link or "smoke" stays as it is.
                    String re = "";
                    if (!description.contains("DualImage")) {
                        int pos1 = description.lastIndexOf("/");
                        int pos2 = description.lastIndexOf(".");
                        re = pos2 > pos1 ? description.substring(pos1 + 1, pos2) : description.substring(pos1 + 1);
                    } else {
                        // A DualImage link with no "&" makes substring throw, and the inner catch
                        // skips that period.
                        re = description.substring(description.indexOf("=") + 1, description.indexOf("&"));
                    }

                    String iconDay = cleanIconName(re);

                    // The day period gives the maximum temperature and the night period gives the
                    // minimum.
                    forecastEntry.setTemperatureMax(temperature);
                    forecastEntry.setTemperatureMin(temperature2);
                    forecastEntry.setPrecipProbability(pop);
                    forecastEntry.setPrecipProbabilityNight(pop2);

                    if (WeatherIcons.metarShortIcons.containsKey(iconDay)) {
                        iconDay = WeatherIcons.metarShortIcons.get(iconDay);
                    }
                    forecastEntry.setIcon(iconDay);
                    // Applies the same smoke substitution and link-to-name extraction to the night
                    // half as to the day half.
                    if (TextUtils.isEmpty(icon2) || "null".equals(icon2)) {
                        if (!TextUtils.isEmpty(weatherN) && "smoke".equalsIgnoreCase(weatherN)) {
                            icon2 = "smoke";
                        }
                    }
                    if (!icon2.contains("DualImage")) {
                        int pos1 = icon2.lastIndexOf("/");
                        int pos2 = icon2.lastIndexOf(".");
                        re = pos2 > pos1 ? icon2.substring(pos1 + 1, pos2) : icon2.substring(pos1 + 1);
                    } else {
                        re = icon2.substring(icon2.indexOf("=") + 1, icon2.indexOf("&"));
                    }

                    String iconNight = cleanIconName(re);
                    if (WeatherIcons.metarShortIcons.containsKey(iconNight)) {
                        iconNight = WeatherIcons.metarShortIcons.get(iconNight);
                    }
                    forecastEntry.setIconNight(iconNight);
                    forecastEntry.setSummary(textD);
                    forecastEntry.setNightSummary(textN);
                    Location coordinates = new Location(String.valueOf(location2.getLatitude()), String.valueOf(location2.getLongitude()));
                    SunriseSunsetCalculator dayBounds = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(location2.getTimeZone()));
                    // Sunrise and sunset for the period's date, in seconds, using the official
                    // zenith.
                    long sunriseTime = dayBounds.getOfficialSunriseCalendarForDate(calendar).getTimeInMillis() / 1000;
                    long sunsetTime = dayBounds.getOfficialSunsetCalendarForDate(calendar).getTimeInMillis() / 1000;
                    forecastEntry.setSunriseTime(sunriseTime);
                    forecastEntry.setSunsetTime(sunsetTime);
                    try {
                        dailyForecastList.add(forecastEntry);
                    } catch (Exception e) {
                        continue;
                    }
                } catch (Exception e) {
                    // a period that cannot be parsed is skipped
                }
            }
            dailyForecast.setData(dailyForecastList);
            return dailyForecast;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads one of two layouts. An object with a "location" key is read as the NWS digital layout.
     * Otherwise it must hold "vt1hourlyforecast", the second source's layout. A null jHourly skips
     * the first branch and throws at the getJSONObject call below, so the method returns null. Any
     * exception outside the per-hour catch also returns null.
     */
    public HourlyForecast parseHourlyForecast(Location2 location2, JSONObject jHourly, boolean isFallback, DailyForecast dailyForecast) {
        try {
            HourlyForecast hourlyForecast = null;
            // Holds the time of the latest hour in milliseconds, and carries on across every
            // nested object that has a "unixtime" array.
            long lastTime = 0;

            if (jHourly != null && jHourly.has("location")) {
                hourlyForecast = new HourlyForecast();
                ArrayList<ForecastEntry> forecastEntryArrayList = new ArrayList<>();

                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location2.getTimeZone()));

                Iterator<String> keys = jHourly.keys();
                HashMap<Integer, Long> hashMapSunset = new HashMap<>();
                HashMap<Integer, Long> hashMapSunrise = new HashMap<>();
                ArrayList<ForecastEntry> dailyArrayList = dailyForecast.getData();
                Calendar calendarDaily = Calendar.getInstance(TimeZone.getTimeZone(location2.getTimeZone()));
                // Builds lookups keyed by the DATE field that calendarDaily gives for each daily
                // entry's getTime value; a later entry with the same key overwrites an earlier
                // one.
                for (int i = 0; i < dailyArrayList.size(); i++) {
                    ForecastEntry daily = dailyArrayList.get(i);
                    calendarDaily.setTimeInMillis(daily.getTime());
                    int date = calendarDaily.get(Calendar.DATE);
                    hashMapSunrise.put(date, daily.getSunriseTime());
                    hashMapSunset.put(date, daily.getSunsetTime());
                }
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object object = jHourly.get(key);
                    if (object instanceof JSONObject) {
                        JSONObject jData = (JSONObject) object;
                        if (jData.has("unixtime")) {
                            JSONArray unixtimeArray = jData.getJSONArray("unixtime");
                            JSONArray mdata = jData.getJSONArray("windSpeed");
                            JSONArray mdwindDirectiondata = jData.getJSONArray("windDirection");
                            JSONArray popData = jData.getJSONArray("pop");
                            JSONArray hidata = jData.getJSONArray("relativeHumidity");
                            JSONArray itemdata = jData.getJSONArray("temperature");
                            JSONArray iconLinkArray = jData.getJSONArray("iconLink");
                            JSONArray weatherData = jData.getJSONArray("weather");
                            JSONArray mdcloudAmount = jData.getJSONArray("cloudAmount");
                            for (int i = 0; i < unixtimeArray.length(); i++) {
                                try {
                                    // The feed's own unixtime values are not used for timing. The
                                    // first hour is the current time, or the cached fetch time on
                                    // a fallback run, with the minutes set to zero (seconds and
                                    // milliseconds kept), and each later hour adds 3600000 ms. For
                                    // example 14:37 gives 14:00, then 15:00, then 16:00.
                                    if (!isFallback) {
                                        if (lastTime == 0) {
                                            lastTime = calendar.getTimeInMillis();
                                            calendar.setTimeInMillis(lastTime);
                                            calendar.set(Calendar.MINUTE, 0);
                                            lastTime = calendar.getTimeInMillis();
                                        } else {
                                            lastTime = lastTime + 3600000L;
                                        }
                                    } else {
                                        if (lastTime == 0) {
                                            lastTime = getCacheTime(location2);
                                            calendar.setTimeInMillis(lastTime);
                                            calendar.set(Calendar.MINUTE, 0);
                                            lastTime = calendar.getTimeInMillis();
                                        } else {
                                            lastTime = lastTime + 3600000L;
                                        }
                                    }

                                    calendarDaily.setTimeInMillis(lastTime);
                                    int d = calendarDaily.get(Calendar.DATE);

                                    calendarDaily.setTimeInMillis(calendarDaily.getTimeInMillis() + 86400000L);
                                    long sunset = 0L;
                                    // With no sunset or sunrise stored for the date, both bounds
                                    // stay 0, so any positive time is greater than sunset and
                                    // counts as night.
                                    if (hashMapSunset.containsKey(d)) {
                                        sunset = hashMapSunset.get(d);
                                    }
                                    long sunrise = 0L;
                                    if (hashMapSunrise.containsKey(d)) {
                                        sunrise = hashMapSunrise.get(d);
                                    }
                                    boolean isNight = lastTime > sunset || lastTime < sunrise;
                                    // mph to m/s
                                    double windSpeed = 0.44704 * mdata.getDouble(i);
                                    double cloudAmount = mdcloudAmount.getDouble(i);
                                    double windDirection = mdwindDirectiondata.getDouble(i);
                                    double pop = popData.getDouble(i);
                                    double humidity = hidata.getDouble(i);
                                    double temperature = itemdata.getDouble(i);

                                    String iconLink = iconLinkArray.getString(i);
                                    // The ".png" suffix is replaced by a constant string before
                                    // cleaning, and cleaning then strips every non-letter.
                                    iconLink = iconLink.replace(".png", PtGWduyGRYmXoa.ajKXDgnCTWktW);
                                    iconLink = cleanIconName(iconLink);
                                    // An empty name makes charAt throw, so that hour is skipped by
                                    // the catch below.
                                    String first = String.valueOf(iconLink.charAt(0));
                                    boolean replace = false;
                                    // icons with an "n" prefix are night icons
                                    if (isNight && !"n".equals(first)) {
                                        // Forces the icon to agree with isNight: a night hour
                                        // turns "sct" into "nsct", and a day hour turns "nbkn"
                                        // into "bkn".
                                        iconLink = "n" + iconLink;
                                        replace = true;
                                    } else if (!isNight && "n".equals(first)) {
                                        iconLink = iconLink.substring(1);
                                        replace = true;
                                    }
                                    if (WeatherIcons.metarShortIcons.containsKey(iconLink)) {
                                        iconLink = WeatherIcons.metarShortIcons.get(iconLink);
                                    }
                                    String weather;
                                    // When the icon was changed the feed's text may describe the
                                    // other half of the day, so the summary is taken from the
                                    // label for the new icon.
                                    if (replace) {
                                        weather = WeatherIcons.labelForIcon(iconLink);
                                    } else {
                                        weather = weatherData.getString(i);
                                    }
                                    ForecastEntry forecastEntry = new ForecastEntry();
                                    forecastEntry.setTime(lastTime / 1000);
                                    forecastEntry.setWindSpeed(windSpeed);
                                    forecastEntry.setCloudCover(cloudAmount);
                                    forecastEntry.setWindBearing(windDirection);
                                    forecastEntry.setPrecipProbability(pop);
                                    // Converts the percentage to a fraction, as in the observation
                                    // parser, before the heat index is computed.
                                    forecastEntry.setHumidity(humidity / 100);
                                    forecastEntry.setTemperature(temperature);
                                    forecastEntry.setApparentTemperature(WeatherUnits.heatIndex(forecastEntry.getTemperature(), forecastEntry.getHumidity()));
                                    forecastEntry.setIcon(iconLink);
                                    forecastEntry.setSummary(weather);
                                    forecastEntry.setDewPoint(WeatherUnits.apparentTemperature(forecastEntry.getTemperature(), forecastEntry.getHumidity()));
                                    try {
                                        forecastEntryArrayList.add(forecastEntry);
                                    } catch (Exception e) {
                                        continue;
                                    }
                                } catch (Exception e) {
                                    // an hour that cannot be parsed is skipped
                                }
                            }
                        }
                    }
                }
                hourlyForecast.setData(forecastEntryArrayList);
                return hourlyForecast;
            }

            // This layout has no per-hour catch except around the temperature, so a single bad
            // value fails the whole parse and returns null.
            JSONObject jData = jHourly.getJSONObject("vt1hourlyforecast");
            JSONArray processTimeArray = jData.getJSONArray("processTime");
            JSONArray temperatureArray = jData.getJSONArray("temperature");
            JSONArray precipPercentArray = jData.getJSONArray("precipPct");
            JSONArray uvIndexArray = jData.getJSONArray("uvIndex");
            JSONArray iconArray = jData.getJSONArray("icon");
            JSONArray windSpeedArray = jData.getJSONArray("windSpeed");
            JSONArray windDirectionArray = jData.getJSONArray("windDirDegrees");
            JSONArray phaseArray = jData.getJSONArray("phrase");
            JSONArray dayIndexArray = jData.getJSONArray("dayInd");
            JSONArray feelsLikeArray = jData.getJSONArray("feelsLike");

            hourlyForecast = new HourlyForecast();
            ArrayList<ForecastEntry> forecastEntryArrayList = new ArrayList<>();
            WeatherConfig.requireInstance().getRequestConfig();
            for (int i = 0; i < processTimeArray.length(); i++) {
                ForecastEntry forecastEntry = new ForecastEntry();
                // Times here are absolute timestamps with an offset, unlike the counted hours of
                // the first layout.
                long datetime = parseGmtTimestamp(processTimeArray.getString(i));
                String title = phaseArray.getString(i);
                double direction = windDirectionArray.getDouble(i);
                // km/h to m/s
                double speed = windSpeedArray.getDouble(i) * 0.277777778;
                // A missing temperature only leaves the entry's temperature unset; every other
                // field is still filled in.
                try {
                    double temperature = temperatureArray.getDouble(i);
                    forecastEntry.setTemperature(temperature);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                double pop = precipPercentArray.getDouble(i);
                double uvi = uvIndexArray.getDouble(i);
                double apparentTemp = feelsLikeArray.getDouble(i);
                String iconLink = iconArray.getString(i);
                // Icon codes with no entry in codeIconsA give null, and then no icon is set. A
                // mapped name is passed to mapIconName together with the night flag taken from
                // dayInd.
                iconLink = WeatherIcons.codeIconsA.get(iconLink);
                if (!TextUtils.isEmpty(iconLink)) {
                    String dayIndex = dayIndexArray.getString(i);
                    boolean isNight = isNightPeriod(dayIndex);
                    iconLink = mapIconName(iconLink, isNight);
                    forecastEntry.setIcon(iconLink);
                }
                forecastEntry.setTime(datetime);
                forecastEntry.setSummary(title);
                forecastEntry.setWindBearing(direction);
                forecastEntry.setWindSpeed(speed);
                forecastEntry.setPrecipProbability(pop);
                forecastEntry.setUvIndex(uvi);
                forecastEntry.setApparentTemperature(apparentTemp);
                forecastEntryArrayList.add(forecastEntry);
            }
            hourlyForecast.setData(forecastEntryArrayList);
            return hourlyForecast;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses text that ends in a colon-less offset such as "-0500" into seconds since the epoch,
     * and returns 0 when the text does not parse. Unlike parseIsoDateToUnix it does not rewrite
     * "-05:00" first.
     */
    public long parseGmtTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = sdf.parse(timestamp);
            long unixtime = date.getTime() / 1000L;
            return unixtime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads offset-free wall time in the location's zone: "T06:00:00" in a zone at UTC-5 gives
     * 11:00 UTC. DateFormat.parse stops at the end of the pattern, so trailing text is ignored,
     * and text that does not parse gives 0.
     */
    public long parseLocalTimestamp(Location2 location, String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            timestamp = timestamp.trim();
            sdf.setTimeZone(TimeZone.getTimeZone(location.getTimeZone()));
            Date date = sdf.parse(timestamp);
            long unixtime = date.getTime() / 1000L;
            return unixtime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A case-sensitive substring test, so "Night" does not match; a null index throws.
     */
    public boolean isNightPeriod(String dayIndex){
        return dayIndex.indexOf("night") != -1;
    }

    /**
     * Expects the bundle built by loadFromCache and parses it in this order: daily, hourly,
     * current, alerts. Missing daily data, a null current observation or an error in the
     * current-value check returns null. When isFallback is false each of these paths also calls
     * setFallback(true), so a fallback run never triggers itself again.
     */
    @Override
    public WeatherResult parseWeather(Location2 location2, String result, boolean isFallback) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jData = new JSONObject(result);
                // A bundle without this key throws; the outer catch returns null and requests
                // fallback.
                String jdailyStr = jData.getString("conditions_daily");
                if (!TextUtils.isEmpty(jdailyStr) || isFallback) {
                    JSONObject jDailyForecast = new JSONObject(jdailyStr);
                    WeatherResult weatherResult = new WeatherResult();

                    DailyForecast dailyForecast = parseDailyForecast(jDailyForecast, location2);
                    // At least one daily entry is required, because hourly day and night tests and
                    // the result's daily list depend on it.
                    if (dailyForecast != null && dailyForecast.getData() != null && dailyForecast.getData().size() >= 1) {
                        weatherResult.setDaily(dailyForecast);
                    } else {
                        if (!isFallback) {
                            setFallback(true);
                        }
                        return null;
                    }

                    String jhourlyStr = jData.getString("hourly");
                    // An empty hourly string passes null, so the hourly parse returns null and the
                    // current-value check below is skipped.
                    HourlyForecast hourlyForecast = parseHourlyForecast(location2, !TextUtils.isEmpty(jhourlyStr) ? new JSONObject(jhourlyStr) : null, isFallback, dailyForecast);
                    weatherResult.setHourly(hourlyForecast);

                    // The current observation sits inside the daily JSON under
                    // "currentobservation", so it is read from that object.
                    JSONObject jCurrent = jDailyForecast.getJSONObject("currentobservation");

                    CurrentWeather currentWeather = parseCurrentObservation(jCurrent, location2);
                    if (currentWeather == null) {
                        if (!isFallback) {
                            setFallback(true);
                        }
                        return null;
                    }

                    try {
                        ForecastEntry currentTemp = currentWeather.getData();
                        if (currentTemp != null && weatherResult.getHourly() != null && weatherResult.getHourly().getData() != null && weatherResult.getHourly().getData().size() > 0) {
                            boolean isWrongCurrentTemp = false;
                            ForecastEntry firstForecastEntry = weatherResult.getHourly().getData().get(0);

                            // The observation is replaced when its temperature is NaN, when it
                            // differs from the first hour by 2°C or more, or when its summary is
                            // "NA" or empty. For example 75°F (23.9°C) against 80°F (26.7°C) is a
                            // gap of 2.8, so it is replaced.
                            if (Double.isNaN(currentTemp.getTemperature()) || isTempMismatch(currentTemp.getTemperature(), firstForecastEntry.getTemperature())) {
                                isWrongCurrentTemp = true;
                            } else if ("NA".equalsIgnoreCase(currentTemp.getSummary()) || TextUtils.isEmpty(currentTemp.getSummary())) {
                                isWrongCurrentTemp = true;
                            }
                            // an unusable observation takes the values of the first hour
                            if (isWrongCurrentTemp) {
                                // The same entry object is changed in place, so its time,
                                // pressure, visibility and UV keep the observation's values.
                                ForecastEntry newCurrentTemp = currentWeather.getData();
                                newCurrentTemp.setWindSpeed(firstForecastEntry.getWindSpeed());
                                newCurrentTemp.setCloudCover(firstForecastEntry.getCloudCover());
                                newCurrentTemp.setWindBearing(firstForecastEntry.getWindBearing());
                                newCurrentTemp.setPrecipProbability(firstForecastEntry.getPrecipProbability());
                                newCurrentTemp.setHumidity(firstForecastEntry.getHumidity());
                                newCurrentTemp.setTemperature(firstForecastEntry.getTemperature());
                                newCurrentTemp.setApparentTemperature(firstForecastEntry.getApparentTemperature());
                                newCurrentTemp.setSummary(firstForecastEntry.getSummary());
                                newCurrentTemp.setIcon(firstForecastEntry.getIcon());
                                newCurrentTemp.setDewPoint(firstForecastEntry.getDewPoint());
                                currentWeather.setData(newCurrentTemp);
                            }
                        }
                    } catch (Exception e) {
                        if (!isFallback) {
                            setFallback(true);
                        }
                        return null;
                    }
                    weatherResult.setCurrent(currentWeather);
                    // Alerts are optional: any failure here drops every alert but still returns
                    // the rest of the result.
                    try {
                        boolean isWeatherAlert = jData.has("alert");
                        if (isWeatherAlert) {
                            JSONObject alertJson = new JSONObject(jData.getString("alert"));
                            JSONArray alertFeatures = alertJson.getJSONArray("features");
                            if (alertFeatures != null && alertFeatures.length() > 0) {
                                ArrayList<WeatherAlert> alerts = new ArrayList<>();
                                for (int i = 0; i < alertFeatures.length(); i++) {
                                    JSONObject json = alertFeatures.getJSONObject(i);
                                    JSONObject jProperties = json.getJSONObject("properties");
                                    WeatherAlert alert = new WeatherAlert();
                                    alert.setTitle(jProperties.getString(OVyhU.gAFh));
                                    alert.setDescription(jProperties.getString("description"));
                                    String effectiveStr = jProperties.getString("effective");
                                    String endsStr = jProperties.getString("ends");
                                    String eventStr = jProperties.getString("event");
                                    // Seconds are scaled to milliseconds; when parsing gives 0 the
                                    // raw text is stored instead of a time.
                                    long l = parseIsoDateToUnix(effectiveStr);
                                    long effective = l * 1000L;
                                    long ends = parseIsoDateToUnix(endsStr) * 1000L;
                                    if (effective != 0) {
                                        alert.setStartTime(effective);
                                    } else {
                                        alert.setStartText(effectiveStr);
                                    }
                                    if (ends != 0) {
                                        alert.setEndTime(ends);
                                    } else {
                                        alert.setEndText(endsStr);
                                    }
                                    // Only these two event names get ADVISORY; every other event
                                    // keeps the alert's default level.
                                    if ("Heat Advisory".equals(eventStr) || "Air Quality Alert".equals(eventStr)) {
                                        alert.setLevel(WeatherAlert.AlertLevel.ADVISORY);
                                    }
                                    alerts.add(alert);
                                }
                                weatherResult.setAlerts(alerts);
                            }
                        }
                    } catch (Exception e) {
                    }
                    weatherResult.setProvider(getProvider());
                    return weatherResult;
                }
                // Reached when the daily string is empty on a normal run: fallback is requested
                // and the method ends with null.
                if (!isFallback) {
                    setFallback(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (!isFallback) {
                    setFallback(true);
                }
                return null;
            }
        } else if (!isFallback) {
            setFallback(true);
        }
        return null;
    }

    /**
     * Despite its name it fetches from the network. The daily body is required. The hourly body
     * comes from NWS, or from the second source with the API key when the NWS body is empty. The
     * alert body is fetched without a check, and any problem with it is absorbed later in
     * parseWeather. Any exception returns null without touching the fallback flag.
     */
    @Override
    public WeatherResult loadFromCache(Location2 location) {
        String urlHourly = String.format(Locale.ENGLISH, "https://forecast.weather.gov/MapClick.php?lat=%s&lon=%s&FcstType=digitalJSON", location.getLatitude(), location.getLongitude());
        String urlDaily = String.format(Locale.ENGLISH, "https://forecast.weather.gov/MapClick.php?lat=%s&lon=%s&FcstType=json", location.getLatitude(), location.getLongitude());
        DebugLog.log("conditionDaily", "" + urlDaily);
        String urlAlert = String.format(Locale.ENGLISH, "https://api.weather.gov/alerts/active?point=%s,%s", location.getLatitude(), location.getLongitude());
        DebugLog.log("urlAlert", "" + urlAlert);
        try {
            String jDailyForecast = HttpClientHelper.getInstance().fetchBody(urlDaily);
            if (TextUtils.isEmpty(jDailyForecast)) {
                return null;
            }
            String jHourly = HttpClientHelper.getInstance().fetchBody(urlHourly);
            if (TextUtils.isEmpty(jHourly)) {
                jHourly = String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1hourlyforecast?apiKey=%s&format=json&units=e&language=en&geocode=%s,%s",
                        getApiKey(), location.getLatitude(), location.getLongitude());
                jHourly = HttpClientHelper.getInstance().fetchBody(jHourly);
                if (TextUtils.isEmpty(jHourly)) {
                    return null;
                }
            }
            String alert = HttpClientHelper.getInstance().fetchBody(urlAlert);

            JSONObject jWeatherInfo = new JSONObject();
            jWeatherInfo.put("conditions_daily", jDailyForecast);
            jWeatherInfo.put("hourly", jHourly);
            jWeatherInfo.put("alert", alert);

            String data = jWeatherInfo.toString();
            // The bundle is parsed as a normal run, and the raw string is saved only after a
            // successful parse, so cached data keeps the same layout parseWeather expects. A
            // failed parse sets the fallback flag to the configured setting.
            WeatherResult weatherResult = parseWeather(location, data, false);
            if (weatherResult != null) {
                saveCacheTime(location, System.currentTimeMillis());
                saveWeatherInfo(location, data);
            } else {
                setFallback(isFallbackEnabled());
            }
            return weatherResult;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Looks the key up on the first call and keeps it. An empty result is not kept, so the lookup
     * runs again on the next call.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(cachedApiKey)) {
            cachedApiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 0);
        }
        return cachedApiKey;
    }
}
