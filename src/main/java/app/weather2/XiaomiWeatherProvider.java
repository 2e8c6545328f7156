/*
 * Fetches weather for a location from a remote service and turns its JSON into the app's current,
 * hourly, daily and alert models. getHashedUrl makes the network calls. It resolves the
 * coordinates to a location key, downloads the combined forecast, and returns the raw body,
 * switching to a secondary key when the primary one yields nothing usable. parseWeather decodes
 * that body. It parses the daily block first because its first two days supply the sunrise and
 * sunset times that decide day or night for the current and hourly entries. Temperatures are
 * stored in Fahrenheit and speeds in m/s, and a parse failure on data that did not come from the
 * cache sets the fallback flag.
 */
package app.weather2;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

/**
 * One shared instance serves all callers, so the two key fields below are looked up at most once
 * while they stay non-empty.
 */
public class XiaomiWeatherProvider extends WeatherCache2 {

    private static XiaomiWeatherProvider instance;
    /**
     * Both keys are filled lazily by their getters and reused for every later request on this
     * instance.
     */
    private String primaryKey;
    private String secondaryKey;

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static XiaomiWeatherProvider getInstance() {
        if (instance == null) {
            instance = new XiaomiWeatherProvider();
        }
        return instance;
    }

    /**
     * Takes a Fahrenheit temperature and humidity as a 0..1 fraction and returns Fahrenheit. The
     * humidity step reduces to 1 - humidity. Worked case: 86°F and 0.5 give 30°C and h = 0.5, so a
     * = 17.97, b = 1.355 (cubed 2.488) and c ≈ 0.0012. That makes 30 - 8.985 - 2.488 - 0.001 ≈
     * 18.53°C, which is returned as about 65.3°F.
     */
    public double calcFeelsLike(double temp, double humidity) {
        temp = (temp - 32) / 1.8; // change to C
        double a = 14.55 + 0.114 * temp;
        humidity = (1.0 - (humidity * 100 * 0.01));
        double b = (2.5 + 0.007 * temp) * humidity;
        double c = (15.9 + 0.117 * temp) * Math.pow(humidity, 14);
        return (temp - a * humidity - Math.pow(b, 3) - c) * 1.8 + 32;
    }

    /**
     * Expects the "current" object. Any missing key or type mismatch lands in the catch and yields
     * null, which parseWeather treats as a failed current block.
     */
    public CurrentWeather parseCurrent(Object input, Location2 location, boolean isNight) {
        if (input == null) return null;
        try {
            var json = (JSONObject) input;

            ForecastEntry entry = new ForecastEntry();

            // getDoubleOrNaN lets a missing value pass through as NaN, but the surrounding
            // getJSONObject call still throws if the wrapper object itself is absent.
            double temperature = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(json.getJSONObject("temperature"), "value"));
            double feelsLike = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(json.getJSONObject("feelsLike"), "value"));
            double pressure = getDoubleOrNaN(json.getJSONObject("pressure"), "value");
            double humidity = getDoubleOrNaN(json.getJSONObject("humidity"), "value");
            double visibility = getDoubleOrNaN(json.getJSONObject("visibility"), "value");
            // Metres to miles: 10000 m becomes about 6.21.
            if (!Double.isNaN(visibility)) visibility = visibility * 0.000621371192;
            // Unlike the fields above, wind uses getDouble, so a missing wind value aborts the
            // whole current parse.
            double windSpeed = json.getJSONObject("wind").getJSONObject("speed").getDouble("value");

            // Dividing by 3.6 turns km/h into m/s, so 36 becomes 10.
            windSpeed = windSpeed * 0.277777778;
            double windDir = json.getJSONObject("wind").getJSONObject("direction").getDouble("value");

            entry.setTemperature(temperature);
            // The service's own feels-like value goes to the apparent temperature. The locally
            // computed value below is used only when the service gives none.
            entry.setApparentTemperature(feelsLike);
            // The service sends percent, and entries store a fraction, so 65 becomes 0.65.
            // calcFeelsLike below relies on that fraction.
            entry.setHumidity(humidity / 100);
            entry.setUvIndex(getDoubleOrNaN(json, "uvIndex"));
            entry.setPressure(pressure);
            if (Double.isNaN(feelsLike))
                entry.setApparentTemperature(calcFeelsLike(entry.getTemperature(), entry.getHumidity()));
            entry.setVisibility(visibility);
            entry.setWindSpeed(windSpeed);
            entry.setWindBearing(windDir);


