package app.weather2;

import android.text.TextUtils;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.DebugLog;
import app.format.SecurePrefs;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;
import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

/**
 * Provider for Spain's AEMET OpenData municipality forecasts. Every data request answers with a
 * small object whose "datos" holds the URL of the data itself, which localize follows. The place
 * is the nearest municipality of the master list; the current conditions are the forecast hour
 * that holds the present time. Temperatures are stored in Fahrenheit and wind speed in m/s.
 * Alerts come from the weather.com endpoint, as for BOM.
 */
public class AemetWeatherProvider extends WeatherCache {

    private static final String BASE_URL = "https://opendata.aemet.es/opendata/api/";

    private static AemetWeatherProvider instance;
    private String apiKey;

    /**
     * Created on first call and reused after that.
     */
    public static AemetWeatherProvider getInstance() {
        if (instance == null) {
            instance = new AemetWeatherProvider();
        }
        return instance;
    }

    /**
     * Only these languages get the feed's own Spanish descriptions as summaries. Every other
     * language gets the label of the icon.
     */
    public static HashMap<String, String> supportedLanguages = new HashMap<>();

    static {
        supportedLanguages.put("es-ES", "es");
        supportedLanguages.put("es-419", "es");
    }

    /**
     * Wind directions as the feed writes them (Spanish: O is west), in degrees. "C" (calm) has
     * none.
     */
    private static HashMap<String, Double> windBearings = new HashMap<>();

    static {
        windBearings.put("N", 0.0);
        windBearings.put("NE", 45.0);
        windBearings.put("E", 90.0);
        windBearings.put("SE", 135.0);
        windBearings.put("S", 180.0);
        windBearings.put("SO", 225.0);
        windBearings.put("O", 270.0);
        windBearings.put("NO", 315.0);
    }

    /**
     * A key stored in SecurePrefs under the provider's name comes first, then the ApiUtils slot.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = SecurePrefs.getInstance().getString(ProviderType.AEMET.name(), null);
            if (TextUtils.isEmpty(apiKey)) {
                apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 21);
            }
        }
        return apiKey;
    }

    /**
     * The feed's values are often strings; an empty, "Ip" (trace) or other non-numeric value
     * gives NaN.
     */
    public double parseDouble(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return Double.valueOf(str.trim());
            } catch (Exception ex) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    private TimeZone getZone(Location2 location) {
        return TimeZone.getTimeZone(TextUtils.isEmpty(location.getTimeZone()) ? "Europe/Madrid" : location.getTimeZone());
    }

    /**
     * The day of a "fecha" value such as 2024-01-10T00:00:00, read in the place's zone, at the
     * given hour. Returns null when the date does not parse.
     */
    private Calendar dayAt(String date, TimeZone zone, int hour) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(zone);
            Calendar calendar = Calendar.getInstance(zone);
            calendar.setTime(format.parse(date));
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a sky code such as "12" or "12n" to an app icon; the "n" suffix marks night.
     */
    private String iconFor(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        String icon = WeatherIcons.nightCodeIcons.get(code);
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        return mapIconName(icon, code.endsWith("n"));
    }

    private String summaryFor(JSONObject sky, String icon) {
        if (supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())) {
            String text = sky == null ? null : sky.optString("descripcion");
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        return TextUtils.isEmpty(icon) ? null : WeatherIcons.labelForIcon(icon);
    }

