/*
 * Fetches and parses weather from the BOM location API. getLocalText turns coordinates into a
 * short geohash, and the getCurrentText, getDailyText and getHourlyText URL builders need it as
 * cityId. parseCurrent, parseDaily and parseHourly turn those responses into ForecastEntry
 * objects, converting Celsius to Fahrenheit and km/h to m/s. parseCached rebuilds a WeatherResult
 * from a cached JSON object holding one section per type flag, and also copies the icon and
 * summary of the first hourly entry onto the current conditions. Alerts come from a separate
 * weather.com request and are parsed by WeatherChannelProvider or OpenWeatherMapProvider.
 */
package app.weather2;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.impl.privacy.cmp.Fj.OsqP;
import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;

import j0.LcR.pdBHih;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.DebugLog;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.StringRes;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

public class BomWeatherProvider extends WeatherCache {

    /**
     * Shared instance, created on the first getInstance call and returned on every later call.
     */
    private static BomWeatherProvider instance;

    public static BomWeatherProvider getInstance() {
        if (instance == null) {
            instance = new BomWeatherProvider();
        }
        return instance;
    }

    /**
     * Languages for which parseDaily keeps the API's own extended_text summary; every other
     * configured language gets a summary built from local string resources. Only "en" is
     * registered.
     */
    public static HashMap<String, String> supportedLanguages = new HashMap<>();

    static {
        supportedLanguages.put("en", "en");
    }

