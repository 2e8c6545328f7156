/*
 * Builds a WeatherResult from three raw bodies: the current observation, the forecast and an
 * alerts feed. getHashedUrl fetches them and packs them as strings into one JSON object under
 * observation, forecast and alert. parseWeather unpacks that object and sends the observation to
 * parseCurrentConditions and the same forecast body to both parseDailyList and
 * parseHourlyForecast. It then fills gaps in the current entry and the daily wind from the hourly
 * data. When parsing fresh data, most failures set the fallback flag and yield null, and service
 * text is used as the summary only for languages listed in supportedLanguages.
 */
package app.weather2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import app.libversion.Uzi.UAEEmsAF;

import app.format.DebugLog;
import app.format.WeatherUnits;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

public class MeteoFranceProvider extends WeatherCache2 {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static MeteoFranceProvider instance;
    /**
     * Key kept after the first non-empty getApiKey lookup.
     */
    private String apiKey;
    /**
     * App languages whose summaries come from the service's desc field. Every request asks for
     * French text, so only fr is listed; other languages get labels from
     * WeatherIcons.labelForIcon.
     */
    public static HashMap<String, String> supportedLanguages = new HashMap<>();

    static {
        supportedLanguages.put("fr", "fr");
    }

    public static MeteoFranceProvider getInstance() {
        if (instance == null) {
            instance = new MeteoFranceProvider();
        }
        return instance;
    }