            // The condition code drives both the icon, via the code-to-resource map adjusted for
            // night, and the text label.
            String iconCode = json.getString("weather");
            String iconResId = WeatherIcons.codeIconsC.get(iconCode);
            entry.setIcon(mapIconName(iconResId, isNight));
            String desc = WeatherIcons.labelForCodeD(iconCode);
            entry.setSummary(desc);

            var timeStr = json.getString("pubTime");
            if (!TextUtils.isEmpty(timeStr)) {
                // pubTime is read with getString, so its absence throws. Only an empty value takes
                // the else branch.
                entry.setTime(parseTime(location, timeStr));
            } else {
                TimeZone tz = TimeZone.getTimeZone(location.getTimeZone());
                Calendar c = Calendar.getInstance(tz);
                // With no publish time, the entry is stamped with the present moment in epoch
                // seconds. The time zone does not change that instant.
                entry.setTime(c.getTimeInMillis() / 1000);
            }

            CurrentWeather current = new CurrentWeather();
            current.setData(entry);
            return current;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the "forecastDaily" object, whose sub-arrays are parallel and indexed by day. The
     * loop length comes from the temperature array. If any other array except precipitation is
     * shorter, getJSONObject throws and the whole method returns null.
     */
    public DailyForecast parseDaily(Object input, Location2 location) {
        try {
            var json = (JSONObject) input;
            JSONArray arrayTemp = json.getJSONObject("temperature").getJSONArray("value");
            JSONArray arraySummary = json.getJSONObject("weather").getJSONArray("value");
            JSONArray arrayWindSpeed = json.getJSONObject("wind").getJSONObject("speed").getJSONArray("value");
            JSONArray arrayWindDir = json.getJSONObject("wind").getJSONObject("direction").getJSONArray("value");
            JSONArray arraySunRiseSet = json.getJSONObject("sunRiseSet").getJSONArray("value");
            JSONArray arrayPrecProb = json.getJSONObject("precipitationProbability").getJSONArray("value");

            DailyForecast daily = new DailyForecast();
            ArrayList<ForecastEntry> entries = new ArrayList<>();

            JSONObject dayWind;
            JSONObject dayWindDir;
            JSONObject daySummary;
            JSONObject temperatures;
            JSONObject sunrisetime;

            for (int i = 0; i < arrayTemp.length(); i++) {
                ForecastEntry entry = new ForecastEntry();
                sunrisetime = arraySunRiseSet.getJSONObject(i);
                dayWind = arrayWindSpeed.getJSONObject(i);
                dayWindDir = arrayWindDir.getJSONObject(i);
                daySummary = arraySummary.getJSONObject(i);
                temperatures = arrayTemp.getJSONObject(i);

                // Each day's timestamp is its sunrise, in epoch seconds. parseHourly later
                // compares hours against these sunrise and sunset values.
                var sunrise = parseTime(location, sunrisetime.getString("from"));
                entry.setTime(sunrise);
                entry.setSunriseTime(sunrise);
                entry.setSunsetTime(parseTime(location, sunrisetime.getString("to")));
                // "from" holds the daytime value and "to" the night value. A missing speed stays
                // NaN after scaling, which the wind checks below rely on.
                double windFromValue = getDoubleOrNaN(dayWind, "from") * 0.277777778;
                double windToValue = getDoubleOrNaN(dayWind, "to") * 0.277777778;
                double windDirFromValue = getDoubleOrNaN(dayWindDir, "from");
                double windDirToValue = getDoubleOrNaN(dayWindDir, "to");
                entry.setWindBearing(windDirFromValue);
                entry.setWindSpeed(windFromValue);
                // For temperature, "from" is the day's low and "to" its high.
                entry.setTemperatureMin(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(temperatures, "from")));
                entry.setTemperatureMax(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(temperatures, "to")));

                // Precipitation may cover fewer days than the temperatures, so later days just
                // keep the entry's default.
                if (i < arrayPrecProb.length())
                    entry.setPrecipProbability(arrayPrecProb.getDouble(i));

                // The daytime code alone picks the icon, which is never marked as night. The night
                // code only feeds the night summary text.
                String daySummaryValue = daySummary.getString("from");
                String nightSummaryValue = daySummary.getString("to");
                String desc = WeatherIcons.labelForCodeD(daySummaryValue);
                String nightDesc = WeatherIcons.labelForCodeD(nightSummaryValue);
                String iconResId = WeatherIcons.codeIconsC.get(daySummaryValue);
                entry.setIcon(mapIconName(iconResId, false));

                // daily temp
                Context context = WeatherConfig.requireInstance().getContext();
                // Builds text like "<label>. <day-temp label> <max>". The wind sentence is
                // appended only for a positive, non-NaN speed.
                desc = desc + ". " + context.getString(StringRes.labelDayTemp) + " " + WeatherUnits.formatTemperature(entry.getTemperatureMax());

                // daily wind
                if (!Double.isNaN(windFromValue) && windFromValue > 0) {
                    String windDirNowName = WeatherUnits.windDirectionName(context, windDirFromValue).toLowerCase();
                    String windStr = WeatherUnits.formatWind(windFromValue);
                    desc += ". " + context.getString(StringRes.labelWindDetail, windDirNowName, windStr) + ". ";
                }

                // nightly temp
                nightDesc = nightDesc + ". " + context.getString(StringRes.labelNightTemp) + " " + WeatherUnits.formatTemperature(entry.getTemperatureMin());

                // nightly wind
                if (!Double.isNaN(windToValue) && windToValue > 0) {
                    String windDirNowName = WeatherUnits.windDirectionName(context, windDirToValue).toLowerCase();
                    String windStr = WeatherUnits.formatWind(windToValue);
                    nightDesc += ". " + context.getString(StringRes.labelWindDetail, windDirNowName, windStr) + ". ";
                }

                entry.setSummary(desc);
                entry.setNightSummary(nightDesc);
                entries.add(entry);
            }
            daily.setData(entries);
            return daily;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects the "forecastHourly" object. today and tomorrow must be the first two daily entries,
     * because their sunrise and sunset times decide the night flag for each hour.
     */
    public HourlyForecast parseHourly(Object input, Location2 location, ForecastEntry today, ForecastEntry tomorrow) {
        try {
            var json = (JSONObject) input;
            var arrayTemp = json.getJSONObject("temperature").getJSONArray("value");
            var arraySummary = json.getJSONObject("weather").getJSONArray("value");
            var arrayWindSpeed = json.getJSONObject("wind").getJSONArray("value");

            // The first hour's time comes from the temperature block's pubTime, and each later
            // index is assumed to lie exactly one hour further on.
            long start = parseTime(location, json.getJSONObject("temperature").getString("pubTime"));

            HourlyForecast hourly = new HourlyForecast();
            ArrayList<ForecastEntry> entries = new ArrayList<>();

            for (int i = 0; i < arrayTemp.length(); i++) {
                // A failing row is dropped on its own, so the forecast can be shorter than the
                // temperature array. If today or tomorrow is null, every row fails and the result
                // is an empty list.
                try {
                    // The step comes before reading the wind row, so a row that fails at that
                    // read still advances the time for the rows after it.
                    if (i > 0) {
                        start += 3600;
                    }

                    JSONObject hourlyDetail = arrayWindSpeed.getJSONObject(i);

                    ForecastEntry entry = new ForecastEntry();
                    entry.setTime(start);
                    // Each wind row is an object carrying both "direction" and "speed", unlike the
                    // separate arrays of the daily block.
                    entry.setWindBearing(getDoubleOrNaN(hourlyDetail, "direction"));
                    entry.setWindSpeed(getDoubleOrNaN(hourlyDetail, "speed") * 0.277777778);
                    entry.setTemperature(WeatherUnits.celsiusToFahrenheit(arrayTemp.getDouble(i)));
                    // Hourly data has no feels-like value, so it is derived from the Fahrenheit
                    // temperature and the m/s wind speed.
                    entry.setApparentTemperature(WeatherUnits.windChill(entry.getTemperature(), entry.getWindSpeed()));
                    var hourTime = entry.getTime();
                    // Night covers hours before today's sunrise, from today's sunset to tomorrow's
                    // sunrise, and after tomorrow's sunset.
                    boolean isNight = hourTime < today.getSunriseTime() || (hourTime > today.getSunsetTime() && hourTime < tomorrow.getSunriseTime()) || hourTime > tomorrow.getSunsetTime();

                    // Worked case: with sunrise at 06:00 and sunset at 18:00 today, a 20:00 row
                    // falls between today's sunset and tomorrow's sunrise, so it gets the night
                    // icon.
                    var hourSummaryStr = arraySummary.getString(i);

                    String iconResId = WeatherIcons.codeIconsC.get(hourSummaryStr);
                    entry.setIcon(mapIconName(iconResId, isNight));
                    var desc = WeatherIcons.labelForCodeD(hourSummaryStr);
                    entry.setSummary(desc);
                    entries.add(entry);
                } catch (Exception ignored) {
                }
            }
            hourly.setData(entries);
            return hourly;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The request URLs are built and fetched inside getHashedUrl, so no single URL is returned
     * here.
     */
    @Override
    public String buildUrl(Location2 location) {
        return null;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.TODAY_WEATHER;
    }

    /**
     * Returns the downloaded forecast body, not a URL. Any exception that escapes, including a
     * failed secondary-key lookup or a network error, sets the fallback flag and yields null.
     */
    @Override
    public String getHashedUrl(Location2 location) {
        try {
            String body;
            // The key string is inserted verbatim as the last part of the query string.
            String statingPlace = String.format(Locale.ENGLISH, "https://weatherapi.market.xiaomi.com/wtr-v3/location/city/geo?latitude=%s&longitude=%s&%s", location.getLatitude(), location.getLongitude(), getPrimaryKey());
            body = HttpClientHelper.getInstance().fetchBody(statingPlace);
            double latitude = 0;
            double longitude = 0;
            String locationKey = null;
            try {
                // Only the first match is used. Its latitude and longitude replace the caller's
                // coordinates in the forecast request.
                var obj = new JSONArray(body).getJSONObject(0);
                latitude = obj.getDouble("latitude");
                longitude = obj.getDouble("longitude");
                locationKey = obj.getString("locationKey");
            } catch (Exception ignored) {
            }

            // retry the location lookup with the second key
            if (TextUtils.isEmpty(locationKey)) {
                statingPlace = String.format(Locale.ENGLISH, "https://weatherapi.market.xiaomi.com/wtr-v3/location/city/geo?latitude=%s&longitude=%s&%s", location.getLatitude(), location.getLongitude(), getSecondaryKey());
                body = HttpClientHelper.getInstance().fetchBody(statingPlace);
                var obj = new JSONArray(body).getJSONObject(0);
                latitude = obj.getDouble("latitude");
                longitude = obj.getDouble("longitude");
                locationKey = obj.getString("locationKey");
            }

            statingPlace = String.format(Locale.ENGLISH, "https://weatherapi.market.xiaomi.com/wtr-v3/weather/all?latitude=%s&longitude=%s&locationKey=%s&%s", latitude, longitude, locationKey, getPrimaryKey());
            body = HttpClientHelper.getInstance().fetchBody(statingPlace);
            try {
                JSONObject json = new JSONObject(body);
                JSONObject json2 = json.getJSONObject("forecastHourly");
                // An empty pubTime or the literal text "null" marks the hourly data as unusable,
                // and the request is repeated with the secondary key. That second body is returned
                // without the same check.
                String hourlyTime = json2.getJSONObject("temperature").getString("pubTime");
                if (TextUtils.isEmpty(hourlyTime) || "null".equals(hourlyTime)) {
                    statingPlace = String.format(Locale.ENGLISH, "https://weatherapi.market.xiaomi.com/wtr-v3/weather/all?latitude=%s&longitude=%s&locationKey=%s&%s", latitude, longitude, locationKey, getSecondaryKey());
                    body = HttpClientHelper.getInstance().fetchBody(statingPlace);
                }
            } catch (Exception ignored) {
                // A body that cannot be parsed or lacks the hourly block also triggers the
                // secondary-key request.
                statingPlace = String.format(Locale.ENGLISH, "https://weatherapi.market.xiaomi.com/wtr-v3/weather/all?latitude=%s&longitude=%s&locationKey=%s&%s", latitude, longitude, locationKey, getSecondaryKey());
                body = HttpClientHelper.getInstance().fetchBody(statingPlace);
            }

            return body;
        } catch (Exception e) {
            setFallback(true);
            return null;
        }
    }

    /**
     * Returns the other provider's cached result for this location and makes no new request.
     */
    @Override
    public WeatherResult fetchFallback(Location2 location) {
        return OpenWeatherMapProvider.getInstance().loadFromCache(location);
    }

    /**
     * ApiUtils.getKey is consulted again on each call while the stored key is empty or null.
     */
    public String getPrimaryKey() {
        if (TextUtils.isEmpty(primaryKey)) {
            primaryKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 11);
        }
        return primaryKey;
    }

    public String getSecondaryKey() {
        if (TextUtils.isEmpty(secondaryKey)) {
            secondaryKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 15);
        }
        return secondaryKey;
    }

