/*
 * Turns an SMHI point-forecast JSON document into a WeatherResult that holds hourly entries, the
 * current conditions and per-day summaries, and adds alerts fetched from a second service.
 * buildUrl makes the forecast request URL. loadFromCache wraps the value from getHashedUrl
 * together with fetched alert data in one JSON object, passes it to parseWeather, and stores the
 * combined text only when parsing succeeds. parseWeather makes one pass over the time series,
 * filling hourly entries and several per-day maps keyed by day of month. A second pass then copies
 * the summed amounts and averaged winds onto the daily entries. Failures end in setFallback(true)
 * and a null result, and the saved first-day maximum temperature is shared with the cache base
 * class through getTempMaxForDay and saveTempMax.
 */
package app.weather2;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.mediation.ReportStrings;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import app.weather.ProviderType;
import app.weather.WeatherIcons;
import app.format.DebugLog;
import app.format.WeatherUnits;
import com.luckycatlabs.sunrisesunset.dto.Location;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

/**
 * A singleton provider that relies on WeatherCache2 for the cache, the saved maximum temperature
 * and the fallback flag.
 */
public class SmhiProvider extends WeatherCache2 {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static SmhiProvider mInstance;

    public static SmhiProvider getInstance() {
        if (mInstance == null) {
            mInstance = new SmhiProvider();
        }
        return mInstance;
    }

    /**
     * Parses a UTC timestamp such as "1970-01-01T00:01:40Z" into epoch seconds (100 here). Setting
     * the GMT zone makes the literal 'Z' be read as UTC. On a parse failure it prints the trace
     * and returns 0.
     */
    public long parseTimestamp(String data) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        try {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(data).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }


    @Override
    public WeatherResult parseWeather(Location2 location, String data, boolean store) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONArray timeSeries = null;
                if (jsonObject.has("timeSeries")) {
                    timeSeries = jsonObject.getJSONArray("timeSeries");
                } else {
                    timeSeries = new JSONObject(jsonObject.getString("forecast")).getJSONArray("timeSeries");
                }
                WeatherResult forecast = new WeatherResult();
                ArrayList<ForecastEntry> hourlyList = new ArrayList<>();
                ArrayList<ForecastEntry> dailyList = new ArrayList<>();
                // Per-day accumulators keyed by day of month. daysOfWeek holds one daily entry per
                // day, and iconsForDay counts symbols seen in daytime hours. dayTemps sums the
                // pmean value of rainy hours and nightTemps sums it for the other hours. The two
                // wind maps collect hourly values for later averaging.
                HashMap<Integer, ForecastEntry> daysOfWeek = new HashMap<>();
                HashMap<String, Integer> iconsForDay = new HashMap<>();
                HashMap<Integer, Double> dayTemps = new HashMap<>();
                HashMap<Integer, Double> nightTemps = new HashMap<>();
                HashMap<Integer, ArrayList<Double>> dailyWindSpeed = new HashMap<>();
                HashMap<Integer, ArrayList<Double>> dailyWindDegree = new HashMap<>();

                // Day of month of the first daily entry created. 0 means "not set yet", which is
                // safe because days of the month start at 1.
                int firstDay = 0;