    /**
     * Reads a UTC timestamp with a literal trailing Z as epoch seconds, e.g.
     * "2000-01-01T00:00:00Z" gives 946684800. A string that doesn't match the pattern gives 0
     * instead of an exception, so callers then carry a 1970 time.
     */
    public long parseUtcToEpoch(String dateString) {
        // Define the expected date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        try {
            // Set the time zone to GMT (UTC)
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            // Parse the date string into a Date object
            Date date = dateFormat.parse(dateString);

            // Get the epoch second value
            return date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // Handle parsing error
            return 0;
        }
    }

    /**
     * Accepts only a "vt1alerts" object and hands it to WeatherChannelProvider.parseAlerts.
     * Returns null when that key is absent or JSON null, and also on any exception, including a
     * ClassCastException when the argument is not a JSONObject.
     */
    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object json) {
        try {
            JSONObject data = (JSONObject) json;
            if (data.has("vt1alerts") && !data.isNull("vt1alerts")){
                return WeatherChannelProvider.parseAlerts(data.getJSONObject("vt1alerts"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one entry from the observations response's "data" object, in which temp,
     * temp_feels_like, humidity and a wind object with a direction string must all be present. Any
     * missing required field throws inside the try, so the method returns null, as it does for
     * null input. Icon and summary are left unset here; parseCached fills them from the first
     * hourly entry.
     */
    @Override
    public CurrentWeather parseCurrent(Object json, Location2 location) {
        try {
            if (json != null) {
                JSONObject data = (JSONObject) json;
                CurrentWeather currentWeather = new CurrentWeather();
                ForecastEntry entry = new ForecastEntry();
                // getTimeInMillis is an absolute instant, so this is simply the current time in
                // seconds; the location's zone does not change the value.
                long currentTime = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone())).getTimeInMillis() / 1000;

                double temp = WeatherUnits.celsiusToFahrenheit(optDouble(data.getJSONObject("data"), "temp"));
                double feelsLike = WeatherUnits.celsiusToFahrenheit(optDouble(data.getJSONObject("data"), "temp_feels_like"));
                // The API gives a percentage and entries hold a fraction, e.g. 65 becomes 0.65.
                double humidity = optDouble(data.getJSONObject("data"), "humidity") / 100.0;
                double dewPoint = WeatherUnits.apparentTemperature(temp, humidity);
                // Speed is divided by 3.6 below, e.g. 36 km/h becomes 10 m/s.
                JSONObject wind = data.getJSONObject("data").getJSONObject("wind");
                // km/h to m/s
                double windSpeed = optDouble(wind, "speed_kilometre") / 3.6;
                String windDirection = wind.getString("direction");

                entry.setTemperature(temp);
                entry.setDewPoint(dewPoint);
                entry.setApparentTemperature(feelsLike);
                // NaN marks values this response does not supply, so readers of the entry must
                // check with Double.isNaN.
                entry.setPressure(Double.NaN);
                entry.setVisibility(Double.NaN);
                entry.setHumidity(humidity);
                entry.setWindSpeed(windSpeed);
                entry.setWindDir(windDirection);
                entry.setTime(currentTime);
                entry.setUvIndex(Double.NaN);
                currentWeather.setData(entry);
                return currentWeather;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Turns each element of the days array into one entry. High and low are converted to
     * Fahrenheit. The "rain" object and its "amount" object are required, while snow is read only
     * when a "snow" object exists and is otherwise NaN. Day start and end are that date's official
     * sunrise and sunset at the location's coordinates. Any missing required field aborts the
     * whole forecast and returns null.
     */
    @Override
    public DailyForecast parseDaily(Object json, Location2 location) {
        try {

            JSONObject json2 = (JSONObject) json;
            JSONArray days = json2.getJSONArray(OsqP.dnbYRrJAI);
            DailyForecast dailyForecast = new DailyForecast();
            // Used only by the summary branch below, for localized string resources.
            Context context = WeatherConfig.requireInstance().getContext();

            ArrayList<ForecastEntry> list = new ArrayList<>();
            // One Calendar is reused for every day; its time is reset before each sunrise and
            // sunset lookup.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));

            // The sunrise library takes latitude and longitude as strings.
            Location coordinates = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));

            for (int i = 0; i < days.length(); i++) {
                JSONObject data = days.getJSONObject(i);
                ForecastEntry entry = new ForecastEntry();
                double tempHigh = WeatherUnits.celsiusToFahrenheit(optDouble(data, "temp_max"));
                double tempLow = WeatherUnits.celsiusToFahrenheit(optDouble(data, "temp_min"));
                double rainChance = optDouble(data.getJSONObject("rain"), "chance");
                double rainAmount = optDouble(data.getJSONObject("rain").getJSONObject("amount"), "max");
                double snowAmount = Double.NaN;

                if (data.has("snow")){
                    snowAmount = optDouble(data.getJSONObject("snow").getJSONObject("amount"), "max");
                }

                String icon = data.getString("icon_descriptor");

                // Descriptors found in textIconsB are mapped and then given their daytime variant
                // (night flag false). Unknown descriptors are stored unchanged and never pass
                // through mapIconName.
                if (WeatherIcons.textIconsB.containsKey(icon)){
                    icon = WeatherIcons.textIconsB.get(icon);
                    icon = mapIconName(icon, false);
                }
                // If the date fails to parse, time is 0 and sunrise and sunset are computed for
                // the epoch date.
                long time = parseUtcToEpoch(data.getString("date"));
                calendar.setTimeInMillis(time * 1000);

                SunriseSunsetCalculator dayBounds = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(location.getTimeZone()));
                long startEpoch = dayBounds.getOfficialSunriseCalendarForDate(calendar).getTimeInMillis();
                long endEpoch = dayBounds.getOfficialSunsetCalendarForDate(calendar).getTimeInMillis();

                entry.setTemperatureMax(tempHigh);
                entry.setTemperatureMin(tempLow);
                entry.setIcon(icon);
                entry.setPrecipProbability(rainChance);
                // The calculator returns milliseconds; entries store seconds.
                entry.setDayStart(startEpoch / 1000);
                entry.setDayEnd(endEpoch / 1000);
                entry.setTime(time);
                entry.setRainAmount(rainAmount);
                entry.setSnowAmount(snowAmount);

                // Supported languages keep the text from the response. Others get a built
                // sentence: icon label, feels-like and dew point, and then a rain-chance
                // percentage only when the chance is a number above 0, so a 0% day has no rain
                // clause.
                if (supportedLanguages.containsKey(WeatherConfig.requireInstance().getLanguage())){
                    entry.setSummary(data.getString("extended_text"));
                    entry.setSummary(data.getString("extended_text"));
                } else {
                    String summary = WeatherIcons.labelForIcon(icon) + ". " + context.getString(StringRes.feelsLike) + " " + WeatherUnits.formatTemperature(entry.getApparentTemperature());
                    summary += ", " + context.getString(StringRes.dewPoint).toLowerCase() + " " + WeatherUnits.formatTemperature(entry.getDewPoint()) + ". ";
                    if (!Double.isNaN(rainChance) && rainChance > 0){
                        summary += WeatherUnits.capitalize(context.getString(StringRes.rainChance)) + " " + WeatherUnits.formatRounded(rainChance) + "%";
                    }
                    entry.setSummary(summary);
                    entry.setSummary(summary);
                }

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
     * Turns each element of the "data" array into one hourly entry. Feels-like comes from
     * temp_feels_like when present and otherwise from windChill on the already converted
     * Fahrenheit temperature and m/s speed. The rain object and its nested range object are
     * required, while the extra section is optional and gives snow only when present. The icon is
     * always passed through mapIconName with the entry's is_night flag, which must be present. The
     * summary is that icon's label.
     */
    @Override
    public HourlyForecast parseHourly(Object json, Location2 location) {
        // Both keys come from constants in other classes. rangeObjectKey names the nested object
        // whose "max" is read, both under "rain" and under the optional extra section.
        String extraSectionKey = KLlbJdvqkczvEl.iPJjyZAvkz;
        String rangeObjectKey = pdBHih.uxxGCjiVb;
        try {
            JSONObject json2 = (JSONObject) json;
            JSONArray currentlys = json2.getJSONArray("data");

            HourlyForecast hourlyForecast = new HourlyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            for (int i = 0; i < currentlys.length(); i++) {
                JSONObject data = currentlys.getJSONObject(i);
                long time = parseUtcToEpoch(data.getString("time"));
                double temp = WeatherUnits.celsiusToFahrenheit(optDouble(data, "temp"));
                // km/h to m/s
                double windSpeed = optDouble(data.getJSONObject("wind"), "speed_kilometre") / 3.6;
                double feelsLike;
                if (data.has("temp_feels_like")){
                    feelsLike = WeatherUnits.celsiusToFahrenheit(optDouble(data, "temp_feels_like"));
                } else {
                    feelsLike = WeatherUnits.windChill(temp, windSpeed);
                }




                double rainChance = optDouble(data.getJSONObject("rain"), "chance");
                double rainAmount = optDouble(data.getJSONObject("rain").getJSONObject(rangeObjectKey), "max");
                double snowAmount = Double.NaN;
                if (data.has(extraSectionKey)){
                    snowAmount = optDouble(data.getJSONObject(extraSectionKey).getJSONObject(rangeObjectKey), "max");
                }


                String windDirection = data.getJSONObject("wind").getString("direction");
                String icon = data.getString("icon_descriptor");

                if (WeatherIcons.textIconsB.containsKey(icon)){
                    icon = WeatherIcons.textIconsB.get(icon);
                }

                // Unlike parseDaily, this call runs whether or not the descriptor was found in
                // textIconsB.
                icon = mapIconName(icon, data.getBoolean("is_night"));
                String description = WeatherIcons.labelForIcon(icon);

                ForecastEntry entry = new ForecastEntry();
                entry.setIcon(icon);

                entry.setTemperature(temp);
                entry.setApparentTemperature(feelsLike);
                entry.setWindSpeed(windSpeed);
                entry.setWindDir(windDirection);
                entry.setSummary(description);

                entry.setPrecipProbability(rainChance);
                entry.setRainAmount(rainAmount);
                entry.setSnowAmount(snowAmount);

                entry.setTime(time);

                list.add(entry);
            }
            hourlyForecast.setData(list);
            return hourlyForecast;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null for empty input. When isLimited reports the cache and ignoreDays is false, it
     * flags a refresh and returns null. Otherwise sections are parsed in the order current, daily,
     * hourly, and a section whose bit is set in typeFlag but which is missing or failed to parse
     * ends with null. A refresh is flagged there too unless ignoreDays is set. For example,
     * typeFlag 5 requires current and daily but tolerates missing hourly data.
     */
    @Override
    public WeatherResult parseCached(Location2 location, int typeFlag, String cached, boolean ignoreDays) {
        if (!TextUtils.isEmpty(cached)) {
            try {
                JSONObject json = new JSONObject(cached);

                if (!isLimited(json) || ignoreDays) {
                    WeatherResult weatherResult = new WeatherResult();

                    // Cached sections are keyed by their type flag: 1 current, 4 daily, 2 hourly, 8 alerts
                    if (json.has(String.valueOf(1))) {
                        // Each section is stored as a JSON string inside the cache object, so it
                        // is parsed a second time here.
                        CurrentWeather currentWeather = parseCurrent(new JSONObject(json.getString(String.valueOf(1))), location);
                        weatherResult.setCurrent(currentWeather);
                    }
                    // parseCurrent returns null on bad data, so a corrupt section is treated the
                    // same as a missing one.
                    if (weatherResult.getCurrent() == null && (typeFlag & 1) != 0) {
                        if (!ignoreDays) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }

                    if (json.has(String.valueOf(4))) {
                        DailyForecast dailyForecast = parseDaily(new JSONObject(json.getString(String.valueOf(4))), location);
                        weatherResult.setDaily(dailyForecast);
                    }
                    if (weatherResult.getDaily() == null && (typeFlag & 4) != 0) {
                        if (!ignoreDays) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }


                    if (json.has(String.valueOf(2))) {
                        HourlyForecast hourlyForecast = parseHourly(new JSONObject(json.getString(String.valueOf(2))), location);
                        weatherResult.setHourly(hourlyForecast);
                    }
                    // Hourly also counts as missing when it parsed but has no data list.
                    if ((weatherResult.getHourly() == null || weatherResult.getHourly().getData() == null) && (typeFlag & 2) != 0) {
                        if (!ignoreDays) {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }

                    // Observations carry no icon or summary, so they are taken from the first
                    // hourly entry. When hourly is absent or empty, the exception is caught and
                    // printed, and current keeps no icon.
                    if (weatherResult.getCurrent() != null) {
                        try {
                            ForecastEntry entry = weatherResult.getHourly().getData().get(0);
                            weatherResult.getCurrent().getData().setIcon(entry.getIcon());
                            weatherResult.getCurrent().getData().setSummary(entry.getSummary());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Accepts either alert format: a weather.com "vt1alerts" object or an "alerts"
                    // array for OpenWeatherMapProvider. Any failure is swallowed and alerts stay
                    // unset.
                    if (json.has(String.valueOf(8))) {
                        try {
                            JSONObject alertJson = new JSONObject(json.getString(String.valueOf(8)));
                            if (alertJson.has("vt1alerts") && !alertJson.isNull("vt1alerts")){
                                weatherResult.setAlerts(WeatherChannelProvider.parseAlerts(alertJson.getJSONObject("vt1alerts")));
                            } else if (alertJson.has("alerts")) {
                                weatherResult.setAlerts(OpenWeatherMapProvider.parseAlerts(alertJson.getJSONArray("alerts")));
                            }

                        } catch (Exception e) {
                        }
                    }

                    weatherResult.setProvider(getProvider());
                    return weatherResult;
                } else {
                    setNeedsRefresh(true);
                }
            } catch (Exception e) {
                if (!ignoreDays) {
                    setNeedsRefresh(true);
                }
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Builds the weather.com request that carries alerts, using WeatherChannelProvider's key,
     * units and language and the raw latitude and longitude. Its response is read by parseAlerts
     * and by the alert step of parseCached.
     */
    @Override
    public String formatAlerts(Location2 location, String cityId) {
        return String.format(Locale.ENGLISH,
                "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s",
                WeatherChannelProvider.getInstance().getApiKey(),
                WeatherChannelProvider.getInstance().getUnits(),
                WeatherChannelProvider.getInstance().getLanguage(),
                location.getLatitude(),
                location.getLongitude());
    }

    /**
     * Returns the observations URL, which parseCurrent reads. Null without a location id.
     */
    @Override
    public String getCurrentText(Location2 location, String cityId) {
        if (TextUtils.isEmpty(cityId)){
            return null;
        }
        String url =  String.format(Locale.ENGLISH,"https://api.weather.bom.gov.au/v1/locations/%s/observations", cityId);

        DebugLog.log("getCurrentlyURL", url);
        return url;
    }

    /**
     * Returns the daily forecast URL, which parseDaily reads. Null without a location id.
     */
    @Override
    public String getDailyText(Location2 location, String cityId) {
        if (TextUtils.isEmpty(cityId)){
            return null;
        }
        String url = String.format(Locale.ENGLISH,"https://api.weather.bom.gov.au/v1/locations/%s/forecasts/daily", cityId);

        DebugLog.log("getDailyURL", url);
        return url;
    }

    /**
     * Returns the hourly forecast URL, which parseHourly reads. Null without a location id.
     */
    @Override
    public String getHourlyText(Location2 location, String cityId) {
        if (TextUtils.isEmpty(cityId)){
            return null;
        }
        String url = String.format(Locale.ENGLISH, "https://api.weather.bom.gov.au/v1/locations/%s/forecasts/hourly",  cityId);
        DebugLog.log("getHourlyURL", url);
        return url;
    }

    /**
     * Searches locations by coordinates with a request made inside this call, and returns the
     * geohash of the first result. It returns null when the body is empty, when the result list is
     * empty (getJSONObject(0) throws), or when the JSON is malformed.
     */
    @Override
    public String getLocalText(Location2 location) {
        String url = String.format(Locale.ENGLISH, "https://api.weather.bom.gov.au/v1/locations?search=%s,%s", location.getLatitude(), location.getLongitude());
        DebugLog.log("getLocationKey","" + url);

        String json = HttpClientHelper.getInstance().fetchBody(url);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject data = new JSONObject(json);
                JSONArray place = data.getJSONArray("data");
                String cityId = place.getJSONObject(0).getString("geohash");
                // Geohashes are cut to six characters
                if (!TextUtils.isDigitsOnly(cityId) && cityId.length() > 6){
                    cityId = cityId.substring(0, 6);
                }
                return cityId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Recorded on every result parseCached returns.
     */
    @Override
    public ProviderType getProvider() {
        return ProviderType.BOM;
    }

}