    /**
     * Keeps the first 19 characters, such as "2024-05-01T14:00:00" from
     * "2024-05-01T14:00:00+08:00", and reads them in the location's time zone. A shorter or null
     * string throws past the ParseException catch to the caller. An unparseable one returns 0.
     */
    public long parseTime(Location2 location, String strTime) {
        // A new formatter is created per call because each call sets its own time zone on it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            strTime = strTime.trim();
            strTime = strTime.substring(0, 19);
            sdf.setTimeZone(TimeZone.getTimeZone(location.getTimeZone()));
            Date dateObj = sdf.parse(strTime);
            return dateObj.getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public WeatherResult parseWeather(Location2 location, String tempData, boolean loadedCache) {
        if (TextUtils.isEmpty(tempData)) {
            return null;
        }
        try {
            WeatherResult result = new WeatherResult();
            JSONObject json = new JSONObject(tempData);
            JSONObject current = json.getJSONObject("current");
            JSONObject hourly = json.getJSONObject("forecastHourly");
            DailyForecast daily = parseDaily(json.getJSONObject("forecastDaily"), location);
            // Daily data is required in every case, because later steps read its first two
            // entries.
            if (daily != null && daily.getData().size() > 0) {
                result.setDaily(daily);
            } else {
                if (!loadedCache) setFallback(true);
                return null;
            }

            var today = daily.getData().get(0);
            var tomorrow = daily.getData().get(1);

            // set is day or night
            var sunrise = today.getSunriseTime();
            var sunset = today.getSunsetTime();
            var isNight = false;
            long now = System.currentTimeMillis();
            // Night means before sunrise or from sunset onward, with both sides in epoch milliseconds.
            if (now < sunrise || now >= sunset) {
                isNight = true;
            }
            var currentWeather = parseCurrent(current, location, isNight);
            if (currentWeather != null) {
                result.setCurrent(currentWeather);
            } else if (!loadedCache) {
                setFallback(true);
                return null;
            }

            // Runs after the daily parse because it takes the first two days as its day/night
            // reference.
            var hourlyWeather = parseHourly(hourly, location, today, tomorrow);
            if (hourlyWeather != null) {
                result.setHourly(hourlyWeather);
            } else if (!loadedCache) {
                setFallback(true);
                return null;
            }

            // Parse alerts (if present)
            if (json.has("alerts")) {
                // Alerts are added only after every item parses, so one bad alert drops them all
                // without affecting the rest of the result.
                try {
                    JSONArray alertsArray = json.getJSONArray("alerts");
                    ArrayList<WeatherAlert> alerts = new ArrayList<>();
                    for (int i = 0; i < alertsArray.length(); i++) {
                        WeatherAlert alert = new WeatherAlert();
                        JSONObject alertObj = alertsArray.getJSONObject(i);
                        alert.setTitle(alertObj.getString("title"));
                        alert.setDescription(alertObj.getString("detail"));
                        alert.setStartText(alertObj.getString("pubTime"));
                        alerts.add(alert);
                    }
                    result.setAlerts(alerts);
                } catch (Exception ignored) {
                }
            }

            // Only JSONException is caught below. Other runtime exceptions raised in this method
            // reach the caller.
            result.setProvider(getProvider());
            return result;

        } catch (JSONException e) {
            e.printStackTrace();
            if (!loadedCache) setFallback(true);
        }
        return null;
    }

}