                // A single calendar in the location's zone, repositioned for every entry and moved
                // forward a day within each iteration.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));
                for (int index = 0; index < timeSeries.length(); index++) {
                    // Every entry is parsed inside its own try block. A missing parameter causes a
                    // NullPointerException below, which skips the rest of that entry. An entry
                    // that fails after it was added to hourlyList still stays in the hourly list.
                    try {
                        JSONArray parameters = timeSeries.getJSONObject(index).getJSONArray("parameters");
                        JSONObject temp = null;
                        JSONObject windSpeed = null;
                        JSONObject winDegree = null;
                        JSONObject rain = null;
                        JSONObject cloudness = null;
                        JSONObject symbol = null;
                        JSONObject pressure = null;
                        JSONObject pmean = null;
                        // "t" is matched case-sensitively and the other names ignore case. If a
                        // name appears twice, the later parameter wins.
                        for (int i = 0; i < parameters.length(); i++) {
                            JSONObject jsonObjectParameter = parameters.getJSONObject(i);
                            String name = jsonObjectParameter.getString("name");
                            if ("t".equals(name)) {
                                temp = jsonObjectParameter;
                            } else if ("ws".equalsIgnoreCase(name)) {
                                windSpeed = jsonObjectParameter;
                            } else if ("wd".equalsIgnoreCase(name)) {
                                winDegree = jsonObjectParameter;
                            } else if ("r".equalsIgnoreCase(name)) {
                                rain = jsonObjectParameter;
                            } else if ("vis".equalsIgnoreCase(name)) {
                                cloudness = jsonObjectParameter;
                            } else if ("Wsymb2".equalsIgnoreCase(name)) {
                                symbol = jsonObjectParameter;
                            } else if ("msl".equalsIgnoreCase(name)) {
                                pressure = jsonObjectParameter;
                            } else if ("pmean".equalsIgnoreCase(name)) {
                                pmean = jsonObjectParameter;
                            }
                        }


                        // Only the first element of each parameter's "values" array is read.
                        double tempCel = temp.getJSONArray("values").getDouble(0);
                        double wsValue = windSpeed.getJSONArray("values").getDouble(0);
                        // A wind speed of zero or below becomes NaN, so that hour is left out of
                        // the daily wind average. For example, 0.0 becomes NaN.
                        if (wsValue <= 0) {
                            wsValue = Double.NaN;
                        }
                        double wdValue = winDegree.getJSONArray("values").getDouble(0);
                        double rValue = rain.getJSONArray("values").getDouble(0);
                        double pressureValue = pressure.getJSONArray("values").getDouble(0);
                        // km to miles
                        double cloudnessValue = cloudness.getJSONArray("values").getDouble(0) * 0.621371192d;
                        double pmeanValue = pmean.getJSONArray("values").getDouble(0);
                        String symbolValue = symbol.getJSONArray("values").getString(0);


                        // Turns a numeric symbol such as "3.0" into "3" so it matches the keys of
                        // WeatherIcons.codeIconsD. A symbol that is not numeric stays as it is.
                        try {
                            double weatherCode = Double.parseDouble(symbolValue);
                            if (!Double.isNaN(weatherCode)) {
                                symbolValue = String.valueOf((int) Double.parseDouble(symbolValue));
                            }
                        } catch (Exception ex) {
                        }
                        String time = timeSeries.getJSONObject(index).getString("validTime");

                        ForecastEntry hourlyItem = new ForecastEntry();
                        // The stored temperature is in Fahrenheit. Apparent temperature and heat
                        // index are derived from that Fahrenheit value and from the humidity set
                        // from rValue / 100, so an r of 80 gives 0.8.
                        hourlyItem.setTemperature(WeatherUnits.celsiusToFahrenheit(tempCel));
                        hourlyItem.setWindBearing(wdValue);
                        hourlyItem.setWindSpeed(wsValue);
                        hourlyItem.setHumidity(rValue / 100.0);
                        hourlyItem.setPressure(pressureValue);
                        hourlyItem.setUvIndex(Double.NaN);
                        hourlyItem.setVisibility(cloudnessValue);
                        hourlyItem.setApparentTemperature(WeatherUnits.apparentTemperature(hourlyItem.getTemperature(), hourlyItem.getHumidity()));
                        hourlyItem.setTime(parseTimestamp(time));
                        hourlyItem.setHeatIndex(WeatherUnits.heatIndex(hourlyItem.getTemperature(), hourlyItem.getHumidity()));
                        hourlyList.add(hourlyItem);
                        // Positions the shared calendar at the item's time to read the hour and
                        // the day of month used below.
                        calendar.setTimeInMillis(hourlyItem.getTime());
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        // Only hours 6 through 22 inclusive vote for the day's icon.
                        if (hour >= 6 && hour <= 22) {
                            if (iconsForDay.containsKey(symbolValue)) {
                                iconsForDay.put(symbolValue, iconsForDay.get(symbolValue) + 1);
                            } else {
                                iconsForDay.put(symbolValue, 1);
                            }
                        }

                        // The day is captured before the calendar is moved forward at the
                        // next-sunrise step, so it stays the key for this entry.
                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                        Location coords = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        SunriseSunsetCalculator dayBounds = new SunriseSunsetCalculator(coords, TimeZone.getTimeZone(location.getTimeZone()));
                        // Sunrise and sunset for the calendar's current date. Both are kept in
                        // milliseconds for the night test and stored in seconds on a new daily
                        // entry.
                        long midNightTime = dayBounds.getOfficialSunriseCalendarForDate(calendar).getTimeInMillis();
                        long midNightTimeLast = dayBounds.getOfficialSunsetCalendarForDate(calendar).getTimeInMillis();


                        // Moves to the next day to get its sunrise. A lenient Calendar rolls, for
                        // example, day 31 + 1 into the first day of the next month. The next
                        // iteration resets the calendar with setTimeInMillis.
                        calendar.set(Calendar.DAY_OF_MONTH, day + 1);
                        Location nextCoords = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        long finalTime = new SunriseSunsetCalculator(nextCoords, TimeZone.getTimeZone(location.getTimeZone())).getOfficialSunriseCalendarForDate(calendar).getTimeInMillis();
                        long targetHour = hourlyItem.getTime();

                        // night: outside today's sunrise..sunset and before the next sunrise
                        boolean isNightItem = (targetHour < midNightTime || targetHour >= midNightTimeLast) && targetHour < finalTime;
                        // Logs symbols that have no icon mapping. The lookup below then gets null
                        // for that symbol.
                        if (!WeatherIcons.codeIconsD.containsKey(symbolValue)) {
                            Log.e("icon", symbolValue + "");
                        }
                        String icon = WeatherIcons.codeIconsD.get(symbolValue);
                        icon = mapIconName(icon, isNightItem);
                        hourlyItem.setIcon(icon);
                        hourlyItem.setSummary(WeatherIcons.labelForIcon(hourlyItem.getIcon()));
                        // The hour's pmean value counts as rain or as snow depending on
                        // WeatherUnits.isRainy and is added to that day's matching sum. For
                        // example, rainy hours of 0.4 and 0.6 on the same day give a rain sum of
                        // 1.0.
                        boolean isRainy = WeatherUnits.isRainy(hourlyItem);
                        if (isRainy) {
                            hourlyItem.setRainAmount(pmeanValue);
                            if (!dayTemps.containsKey(day)) {
                                dayTemps.put(day, pmeanValue);
                            } else {
                                dayTemps.put(day, dayTemps.get(day) + pmeanValue);
                            }
                        } else {
                            hourlyItem.setSnowAmount(pmeanValue);
                            if (!nightTemps.containsKey(day)) {
                                nightTemps.put(day, pmeanValue);
                            } else {
                                nightTemps.put(day, nightTemps.get(day) + pmeanValue);
                            }
                        }

                        // Only non-NaN wind speeds are collected, so the daily average uses just
                        // the positive readings.
                        if (!Double.isNaN(hourlyItem.getWindSpeed())) {
                            if (!dailyWindSpeed.containsKey(day)) {
                                ArrayList<Double> listWind = new ArrayList<>();
                                listWind.add(hourlyItem.getWindSpeed());
                                dailyWindSpeed.put(day, listWind);
                            } else {
                                dailyWindSpeed.get(day).add(hourlyItem.getWindSpeed());
                            }
                        }

                        if (!Double.isNaN(hourlyItem.getWindBearing())) {
                            if (!dailyWindDegree.containsKey(day)) {
                                ArrayList<Double> listDegrees = new ArrayList<>();
                                listDegrees.add(hourlyItem.getWindBearing());
                                dailyWindDegree.put(day, listDegrees);
                            } else {
                                dailyWindDegree.get(day).add(hourlyItem.getWindBearing());
                            }
                        }

                        ForecastEntry forecastItem;
                        // The first hour seen for a day creates its daily entry with NaN
                        // placeholders, which the min/max checks below treat as "no value yet".
                        // The entry's time is the hour's time divided by 1000.
                        if (!daysOfWeek.containsKey(day)) {
                            forecastItem = new ForecastEntry();
                            forecastItem.setTemperatureMax(Double.NaN);
                            forecastItem.setTemperatureMin(Double.NaN);
                            forecastItem.setPrecipProbability(Double.NaN);
                            forecastItem.setTime(hourlyItem.getTime() / 1000);
                            forecastItem.setWindSpeed(Double.NaN);
                            forecastItem.setSunriseTime(midNightTime / 1000);
                            forecastItem.setSunsetTime(midNightTimeLast / 1000);

                            daysOfWeek.put(day, forecastItem);
                            if (firstDay == 0) {
                                firstDay = day;
                            }
                            dailyList.add(forecastItem);
                        } else {
                            forecastItem = daysOfWeek.get(day);
                            // a day dropped below before its first daytime hour comes back with it
                            if (!dailyList.contains(forecastItem)) {
                                dailyList.add(forecastItem);
                            }
                        }
                        // An hour with precipitation replaces the day's icon and summary, so the
                        // last precipitating hour of the day wins.
                        if (WeatherUnits.isPrecipitating(hourlyItem)) {
                            forecastItem.setIcon(hourlyItem.getIcon());
                            forecastItem.setSummary(hourlyItem.getSummary());
                        }

                        if (Double.isNaN(forecastItem.getTemperatureMax()) || hourlyItem.getTemperature() > forecastItem.getTemperatureMax()) {
                            // for the first day, keep the saved maximum unless it is exceeded
                            if (daysOfWeek.get(day).getTime() == daysOfWeek.get(firstDay).getTime()) {
                                // The first day compares against the maximum saved in the cache.
                                // If a saved 75 exceeds this hour's 72, the entry's maximum stays
                                // NaN and is filled from the saved value after the loop.
                                double tempHigh = getTempMaxForDay(location, forecastItem.getTime());
                                if (hourlyItem.getTemperature() > tempHigh || Double.isNaN(tempHigh)) {
                                    forecastItem.setTemperatureMax(hourlyItem.getTemperature());
                                    saveTempMax(location, (float) hourlyItem.getTemperature());
                                    saveTempMaxTime(location, forecastItem.getTime());
                                }
                            } else {
                                forecastItem.setTemperatureMax(hourlyItem.getTemperature());
                            }
                        }
                        // The minimum needs no cached value. NaN means unset, and any lower hourly
                        // temperature replaces it.
                        if (Double.isNaN(forecastItem.getTemperatureMin()) || hourlyItem.getTemperature() < forecastItem.getTemperatureMin()) {
                            forecastItem.setTemperatureMin(hourlyItem.getTemperature());
                        }

                        // Runs only while the day has no icon, which means no precipitating hour
                        // yet. It picks the symbol with the highest daytime count. Among equal
                        // counts, HashMap iteration order decides.
                        if (TextUtils.isEmpty(forecastItem.getIcon())) {
                            int max = 0;
                            String symbolMax = null;
                            for (String s : iconsForDay.keySet()) {
                                if (iconsForDay.get(s) > max) {
                                    max = iconsForDay.get(s);
                                    symbolMax = s;
                                }
                            }
                            if (!TextUtils.isEmpty(symbolMax)) {
                                // use the most frequent daytime symbol as the day's icon
                                icon = WeatherIcons.codeIconsD.get(symbolMax);
                                icon = mapIconName(icon, false);
                                forecastItem.setIcon(icon);
                                forecastItem.setSummary(WeatherIcons.labelForIcon(forecastItem.getIcon()));
                            } else if (!dailyList.isEmpty()) {
                                dailyList.remove(dailyList.size() - 1);
                            }

                            // Counts are cleared only here. Daytime hours counted after a day
                            // already has an icon therefore carry into the next day's vote.
                            iconsForDay.clear();
                        }
                    } catch (Exception ex) {
                        // entries that cannot be parsed are skipped
                    }
                }