    /**
     * The element of a periodic array with the given "periodo", or null.
     */
    private JSONObject byPeriod(JSONArray array, String period) {
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && period.equals(item.optString("periodo"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * The daily element for the whole day: the one marked "00-24", else the only one without a
     * period, else the first.
     */
    private JSONObject wholeDay(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        JSONObject item = byPeriod(array, "00-24");
        if (item != null) {
            return item;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject candidate = array.optJSONObject(i);
            if (candidate != null && !candidate.has("periodo")) {
                return candidate;
            }
        }
        return array.optJSONObject(0);
    }

    /**
     * The 6-hour block such as "0713" or "1901" (which wraps past midnight) that holds the hour.
     */
    private JSONObject blockForHour(JSONArray array, int hour) {
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String period = item.optString("periodo");
            if (period.length() != 4) {
                continue;
            }
            int start = (int) parseDouble(period.substring(0, 2));
            int end = (int) parseDouble(period.substring(2, 4));
            boolean inside = start < end ? (hour >= start && hour < end) : (hour >= start || hour < end);
            if (inside) {
                return item;
            }
        }
        return null;
    }

    private double bearingOf(String direction) {
        Double bearing = direction == null ? null : windBearings.get(direction.trim());
        return bearing == null ? Double.NaN : bearing;
    }

    /**
     * Alerts come in the weather.com vt1alerts object, read as BOM reads them.
     */
    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object json) {
        return BomWeatherProvider.getInstance().parseAlerts(json);
    }

    /**
     * Reads the hourly data and keeps the hour that holds the present time; before the first hour
     * the first is kept, after the last the last.
     */
    @Override
    public CurrentWeather parseCurrent(Object json, Location2 location) {
        HourlyForecast hourly = parseHourly(json, location);
        if (hourly == null || hourly.getData() == null || hourly.getData().isEmpty()) {
            return null;
        }
        long now = System.currentTimeMillis();
        ForecastEntry entry = hourly.getData().get(0);
        for (ForecastEntry hour : hourly.getData()) {
            if (hour.getTime() <= now) {
                entry = hour;
            }
        }
        CurrentWeather currentWeather = new CurrentWeather();
        currentWeather.setData(entry);
        return currentWeather;
    }

    /**
     * One entry per day of the "diaria" data. A failure on any day discards the whole forecast.
     */
    @Override
    public DailyForecast parseDaily(Object json, Location2 location) {
        try {
            JSONArray root = (JSONArray) json;
            JSONArray days = root.getJSONObject(0).getJSONObject("prediccion").getJSONArray("dia");
            TimeZone zone = getZone(location);
            Location coordinates = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(coordinates, zone);

            DailyForecast dailyForecast = new DailyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                Calendar calendar = dayAt(day.getString("fecha"), zone, 0);
                if (calendar == null) {
                    continue;
                }
                ForecastEntry entry = new ForecastEntry();
                entry.setTime(calendar.getTimeInMillis() / 1000);

                JSONObject temperature = day.getJSONObject("temperatura");
                entry.setTemperatureMax(WeatherUnits.celsiusToFahrenheit(optDouble(temperature, "maxima")));
                entry.setTemperatureMin(WeatherUnits.celsiusToFahrenheit(optDouble(temperature, "minima")));
                JSONObject feelsLike = day.optJSONObject("sensTermica");
                if (feelsLike != null) {
                    entry.setApparentTemperatureMax(WeatherUnits.celsiusToFahrenheit(optDouble(feelsLike, "maxima")));
                    entry.setApparentTemperatureMin(WeatherUnits.celsiusToFahrenheit(optDouble(feelsLike, "minima")));
                }

                JSONObject rain = wholeDay(day.optJSONArray("probPrecipitacion"));
                if (rain != null) {
                    entry.setPrecipProbability(optDouble(rain, "value"));
                }

                // The whole-day sky value can be empty on the first day; the afternoon is used then.
                JSONArray skies = day.optJSONArray("estadoCielo");
                JSONObject sky = wholeDay(skies);
                if (sky == null || TextUtils.isEmpty(sky.optString("value"))) {
                    JSONObject afternoon = byPeriod(skies, "12-24");
                    if (afternoon != null) {
                        sky = afternoon;
                    }
                }
                String icon = sky == null ? null : iconFor(sky.optString("value"));
                entry.setIcon(icon);
                entry.setSummary(summaryFor(sky, icon));

                JSONObject wind = wholeDay(day.optJSONArray("viento"));
                if (wind != null) {
                    // km/h to m/s
                    entry.setWindSpeed(optDouble(wind, "velocidad") / 3.6);
                    entry.setWindBearing(bearingOf(wind.optString("direccion")));
                }
                entry.setUvIndex(optDouble(day, "uvMax"));

                Calendar date = dayAt(day.getString("fecha"), zone, 12);
                entry.setSunriseTime(calculator.getOfficialSunriseCalendarForDate(date).getTimeInMillis() / 1000);
                entry.setSunsetTime(calculator.getOfficialSunsetCalendarForDate(date).getTimeInMillis() / 1000);

                list.add(entry);
            }
            dailyForecast.setData(list);
            return dailyForecast;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One entry per hour of the "horaria" data. Values of one hour share its "periodo"; the rain
     * chance comes in 6-hour blocks.
     */
    @Override
    public HourlyForecast parseHourly(Object json, Location2 location) {
        try {
            JSONArray root = (JSONArray) json;
            JSONArray days = root.getJSONObject(0).getJSONObject("prediccion").getJSONArray("dia");
            TimeZone zone = getZone(location);

            HourlyForecast hourlyForecast = new HourlyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                String date = day.getString("fecha");
                JSONArray temperatures = day.getJSONArray("temperatura");
                JSONArray feelsLike = day.optJSONArray("sensTermica");
                JSONArray humidity = day.optJSONArray("humedadRelativa");
                JSONArray skies = day.optJSONArray("estadoCielo");
                JSONArray precipitation = day.optJSONArray("precipitacion");
                JSONArray snow = day.optJSONArray("nieve");
                JSONArray rainChance = day.optJSONArray("probPrecipitacion");
                JSONArray winds = day.optJSONArray("vientoAndRachaMax");

                for (int j = 0; j < temperatures.length(); j++) {
                    JSONObject temperature = temperatures.getJSONObject(j);
                    String period = temperature.getString("periodo");
                    int hour = (int) parseDouble(period);
                    Calendar calendar = dayAt(date, zone, hour);
                    if (calendar == null) {
                        continue;
                    }
                    ForecastEntry entry = new ForecastEntry();
                    entry.setTime(calendar.getTimeInMillis() / 1000);
                    entry.setTemperature(WeatherUnits.celsiusToFahrenheit(parseDouble(temperature.optString("value"))));

                    JSONObject item = byPeriod(feelsLike, period);
                    if (item != null) {
                        entry.setApparentTemperature(WeatherUnits.celsiusToFahrenheit(parseDouble(item.optString("value"))));
                    }
                    item = byPeriod(humidity, period);
                    if (item != null) {
                        // percent to fraction
                        entry.setHumidity(parseDouble(item.optString("value")) / 100.0);
                    }
                    item = byPeriod(precipitation, period);
                    if (item != null) {
                        double amount = parseDouble(item.optString("value"));
                        entry.setPrecipitation(amount);
                        entry.setRainAmount(amount);
                    }
                    item = byPeriod(snow, period);
                    if (item != null) {
                        entry.setSnowAmount(parseDouble(item.optString("value")));
                    }
                    item = blockForHour(rainChance, hour);
                    if (item != null) {
                        entry.setPrecipProbability(parseDouble(item.optString("value")));
                    }

                    JSONObject sky = byPeriod(skies, period);
                    String icon = sky == null ? null : iconFor(sky.optString("value"));
                    entry.setIcon(icon);
                    entry.setSummary(summaryFor(sky, icon));

                    // The wind array holds, per hour, one object with speed and direction and one
                    // with the gust "value".
                    if (winds != null) {
                        for (int k = 0; k < winds.length(); k++) {
                            JSONObject wind = winds.getJSONObject(k);
                            if (!period.equals(wind.optString("periodo"))) {
                                continue;
                            }
                            if (wind.has("velocidad")) {
                                JSONArray speed = wind.optJSONArray("velocidad");
                                JSONArray direction = wind.optJSONArray("direccion");
                                // km/h to m/s
                                entry.setWindSpeed(parseDouble(speed == null ? wind.optString("velocidad") : speed.optString(0)) / 3.6);
                                entry.setWindBearing(bearingOf(direction == null ? wind.optString("direccion") : direction.optString(0)));
                            } else if (wind.has("value")) {
                                entry.setWindGust(parseDouble(wind.optString("value")) / 3.6);
                            }
                        }
                    }
                    list.add(entry);
                }
            }
            hourlyForecast.setData(list);
            return hourlyForecast;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds a result from the cached JSON, keyed by part: 1 current, 4 daily, 2 hourly, 8
     * alerts. A part that flags asks for but cannot be parsed gives null, and also flags a refresh
     * unless notFail is set. An empty string gives null without a refresh.
     */
    @Override
    public WeatherResult parseCached(Location2 location, int flags, String info, boolean notFail) {
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                if (!isLimited(json) || notFail) {
                    WeatherResult result = new WeatherResult();
                    if (json.has(String.valueOf(1))) {
                        result.setCurrent(parseCurrent(new JSONArray(json.getString(String.valueOf(1))), location));
                    }
                    if (result.getCurrent() == null && (flags & 1) != 0) {
                        if (!notFail) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                    if (json.has(String.valueOf(4))) {
                        result.setDaily(parseDaily(new JSONArray(json.getString(String.valueOf(4))), location));
                    }
                    if ((result.getDaily() == null || result.getDaily().getData().isEmpty()) && (flags & 4) != 0) {
                        if (!notFail) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                    if (json.has(String.valueOf(2))) {
                        result.setHourly(parseHourly(new JSONArray(json.getString(String.valueOf(2))), location));
                    }
                    if (result.getHourly() == null && (flags & 2) != 0) {
                        if (!notFail) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                    // Alerts are optional: a parse failure leaves them unset.
                    if (json.has(String.valueOf(8))) {
                        try {
                            result.setAlerts(parseAlerts(new JSONObject(json.getString(String.valueOf(8)))));
                        } catch (Exception e) {
                        }
                    }
                    result.setProvider(getProvider());
                    return result;
                } else {
                    setNeedsRefresh(true);
                }
            } catch (Exception e) {
                if (!notFail) {
                    setNeedsRefresh(true);
                }
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fetches the URL; when the answer is AEMET's envelope, fetches the data its "datos" points
     * at.
     */
    @Override
    public String localize(String url) {
        String body = super.localize(url);
        if (!TextUtils.isEmpty(body) && body.trim().startsWith("{")) {
            try {
                JSONObject envelope = new JSONObject(body);
                if (envelope.has("datos")) {
                    return HttpClientHelper.getInstance().fetchBody(envelope.getString("datos"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    /**
     * Alerts use the weather.com turbo endpoint, as BOM's do.
     */
    @Override
    public String formatAlerts(Location2 location, String municipality) {
        return BomWeatherProvider.getInstance().formatAlerts(location, municipality);
    }

    /**
     * The current conditions are read from the hourly data, so this is the hourly URL.
     */
    @Override
    public String getCurrentText(Location2 location, String municipality) {
        return getHourlyText(location, municipality);
    }

    @Override
    public String getDailyText(Location2 location, String municipality) {
        if (TextUtils.isEmpty(municipality)) {
            return null;
        }
        String url = String.format(Locale.ENGLISH, BASE_URL + "prediccion/especifica/municipio/diaria/%s?api_key=%s", municipality, getApiKey());
        DebugLog.log("getDailyURL", url.replaceAll("api_key=[^&]*", "api_key=***"));
        return url;
    }

    @Override
    public String getHourlyText(Location2 location, String municipality) {
        if (TextUtils.isEmpty(municipality)) {
            return null;
        }
        String url = String.format(Locale.ENGLISH, BASE_URL + "prediccion/especifica/municipio/horaria/%s?api_key=%s", municipality, getApiKey());
        DebugLog.log("getHourlyURL", url.replaceAll("api_key=[^&]*", "api_key=***"));
        return url;
    }

    /**
     * The code of the municipality nearest to the place, from AEMET's master list ("id28079"
     * gives "28079"). Null on an empty answer or a parse failure.
     */
    @Override
    public String getLocalText(Location2 location) {
        String url = String.format(Locale.ENGLISH, BASE_URL + "maestro/municipios?api_key=%s", getApiKey());
        String json = localize(url);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray municipalities = new JSONArray(json);
                double scale = Math.cos(Math.toRadians(location.getLatitude()));
                String nearest = null;
                double best = Double.MAX_VALUE;
                for (int i = 0; i < municipalities.length(); i++) {
                    JSONObject municipality = municipalities.getJSONObject(i);
                    double dLat = optDouble(municipality, "latitud_dec") - location.getLatitude();
                    double dLon = (optDouble(municipality, "longitud_dec") - location.getLongitude()) * scale;
                    double distance = dLat * dLat + dLon * dLon;
                    if (distance < best) {
                        best = distance;
                        nearest = municipality.getString("id");
                    }
                }
                if (nearest != null && nearest.startsWith("id")) {
                    nearest = nearest.substring(2);
                }
                return nearest;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.AEMET;
    }
}
