/*
 * Turns an Open-Meteo forecast response into a WeatherResult with current conditions, hourly
 * entries and daily entries. getHashedUrl downloads an alert body and the forecast body and wraps
 * them as two strings in one JSON object under "alert" and "data". parseWeather expects exactly
 * that wrapper, hands the daily, hourly and current sections to parseDaily, parseHourly and
 * parseCurrent, and attaches alerts afterwards. Each parser catches its own failures and returns
 * null, and parseWeather rejects the whole result if any section comes back null or empty.
 * Subclasses change only the request URL, the provider type and the fallback cache.
 */
package app.weather2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.DebugLog;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.WeatherIcons;
import com.luckycatlabs.sunrisesunset.dto.Location;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;

public class OpenMeteoProvider extends WeatherCache2 {

    private static OpenMeteoProvider instance;

    /**
     * Created on the first call for the default model; each subclass keeps its own instance.
     */
    public static OpenMeteoProvider getInstance() {
        if (instance == null) {
            instance = new OpenMeteoProvider();
        }
        return instance;
    }

    /**
     * Reads the "current" object. Numeric fields missing from the JSON stay NaN rather than zero,
     * so a missing value can be told apart later. A missing weather_code throws inside the try,
     * and the method then returns null, which makes parseWeather return null.
     */
    public CurrentWeather parseCurrent(Object object) {
        CurrentWeather currentWeather = null;
        try {
            if (object != null) {
                JSONObject jsonObject = (JSONObject) object;
                ForecastEntry forecastEntry = new ForecastEntry();
                double temp = Double.NaN;
                double wind_speed = Double.NaN;
                double wind_degree = Double.NaN;
                double pressure = Double.NaN;
                double humidity = Double.NaN;
                if (jsonObject.has("temperature_2m")) {
                    temp = getDoubleOrNaN(jsonObject, "temperature_2m");
                }
                if (jsonObject.has("wind_speed_10m")) {
                    wind_speed = getDoubleOrNaN(jsonObject, "wind_speed_10m");
                }
                if (jsonObject.has("wind_direction_10m")) {
                    wind_degree = getDoubleOrNaN(jsonObject, "wind_direction_10m");
                }
                if (jsonObject.has("surface_pressure")) {
                    pressure = getDoubleOrNaN(jsonObject, "surface_pressure");
                }
                if (jsonObject.has("relative_humidity_2m")) {
                    humidity = getDoubleOrNaN(jsonObject, "relative_humidity_2m");
                }

                forecastEntry.setTemperature(temp);
                forecastEntry.setTime(getLongOrZero(jsonObject, "time"));
                forecastEntry.setWindSpeed(wind_speed);
                forecastEntry.setWindBearing(wind_degree);
                // Open-Meteo gives relative humidity in percent, while entries store a fraction:
                // 65 becomes 0.65, and a missing value stays NaN because NaN / 100 is NaN.
                forecastEntry.setHumidity(humidity / 100);
                forecastEntry.setPressure(pressure);

                String weatherCode = jsonObject.getString("weather_code");
                boolean isDay;
                // Without is_day the entry is treated as daytime, so the day variant of the icon
                // is chosen.
                if (jsonObject.has("is_day")) {
                    isDay = jsonObject.getInt("is_day") != 0;
                } else {
                    isDay = true;
                }
                // The icon key is looked up with the code as a string, and both the summary and
                // the mapped icon derive from this one lookup.
                String icon = WeatherIcons.weatherApiCodes.get(weatherCode);
                forecastEntry.setSummary(WeatherIcons.labelForIcon(icon));
                // Reads the temperature and the fractional humidity already stored on the entry,
                // so it must run after the setters above.
                forecastEntry.setApparentTemperature(WeatherUnits.heatIndex(forecastEntry.getTemperature(), forecastEntry.getHumidity()));
                forecastEntry.setDewPoint(WeatherUnits.apparentTemperature(forecastEntry.getTemperature(), forecastEntry.getHumidity()));
                forecastEntry.setIcon(mapIconName(icon, !isDay));
                // The gust is always left NaN here, even when the response carries wind_gusts_10m.
                forecastEntry.setWindGust(Double.NaN);

                currentWeather = new CurrentWeather();
                currentWeather.setData(forecastEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentWeather;
    }

    /**
     * Builds one entry per element of the daily time array. Every daily array is required except
     * precipitation_probability_max; if one is missing, the code throws before the loop and the
     * method returns null. The arrays are indexed by the same i, so an index past the end of a
     * shorter array throws inside the per-day try and drops only that day.
     */
    public DailyForecast parseDaily(Object object, Location2 location) {
        DailyForecast dailyForecast = null;
        try {
            if (object != null) {
                JSONObject jsonObject = (JSONObject) object;
                JSONArray time = jsonObject.getJSONArray("time");
                JSONArray temperatureMax = jsonObject.getJSONArray("temperature_2m_max");
                JSONArray temperatureMin = jsonObject.getJSONArray("temperature_2m_min");
                JSONArray windMax = jsonObject.getJSONArray("windspeed_10m_max");
                JSONArray windDegree = jsonObject.getJSONArray("winddirection_10m_dominant");
                JSONArray code = jsonObject.getJSONArray("weather_code");
                JSONArray precipitation_sum = jsonObject.getJSONArray("precipitation_sum");
                JSONArray precipitation_probability_max = null;
                if (jsonObject.has("precipitation_probability_max"))
                    precipitation_probability_max = jsonObject.getJSONArray("precipitation_probability_max");
                ArrayList<ForecastEntry> list = new ArrayList<>();
                for (int i = 0; i < time.length(); i++) {
                    try {
                        ForecastEntry forecastEntry = new ForecastEntry();
                        forecastEntry.setTemperatureMax(temperatureMax.getDouble(i));
                        forecastEntry.setTemperatureMin(temperatureMin.getDouble(i));
                        forecastEntry.setTime(time.getLong(i));
                        // Values are read as strings because JSONArray.getString turns a JSON null
                        // into the text "null". That text is skipped, so the wind fields stay
                        // unset for such a day instead of failing the whole day.
                        String sWind = windMax.getString(i);
                        String sWindDegree = windDegree.getString(i);
                        if (!TextUtils.isEmpty(sWind) && !"null".equals(sWind)) {
                            forecastEntry.setWindSpeed(Double.parseDouble(sWind));
                        }
                        if (!TextUtils.isEmpty(sWindDegree) && !"null".equals(sWindDegree)) {
                            forecastEntry.setWindBearing(Double.parseDouble(sWindDegree));
                        }
                        // Sunrise and sunset are computed locally from the coordinates and the
                        // location's time zone; the response's sunrise and sunset arrays are not
                        // read. The calculator's millisecond values are divided by 1000 to match
                        // the second-based times used elsewhere.
                        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));
                        calendar1.setTimeInMillis(forecastEntry.getTime());
                        Location coordinates = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        SunriseSunsetCalculator dayBounds = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(location.getTimeZone()));
                        long start = dayBounds.getOfficialSunriseCalendarForDate(calendar1).getTimeInMillis();
                        long end = dayBounds.getOfficialSunsetCalendarForDate(calendar1).getTimeInMillis();
                        forecastEntry.setSunriseTime(start / 1000L);
                        forecastEntry.setSunsetTime(end / 1000L);
                        String strCode = code.getString(i);
                        String icon = WeatherIcons.weatherApiCodes.get(strCode);
                        // Daily icons always use the day variant, because the night flag is false.
                        icon = mapIconName(icon, false);
                        forecastEntry.setSummary(WeatherIcons.labelForIcon(icon));
                        forecastEntry.setIcon(icon);
                        String sPrecipitation = precipitation_sum.getString(i);
                        // Precipitation is kept only when the mapped icon is rainy or snowy. It
                        // goes to the rain amount if isRainy holds and to snow otherwise. For
                        // example, a rainy icon with sum "3.2" sets precipitation and rain amount
                        // to 3.2, while a day whose icon is neither rainy nor snowy stores nothing
                        // even with a sum of 0.4.
                        if (!TextUtils.isEmpty(sPrecipitation) && !"null".equals(sPrecipitation)) {
                            if (WeatherUnits.isRainy(forecastEntry) || WeatherUnits.isSnowy(forecastEntry)) {
                                forecastEntry.setPrecipitation(Double.parseDouble(sPrecipitation));
                                if (WeatherUnits.isRainy(forecastEntry)) {
                                    forecastEntry.setRainAmount(Double.parseDouble(sPrecipitation));
                                } else {
                                    forecastEntry.setSnowAmount(Double.parseDouble(sPrecipitation));
                                }
                            }
                        }
                        // The array can be absent from the response; the probability then stays
                        // unset for every day.
                        if (precipitation_probability_max != null) {
                            String sPrecipitationProb = precipitation_probability_max.getString(i);
                            if (!TextUtils.isEmpty(sPrecipitationProb) && !"null".equals(sPrecipitationProb)) {
                                forecastEntry.setPrecipProbability(Double.parseDouble(sPrecipitationProb));
                            }
                        }
                        list.add(forecastEntry);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // An empty list is still returned inside a forecast object; parseWeather is what
                // rejects it.
                dailyForecast = new DailyForecast();
                dailyForecast.setData(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dailyForecast;
    }

    /**
     * Builds hourly entries from the current hour onward, judged in the location's time zone.
     * Missing required arrays throw before the loop, and the method then returns null. Only
     * windgusts_10m and precipitation_probability may be absent.
     */
    public HourlyForecast parseHourly(Object object, Location2 location) {
        HourlyForecast hourlyForecast = null;
        try {
            if (object != null) {
                JSONObject jsonObject = (JSONObject) object;
                JSONArray time = jsonObject.getJSONArray("time");
                JSONArray relativehumidity_2m = jsonObject.getJSONArray("relativehumidity_2m");
                JSONArray winddirection = jsonObject.getJSONArray("winddirection_10m");
                JSONArray cloudcover = jsonObject.getJSONArray("cloudcover");
                JSONArray windspeed_10m = jsonObject.getJSONArray("windspeed_10m");
                JSONArray windgusts_10m = null;
                if (jsonObject.has("windgusts_10m"))
                    windgusts_10m = jsonObject.getJSONArray("windgusts_10m");
                JSONArray dewpoint_2m = jsonObject.getJSONArray("dewpoint_2m");
                JSONArray temperature_2m = jsonObject.getJSONArray("temperature_2m");
                JSONArray surface_pressure = jsonObject.getJSONArray("surface_pressure");
                JSONArray weather_code = jsonObject.getJSONArray("weather_code");
                JSONArray precipitation = jsonObject.getJSONArray("precipitation");
                JSONArray precipitation_probability = null;
                if (jsonObject.has("precipitation_probability"))
                    precipitation_probability = jsonObject.getJSONArray("precipitation_probability");
                JSONArray isday = jsonObject.getJSONArray("is_day");
                ArrayList<ForecastEntry> list = new ArrayList<>();
                // Takes a snapshot of now. The hour, minute and day of month are kept for the
                // half-hour rule below, and the calendar is then truncated to the start of the
                // current hour for the past-hour check.
                Calendar currentCalendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));
                int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                int minute = currentCalendar.get(Calendar.MINUTE);
                int day = currentCalendar.get(Calendar.DATE);
                currentCalendar.set(Calendar.MINUTE, 0);
                currentCalendar.set(Calendar.SECOND, 0);
                currentCalendar.set(Calendar.MILLISECOND, 0);

                // Despite its name, this calendar also uses the location's time zone, so its hour
                // and day compare directly with the snapshot above; the same calendar is reused
                // for every index.
                Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));
                for (int i = 0; i < time.length(); i++) {
                    try {
                        // The first null temperature ends the list, and later hours are not read
                        // at all. Other null fields only leave a value unset.
                        if ("null".equalsIgnoreCase(temperature_2m.getString(i)))
                            break;
                        ForecastEntry forecastEntry = new ForecastEntry();
                        long time_ms = time.getLong(i);
                        // Response times are Unix seconds, and Calendar needs milliseconds.
                        time_ms = time_ms * 1000;
                        utcCalendar.setTimeInMillis(time_ms);
                        long utc_hour = utcCalendar.get(Calendar.HOUR_OF_DAY);
                        long utc_day = utcCalendar.get(Calendar.DATE);

                        // Skip past hours, and the current hour once more than half of it has gone
                        if (utcCalendar.getTimeInMillis() < currentCalendar.getTimeInMillis()) {
                            continue;
                        }
                        // Example at 14:40 local time: the 13:00 entry falls before the truncated
                        // 14:00 and is skipped, 14:00 is skipped because 40 > 30 and the hour
                        // matches, and 15:00 is kept. At 14:20 the 14:00 entry is kept. Only the
                        // day of month is compared, not month or year.
                        if (!(day != utc_day)) {
                            if (minute > 30) {
                                if (utc_hour == hour) {
                                    continue;
                                }
                            }
                        }
                        // Stored back in seconds.
                        forecastEntry.setTime(time_ms / 1000);
                        forecastEntry.setTemperature(temperature_2m.getDouble(i));
                        if (!relativehumidity_2m.isNull(i)) {
                            forecastEntry.setHumidity(relativehumidity_2m.getDouble(i) / 100);
                        }
                        if (!winddirection.isNull(i)) {
                            forecastEntry.setWindBearing(winddirection.getDouble(i));
                        }
                        if (!cloudcover.isNull(i)) {
                            forecastEntry.setCloudCover(cloudcover.getDouble(i));
                        }
                        if (!windspeed_10m.isNull(i)) {
                            forecastEntry.setWindSpeed(windspeed_10m.getDouble(i));
                        }
                        if (windgusts_10m != null) {
                            windgusts_10m.isNull(i);
                        }
                        if (!dewpoint_2m.isNull(i)) {
                            forecastEntry.setDewPoint(dewpoint_2m.getDouble(i));
                        }
                        if (!surface_pressure.isNull(i)) {
                            forecastEntry.setPressure(surface_pressure.getDouble(i));
                        }

                        // An entry without a weather code is dropped entirely, even though its
                        // other fields were already filled.
                        String strWeatherCode = weather_code.getString(i);
                        if ("null".equals(strWeatherCode) || TextUtils.isEmpty(strWeatherCode))
                            continue;
                        String icon = WeatherIcons.weatherApiCodes.get(strWeatherCode);
                        forecastEntry.setSummary(WeatherIcons.labelForIcon(icon));
                        // A null or missing is_day value makes getInt throw, which drops only this
                        // entry through the per-entry catch.
                        boolean nightIcon = isday.getInt(i) == 0;
                        String mappedIcon = mapIconName(icon, nightIcon);
                        // Relies on the temperature and humidity already stored on this entry.
                        forecastEntry.setApparentTemperature(WeatherUnits.heatIndex(forecastEntry.getTemperature(), forecastEntry.getHumidity()));
                        if (!precipitation.isNull(i)) {
                            forecastEntry.setPrecipitation(precipitation.getDouble(i));
                        }
                        forecastEntry.setIcon(mappedIcon);
                        // As in parseDaily, the hourly precipitation is copied to the rain or snow
                        // amount only when the mapped icon is rainy or snowy. That is why the icon
                        // must be set before this check.
                        if (WeatherUnits.isRainy(forecastEntry) || WeatherUnits.isSnowy(forecastEntry)) {
                            double precipitationAmount = forecastEntry.getPrecipitation();
                            forecastEntry.setPrecipitation(precipitationAmount);
                            if (WeatherUnits.isRainy(forecastEntry)) {
                                forecastEntry.setRainAmount(precipitationAmount);
                            } else {
                                forecastEntry.setSnowAmount(precipitationAmount);
                            }
                        }
                        if (precipitation_probability != null) {
                            if (!precipitation_probability.isNull(i)) {
                                forecastEntry.setPrecipProbability(precipitation_probability.getDouble(i));
                            }
                        }
                        // Only entries that passed every skip and parsed without an exception
                        // reach the list; a failure in one hour does not stop the later hours.
                        list.add(forecastEntry);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                hourlyForecast = new HourlyForecast();
                hourlyForecast.setData(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hourlyForecast;
    }

    /**
     * Expects the wrapper built by getHashedUrl, whose "data" value is the forecast response held
     * as a string; hence the second JSONObject parse. Sections are parsed in the order daily,
     * hourly, current, and the first empty or null one makes the method return null, so a returned
     * result always has all three. Any JSON error outside the alert block also yields null.
     */
    @Override
    public WeatherResult parseWeather(Location2 location, String data, boolean includeAlert) {
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }
            JSONObject json = new JSONObject(data);
            final WeatherResult model = new WeatherResult();
            JSONObject jsonData = new JSONObject(json.getString("data"));
            JSONObject dataDaily = jsonData.getJSONObject("daily");
            DailyForecast dailyForecast = parseDaily(dataDaily, location);
            if (dailyForecast == null || dailyForecast.getData().isEmpty()) return null;
            JSONObject dataHourly = jsonData.getJSONObject("hourly");
            HourlyForecast hourlyForecast = parseHourly(dataHourly, location);
            if (hourlyForecast == null || hourlyForecast.getData().isEmpty()) return null;
            JSONObject dataCurrent = jsonData.getJSONObject("current");
            CurrentWeather currentWeather = parseCurrent(dataCurrent);
            if (currentWeather == null) {
                return null;
            }
            model.setCurrent(currentWeather);
            model.setHourly(hourlyForecast);
            model.setDaily(dailyForecast);
            model.setProvider(getProvider());
            // Alert parsing has its own catch, so a malformed alert body still returns the
            // forecast, without alerts.
            try {
                if (json.has("alert")) {
                    JSONObject dataAlerts = new JSONObject(json.getString("alert"));
                    // A non-null vt1alerts object selects the WeatherChannelProvider format;
                    // otherwise an alerts array selects the OpenWeatherMapProvider format. With
                    // neither key, no alerts are set.
                    if (dataAlerts.has("vt1alerts") && !dataAlerts.isNull("vt1alerts")) {
                        JSONObject dataAlertVt1 = dataAlerts.getJSONObject("vt1alerts");
                        model.setAlerts(WeatherChannelProvider.parseAlerts(dataAlertVt1));
                    } else if (dataAlerts.has("alerts")) {
                        JSONArray alertsArray = dataAlerts.getJSONArray("alerts");
                        model.setAlerts(OpenWeatherMapProvider.parseAlerts(alertsArray));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return model;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Supplies a cached result in place of a live one. DwdProvider replaces this source, and
     * EcmwfProvider keeps it.
     */
    @Override
    public WeatherResult fetchFallback(Location2 location) {
        return WeatherChannelProvider.getInstance().loadFromCache(location);
    }

    @Override
    public String buildUrl(Location2 location) {
        // Requests the default model with Fahrenheit temperatures, wind in metres per second,
        // Unix-second timestamps and 16 days. Every key the parsers read with getJSONArray or
        // getString must appear in these field lists, or that section fails to parse and the whole
        // result becomes null.
        String baseUrl = "https://api.open-meteo.com/v1/forecast?latitude=%s&longitude=%s" +
                "&hourly=temperature_2m,is_day,precipitation_probability,relativehumidity_2m,dewpoint_2m,surface_pressure,precipitation,weather_code,cloudcover,windspeed_10m,winddirection_10m,windgusts_10m" +
                "&daily=weather_code,precipitation_probability_max,temperature_2m_max,temperature_2m_min,sunrise,sunset,precipitation_sum,windspeed_10m_max,winddirection_10m_dominant" +
                "&current=temperature_2m,relative_humidity_2m,is_day,weather_code,surface_pressure,wind_speed_10m,wind_direction_10m,wind_gusts_10m" +
                "&temperature_unit=fahrenheit&windspeed_unit=ms&timeformat=unixtime&forecast_days=16";
        String url = String.format(baseUrl, location.getLatitude(), location.getLongitude());
        DebugLog.log("url", url + "");
        return url;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.OPENMETEO;
    }

    /**
     * Despite the name, returns the raw payload rather than a hash or URL: the alert body and the
     * forecast body combined into the wrapper that parseWeather reads. An empty forecast body
     * returns null, while an empty alert body does not.
     */
    @Override
    public String getHashedUrl(Location2 location) {
        try {
            // The alert request goes through WeatherChannelProvider's URL builder and is made
            // before the forecast request.
            String alertData = HttpClientHelper.getInstance().fetchBody(WeatherChannelProvider.getInstance().buildAlertUrl(location));
            String currentData = HttpClientHelper.getInstance().fetchBody(buildUrl(location));
            if (TextUtils.isEmpty(currentData)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", currentData);
            // If alertData is null, Android's JSONObject.put removes the key instead of storing
            // it, so parseWeather then finds no "alert" key and skips alerts.
            jsonObject.put("alert", alertData);
            return jsonObject.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }
}