                HourlyForecast hourlyForecast = new HourlyForecast();
                hourlyForecast.setData(hourlyList);
                forecast.setHourly(hourlyForecast);

                CurrentWeather currentWeather = new CurrentWeather();
                // The first hourly item serves as current weather. An empty hourly list throws
                // here, and the outer catch turns that into a null result with fallback.
                ForecastEntry currentForecastEntry = hourlyList.get(0);
                currentForecastEntry.setUvIndex(Double.NaN);
                currentWeather.setData(currentForecastEntry);
                forecast.setCurrent(currentWeather);

                DailyForecast dailyForecast = new DailyForecast();
                // fall back to the saved maximum for the first day
                if (Double.isNaN(dailyList.get(0).getTemperatureMax())) {
                    dailyList.get(0).setTemperatureMax(getTempMaxForDay(location, dailyList.get(0).getTime()));
                }
                // Second pass: recomputes each entry's day of month from its stored time and
                // attaches the summed rain and snow amounts, the mean wind speed and the averaged
                // wind bearing. For example, speeds 2, 4 and 6 average to 4.
                for (ForecastEntry entry : dailyList) {
                    calendar.setTimeInMillis(entry.getTime());
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    if (dayTemps.containsKey(day)) {
                        entry.setRainAmount(dayTemps.get(day));
                    }
                    if (nightTemps.containsKey(day)) {
                        entry.setSnowAmount(nightTemps.get(day));
                    }

                    if (dailyWindSpeed.containsKey(day)) {
                        double sum = 0;
                        ArrayList<Double> listSpeed = dailyWindSpeed.get(day);
                        for (Double di : listSpeed) {
                            sum += di;
                        }
                        entry.setWindSpeed(sum / listSpeed.size());
                    }

                    if (dailyWindDegree.containsKey(day)) {
                        entry.setWindBearing(WeatherUnits.averageWindDirection(dailyWindDegree.get(day)));
                    }
                }