    /**
     * object must be the observation body as a JSON string. Temperature and wind values go through
     * getDoubleOrNaN, so missing numbers become NaN. A missing updated_on, observation or wind
     * object throws and yields null. Feels-like is computed with windChill from the converted
     * temperature and the wind speed.
     */
    public CurrentWeather parseCurrentConditions(Object object) {
        try {
            CurrentWeather currentWeather = new CurrentWeather();
            JSONObject jsonObject = new JSONObject((String) object);
            long updatedOn = jsonObject.getLong("updated_on");
            JSONObject observation = jsonObject.getJSONObject("observation");
            double temperature = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(observation, "T"));
            double windSpeed = getDoubleOrNaN(observation.getJSONObject("wind"), "speed");
            double windDirection = getDoubleOrNaN(observation.getJSONObject("wind"), "direction");
            double feelsLike = WeatherUnits.windChill(temperature, windSpeed);
            ForecastEntry entry = new ForecastEntry();
            entry.setTemperature(temperature);
            // UV is not read from this body, so NaN marks it as missing.
            entry.setUvIndex(Double.NaN);
            entry.setWindSpeed(windSpeed);
            entry.setWindBearing(windDirection);
            entry.setApparentTemperature(feelsLike);
            entry.setTime(updatedOn);
            try {
                String icon = observation.getJSONObject("weather").getString("icon");
                // Codes longer than four characters lose the text bis, so p12bis becomes p12. The
                // result is swapped for its pCodeIcons entry when one exists and kept as is
                // otherwise.
                if (icon.length() > 4) {
                    icon = icon.replace("bis", "");
                }
                if (WeatherIcons.pCodeIcons.containsKey(icon)) {
                    icon = WeatherIcons.pCodeIcons.get(icon);
                }
                // The summary is the service text when the app language is listed, otherwise a
                // label derived from the mapped icon.
                String summary = supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())
                        ? observation.getJSONObject("weather").getString("desc") : WeatherIcons.labelForIcon(icon);
                entry.setIcon(icon);
                entry.setSummary(summary);
            } catch (Exception e) {
                // the weather block is optional
            }
            // If the weather block failed, icon and summary are still empty here, and parseWeather
            // later copies them from the first hourly entry.
            currentWeather.setData(entry);
            return currentWeather;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * object must be the forecast body as a JSON string containing daily_forecast. A failure
     * inside one day's weather12H handling drops only that day. A missing T, precipitation or sun
     * object, or a missing dt, throws for the whole list and returns null.
     */
    public DailyForecast parseDailyList(Object object) {
        try {
            DailyForecast dailyForecast = new DailyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            JSONArray jsonArray = new JSONObject((String) object).getJSONArray("daily_forecast");
            for (int i = 0; i < jsonArray.length(); i++) {
                ForecastEntry entry = new ForecastEntry();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                double tempMax = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(jsonObject.getJSONObject("T"), "max"));
                double tempMin = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(jsonObject.getJSONObject("T"), "min"));
                double precipitation = getDoubleOrNaN(jsonObject.getJSONObject("precipitation"), "24h");
                long sunrise = WeatherCache2.getLongOrZero(jsonObject.getJSONObject("sun"), "rise");
                long sunset = WeatherCache2.getLongOrZero(jsonObject.getJSONObject("sun"), "set");
                entry.setTime(jsonObject.getLong("dt"));
                entry.setTemperatureMax(tempMax);
                entry.setTemperatureMin(tempMin);
                entry.setSunriseTime(sunrise);
                entry.setSunsetTime(sunset);
                // only days with a usable weather12H block are added
                if (jsonObject.has("weather12H")) {
                    try {
                        String weather12H = jsonObject.getString("weather12H");
                        // continue jumps past list.add, so a day whose weather12H string equals
                        // UAEEmsAF.XCHpbzF, or has no icon, is left out entirely instead of being
                        // listed without an icon.
                        if (UAEEmsAF.XCHpbzF.equals(weather12H)) {
                            continue;
                        }
                        JSONObject weatherObject = new JSONObject(weather12H);
                        if (!weatherObject.has("icon")) {
                            continue;
                        }
                        String icon = weatherObject.getString("icon");
                        if (icon.length() > 4) {
                            icon = icon.replace("bis", "");
                        }
                        if (WeatherIcons.pCodeIcons.containsKey(icon)) {
                            icon = WeatherIcons.pCodeIcons.get(icon);
                        }
                        String summary = supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())
                                ? jsonObject.getJSONObject("weather12H").getString("desc") : WeatherIcons.labelForIcon(icon);
                        entry.setIcon(icon);
                        entry.setSummary(summary);
                        // The 24-hour precipitation is stored as rain or snow depending on the
                        // icon, with isRainy checked first. If neither matches, the amount is not
                        // stored.
                        if (WeatherUnits.isRainy(entry)) {
                            entry.setRainAmount(precipitation);
                        } else if (WeatherUnits.isSnowy(entry)) {
                            entry.setSnowAmount(precipitation);
                        }
                        list.add(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            dailyForecast.setData(list);
            return dailyForecast;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * fromCache sets the reference time. It is the cached fetch time from getCacheTime, or the
     * current time when that value is 0 or the data is fresh, so a cached body is trimmed relative
     * to when it was fetched.
     */
    public HourlyForecast parseHourlyForecast(Object object, Location2 weatherLocation, boolean fromCache) {
        try {
            HourlyForecast hourlyForecast = new HourlyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            JSONArray jsonArray = new JSONObject((String) object).getJSONArray("forecast");
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherLocation.getTimeZone()));
            long startTime;
            if (fromCache) {
                startTime = getCacheTime(weatherLocation);
                if (startTime == 0L) {
                    startTime = calendar.getTimeInMillis();
                }
            } else {
                startTime = calendar.getTimeInMillis();
            }
            // The reference time is cut to the start of its hour in the location's time zone.
            // 14:37:12.500 becomes 14:00:00.000, so an entry for 14:00 is kept and one for 13:00
            // is dropped.
            calendar.setTimeInMillis(startTime);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long hourStart = calendar.getTimeInMillis();
            for (int i = 0; i < jsonArray.length(); i++) {
                ForecastEntry entry = new ForecastEntry();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                long time = jsonObject.getLong("dt");
                // dt is treated as seconds and scaled to milliseconds only for this comparison;
                // the entry is given the value as read.
                long timeMillis = time * 1000L;
                calendar.setTimeInMillis(timeMillis);
                // skip hours before the current one
                if (timeMillis >= hourStart) {
                    // Numeric fields go through getDoubleOrNaN, so missing values become NaN. The
                    // T, wind, rain and snow objects must exist, or the whole hourly list fails.
                    double temperature = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(jsonObject.getJSONObject("T"), "value"));
                    double humidity = getDoubleOrNaN(jsonObject, "humidity");
                    double pressure = getDoubleOrNaN(jsonObject, "sea_level");
                    double windSpeed = getDoubleOrNaN(jsonObject.getJSONObject("wind"), "speed");
                    double windDirection = getDoubleOrNaN(jsonObject.getJSONObject("wind"), "direction");
                    double clouds = getDoubleOrNaN(jsonObject, "clouds");
                    double rain = getDoubleOrNaN(jsonObject.getJSONObject("rain"), "1h");
                    double snow = getDoubleOrNaN(jsonObject.getJSONObject("snow"), "1h");
                    entry.setTime(time);
                    entry.setTemperature(temperature);
                    entry.setApparentTemperature(WeatherUnits.windChill(temperature, windSpeed));
                    // Humidity is divided by 100, so 85 is stored as 0.85.
                    entry.setHumidity(humidity / 100.0);
                    entry.setPressure(pressure);
                    entry.setWindSpeed(windSpeed);
                    entry.setWindBearing(windDirection);
                    entry.setCloudCover(clouds);
                    entry.setRainAmount(rain);
                    entry.setSnowAmount(snow);
                    try {
                        String icon = jsonObject.getJSONObject("weather").getString("icon");
                        if (icon.length() > 4) {
                            icon = icon.replace("bis", "");
                        }
                        if (WeatherIcons.pCodeIcons.containsKey(icon)) {
                            icon = WeatherIcons.pCodeIcons.get(icon);
                        }
                        String summary = supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())
                                ? jsonObject.getJSONObject("weather").getString("desc") : WeatherIcons.labelForIcon(icon);
                        entry.setIcon(icon);
                        entry.setSummary(summary);
                    } catch (Exception e) {
                        // the weather block is optional
                    }
                    // Dew point is filled from WeatherUnits.apparentTemperature of the temperature
                    // and the fractional humidity. It runs after both are set on the entry.
                    entry.setDewPoint(WeatherUnits.apparentTemperature(entry.getTemperature(), entry.getHumidity()));
                    list.add(entry);
                }
            }
            hourlyForecast.setData(list);
            return hourlyForecast;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ApiUtils is called only while the field is empty, so later calls reuse the key; an empty
     * result is looked up again on the next call.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(this.apiKey)) {
            this.apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 14);
        }
        return this.apiKey;
    }

    /**
     * data is the combined JSON built by getHashedUrl. On fresh data, every failure before the
     * alerts step sets the fallback flag before returning null; with fromCache true the method
     * only returns null.
     */
    @Override
    public WeatherResult parseWeather(Location2 weatherLocation, String data, boolean fromCache) {
        try {
            if (TextUtils.isEmpty(data)) {
                if (!fromCache) {
                    setFallback(true);
                }
                return null;
            }
            JSONObject jsonObject = new JSONObject(data);
            WeatherResult weatherResult = new WeatherResult();
            // The observation and forecast members hold raw bodies as strings, so each sub-parser
            // parses its own JSON again.
            CurrentWeather currentWeather = parseCurrentConditions(jsonObject.getString("observation"));
            // When reading from cache, a null part is not rejected here. It fails on first use
            // below, and the outer catch returns null without enabling fallback.
            if (currentWeather == null && !fromCache) {
                setFallback(true);
                return null;
            }
            String forecast = jsonObject.getString("forecast");
            DailyForecast dailyForecast = parseDailyList(forecast);
            if (dailyForecast == null && !fromCache) {
                setFallback(true);
                return null;
            }
            HourlyForecast hourlyForecast = parseHourlyForecast(forecast, weatherLocation, fromCache);
            if (hourlyForecast == null && !fromCache) {
                setFallback(true);
                return null;
            }
            // The first hourly entry is the earliest kept hour. It supplies the humidity and
            // pressure that parseCurrentConditions does not read. An empty hourly list throws here
            // and ends in the outer catch.
            ArrayList<ForecastEntry> hourlyList = hourlyForecast.getData();
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(weatherLocation.getTimeZone()));
            ForecastEntry firstHour = hourlyList.get(0);
            calendar.setTimeInMillis(firstHour.getTime());
            ForecastEntry currently = currentWeather.getData();
            currently.setHumidity(firstHour.getHumidity());
            currently.setPressure(firstHour.getPressure());
            // Dew point is recomputed now that the current entry has humidity taken from the first
            // hour.
            currently.setDewPoint(WeatherUnits.apparentTemperature(currently.getTemperature(), currently.getHumidity()));
            // Icon and summary are replaced together when either is empty, so the pair always
            // comes from one source.
            if (TextUtils.isEmpty(currently.getIcon()) || TextUtils.isEmpty(currently.getSummary())) {
                currently.setIcon(firstHour.getIcon());
                currently.setSummary(firstHour.getSummary());
            }
            // hourly wind values grouped by day of month
            HashMap<Integer, ArrayList<Double>> windSpeeds = new HashMap<>();
            HashMap<Integer, ArrayList<Double>> windBearings = new HashMap<>();
            ArrayList<ForecastEntry> hourlyEntries = hourlyForecast.getData();
            // NaN speeds and bearings are left out, so the lists hold only real readings, and a
            // day can have speeds but no bearings.
            for (int i = 0; i < hourlyEntries.size(); i++) {
                ForecastEntry hourly = hourlyEntries.get(i);
                calendar.setTimeInMillis(hourly.getTime());
                // The grouping key is only the day of month in the location's time zone.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                double windSpeed = hourly.getWindSpeed();
                if (!Double.isNaN(windSpeed)) {
                    if (!windSpeeds.containsKey(day)) {
                        ArrayList<Double> values = new ArrayList<>();
                        values.add(Double.valueOf(windSpeed));
                        windSpeeds.put(day, values);
                    } else {
                        windSpeeds.get(day).add(Double.valueOf(windSpeed));
                    }
                }
                double windBearing = hourly.getWindBearing();
                if (!Double.isNaN(windBearing)) {
                    if (!windBearings.containsKey(day)) {
                        ArrayList<Double> values = new ArrayList<>();
                        values.add(Double.valueOf(windBearing));
                        windBearings.put(day, values);
                    } else {
                        windBearings.get(day).add(Double.valueOf(windBearing));
                    }
                }
            }
            // Each daily entry is matched to the hourly lists by the same day-of-month key. Speeds
            // get a plain mean, so 10, 14 and 18 give 14, while bearings go through
            // averageWindDirection. Days with no hourly readings are left as they are.
            for (ForecastEntry daily : dailyForecast.getData()) {
                calendar.setTimeInMillis(daily.getTime());
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                if (windSpeeds.containsKey(day)) {
                    ArrayList<Double> values = windSpeeds.get(day);
                    double sum = 0.0;
                    for (Double value : values) {
                        sum += value;
                    }
                    daily.setWindSpeed(sum / values.size());
                }
                if (windBearings.containsKey(day)) {
                    daily.setWindBearing(WeatherUnits.averageWindDirection(windBearings.get(day)));
                }
            }
            weatherResult.setCurrent(currentWeather);
            weatherResult.setHourly(hourlyForecast);
            weatherResult.setDaily(dailyForecast);
            weatherResult.setProvider(getProvider());
            // Alerts are optional: a parse error here is only logged, and the result is still
            // returned without alerts. When the alerts fetch returned null, org.json's put removed
            // the alert key, so has returns false.
            try {
                if (jsonObject.has("alert")) {
                    JSONObject alertObject = new JSONObject(jsonObject.getString("alert"));
                    // The body is tried first in the vt1alerts layout, handled by
                    // WeatherChannelProvider. Only if that is absent is it read as an alerts array
                    // by OpenWeatherMapProvider.
                    if (alertObject.has("vt1alerts") && !alertObject.isNull("vt1alerts")) {
                        weatherResult.setAlerts(WeatherChannelProvider.parseAlerts(alertObject.getJSONObject("vt1alerts")));
                    } else if (alertObject.has("alerts")) {
                        weatherResult.setAlerts(OpenWeatherMapProvider.parseAlerts(alertObject.getJSONArray("alerts")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return weatherResult;
        } catch (Exception e) {
            e.printStackTrace();
            if (!fromCache) {
                setFallback(true);
            }
            return null;
        }
    }

    @Override
    public String buildUrl(Location2 weatherLocation) {
        return null;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.METEO_FRANCE;
    }

    /**
     * Opts in to fallback, which parseWeather triggers through setFallback(true).
     */
    @Override
    public boolean isFallbackEnabled() {
        return true;
    }

    /**
     * Performs the three requests and returns the combined body string that parseWeather expects.
     * It returns null when the observation or forecast body is empty or any step throws. The
     * alerts result is never checked, so a failed alerts fetch still allows a result.
     */
    @Override
    public String getHashedUrl(Location2 weatherLocation) {
        try {
            // Locale.ENGLISH keeps a dot as the decimal separator in the coordinates whatever the
            // device locale; lang=fr fixes the language of the desc texts.
            String urlObservation = String.format(Locale.ENGLISH, "https://webservice.meteofrance.com/observation?token=%s&lat=%s&lon=%s&lang=fr", getApiKey(), Double.valueOf(weatherLocation.getLatitude()), Double.valueOf(weatherLocation.getLongitude()));
            // The token is replaced by asterisks before the address is written to the debug log.
            DebugLog.log("urlObservation", "" + urlObservation.replace("token=" + getApiKey(), "token=***"));
            String urlDaily = String.format(Locale.ENGLISH, "https://webservice.meteofrance.com/forecast?token=%s&lat=%s&lon=%s&lang=fr", getApiKey(), Double.valueOf(weatherLocation.getLatitude()), Double.valueOf(weatherLocation.getLongitude()));
            DebugLog.log("urlForecast", "" + urlDaily.replace("token=" + getApiKey(), "token=***"));
            // The alerts address uses WeatherChannelProvider's key, units and language rather than
            // this provider's settings.
            String alertUrl = String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s", WeatherChannelProvider.getInstance().getApiKey(), WeatherChannelProvider.getInstance().getUnits(), WeatherChannelProvider.getInstance().getLanguage(), Double.valueOf(weatherLocation.getLatitude()), Double.valueOf(weatherLocation.getLongitude()));
            String alertsBody = HttpClientHelper.getInstance().fetchBody(alertUrl);
            String body = HttpClientHelper.getInstance().fetchBody(urlObservation);
            // The forecast is requested only after a non-empty observation body, so an empty
            // observation skips the second request.
            if (!TextUtils.isEmpty(body)) {
                String bodyDaily = HttpClientHelper.getInstance().fetchBody(urlDaily);
                if (!TextUtils.isEmpty(bodyDaily)) {
                    // Each body is stored as a string value, not parsed, to match the getString
                    // calls in parseWeather.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("observation", body);
                    jsonObject.put("forecast", bodyDaily);
                    jsonObject.put("alert", alertsBody);
                    return jsonObject.toString();
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