                dayTemps.clear();
                nightTemps.clear();
                dailyWindSpeed.clear();
                dailyWindDegree.clear();

                dailyForecast.setData(dailyList);
                forecast.setDaily(dailyForecast);

                // A result without current, hourly or daily data counts as a failure and triggers
                // fallback.
                if (currentWeather.getData() == null || hourlyForecast.getData().size() == 0 || dailyForecast.getData().size() == 0) {
                    setFallback(true);
                    return null;
                } else {
                    // "Alert" holds the alert service's response as a string. A non-null
                    // "vt1alerts" object is parsed by WeatherChannelProvider, and otherwise an
                    // "alerts" array is parsed by OpenWeatherMapProvider. Failures here are only
                    // printed, and the forecast is still returned without alerts.
                    if (jsonObject.has("Alert")) {
                        try {
                            JSONObject alertObject = new JSONObject(jsonObject.getString("Alert"));
                            if (alertObject.has("vt1alerts") && !alertObject.isNull("vt1alerts")) {
                                forecast.setAlerts(WeatherChannelProvider.parseAlerts(alertObject.getJSONObject("vt1alerts")));
                            } else if (alertObject.has("alerts")) {
                                forecast.setAlerts(OpenWeatherMapProvider.parseAlerts(alertObject.getJSONArray("alerts")));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                forecast.setProvider(getProvider());
                return forecast;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setFallback(true);
        return null;
    }

    @Override
    public WeatherResult loadFromCache(Location2 location) {
        try {
            String url = getHashedUrl(location );
            // Without a value from getHashedUrl, it returns null before any alert request is made.
            if (TextUtils.isEmpty(url)) {
                setFallback(true);
                return null;
            }
            // The alert request uses WeatherChannelProvider's API key, units and language together
            // with the location's coordinates.
            String alertForecastUrl = String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s", WeatherChannelProvider.getInstance().getApiKey(), WeatherChannelProvider.getInstance().getUnits(), WeatherChannelProvider.getInstance().getLanguage(), location.getLatitude(), location.getLongitude());

            String alertData = HttpClientHelper.getInstance().fetchBody(alertForecastUrl );

            // Bundles the forecast value and the raw alert body into one object. This is the shape
            // parseWeather reads and the text that gets cached.
            JSONObject alterObject = new JSONObject();
            alterObject.put(ReportStrings.forecastType, url);
            alterObject.put("Alert", alertData);
            String data = alterObject.toString();
            WeatherResult forecastIo = parseWeather(location, data, false);
            if (forecastIo != null) {
                saveCacheTime(location, System.currentTimeMillis());
                saveWeatherInfo(location, data);
            } else {
                // isFallbackEnabled always returns true in this class, so this sets fallback on.
                setFallback(isFallbackEnabled());
            }

            return forecastIo;
        } catch (Exception e) {
            e.printStackTrace();
            setFallback(isFallbackEnabled());
        }
        return null;
    }

    @Override
    public String buildUrl(Location2 location ) {
        String smhiLon = String.valueOf(location.getLongitude());
        if (!TextUtils.isEmpty(smhiLon) && smhiLon.length() > 8) {
            smhiLon = smhiLon.substring(0, 8);
        }
        String smhiLat = String.valueOf(location.getLatitude());
        if (!TextUtils.isEmpty(smhiLat) && smhiLat.length() > 8) {
            smhiLat = smhiLat.substring(0, 8);
        }

        String requestUrl = String.format(Locale.ENGLISH, "https://opendata-download-metfcst.smhi.se/api/category/pmp3g/version/2/geotype/point/lon/%s/lat/%s/data.json", smhiLon, smhiLat);
        DebugLog.log("requestUrl", requestUrl + "");
        return requestUrl;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.SMHI;
    }

    @Override
    public boolean isFallbackEnabled() {
        return true;
    }
}
