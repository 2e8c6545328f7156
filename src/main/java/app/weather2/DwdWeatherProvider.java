/*
 * Collects weather for a location from Bright Sky and OpenWeatherMap and turns it into current,
 * hourly and daily forecast entries. getHashedUrl makes the requests and packs the raw bodies into
 * one JSON string under "currently", "forecast" and "alert". parseWeather reads those same keys
 * back, so the two methods must agree on that layout. Hours are parsed day by day, with sunrise
 * and sunset taken from each day's first hour to choose day or night icons, and the first day's
 * bounds are reused for current conditions. Most failures set fallback and return null; one lazily
 * created instance is shared through getInstance.
 */
package app.weather2;

import android.text.TextUtils;

import com.facebook.imagepipeline.producers.Dqq.NylmRTEWlJdcU;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import app.format.DebugLog;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;
import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;

public class DwdWeatherProvider extends WeatherCache2 {
    /**
     * Stays empty until getApiKey first loads the key, then holds it for later calls.
     */
    private String apiKey = "";

    private static DwdWeatherProvider instance;

    /**
     * Formats the instant as a calendar date in the given zone, or in the device default zone when
     * timezone is empty, so the date asked of the forecast service follows the location's own
     * midnight.
     */
    public static String formatDate(long millis, String timezone){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        if(!TextUtils.isEmpty(timezone)){sdf.setTimeZone(TimeZone.getTimeZone(timezone));}
        return sdf.format(millis);
    }

    /**
     * Creates the shared instance on the first call and returns it on every later one.
     */
    public static DwdWeatherProvider getInstance(){
        if(instance==null)instance = new DwdWeatherProvider();
        return instance;
    }

    /**
     * ckt is in epoch seconds while dayData's day end is read in milliseconds, hence ckt*1000 when
     * choosing a night icon after sunset. Any exception, such as a missing "condition" key,
     * returns null, and the caller then fails on that null.
     */
    private ForecastEntry parseHourlyEntry(long ckt, JSONObject hourly, ForecastEntry dayData){
        try{
            ForecastEntry entry = new ForecastEntry();
            // Values arrive in the units the requests ask for with units=dwd; temperatures are
            // kept in Fahrenheit, and wind speed is scaled by 1000/3600, so 18 km/h becomes 5 m/s.
            entry.setTemperature(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(hourly, "temperature")));
            entry.setPressure(getDoubleOrNaN(hourly,"pressure_msl"));
            entry.setPrecipitation(getDoubleOrNaN(hourly,"precipitation"));
            entry.setWindBearing(getDoubleOrNaN(hourly,"wind_direction"));
            // km/h to m/s
            entry.setWindSpeed(getDoubleOrNaN(hourly,"wind_speed")*0.277777778);
            entry.setDewPoint(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(hourly,"dew_point")));
            // Percent becomes a fraction, so 65 is stored as 0.65.
            entry.setHumidity(getDoubleOrNaN(hourly,"relative_humidity")/100);

            // With visibility set to NaN here, the apparent temperature for hourly entries comes
            // from the wind chill branch.
            entry.setVisibility(Double.NaN);
            if(!Double.isNaN(entry.getVisibility())){
                entry.setApparentTemperature(WeatherUnits.heatIndex(entry.getTemperature(),entry.getVisibility()));
            }else{
                entry.setApparentTemperature(WeatherUnits.windChill(entry.getTemperature(),entry.getWindSpeed()));
            }

            // A condition that is already a canonical icon key is preferred; otherwise the
            // record's "icon" field is mapped, both with the same day or night flag.
            String cond = hourly.getString("condition");
            if(WeatherIcons.canonicalIcons.containsKey(cond)){
                entry.setIcon(mapIconName(cond, ckt*1000>dayData.getDayEnd()));
            }else{
                entry.setIcon(mapIconName(hourly.getString("icon"), ckt*1000>dayData.getDayEnd()));
            }

            // Precipitation counts as snow only when the icon is snow or snow-night; every other
            // icon, including an unknown one, stores it as rain.
            if(isSnow(entry)){
                entry.setSnowAmount(entry.getPrecipitation());
            }else{
                entry.setRainAmount(entry.getPrecipitation());
            }

            String s = WeatherIcons.labelForIcon(entry.getIcon());
            entry.setSummary(s);
            // Hourly times stay in epoch seconds, as parsed.
            entry.setTime(ckt);
            return entry;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the current-weather record, whose wind keys differ from the hourly ones, and returns
     * null on any exception so parseWeather can fall back.
     */
    private ForecastEntry parseCurrentWeather(Location2 loc, JSONObject current, ForecastEntry dayData){
        try{
            ForecastEntry entry = new ForecastEntry();
            entry.setTemperature(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(current,"temperature")));
            entry.setPressure(getDoubleOrNaN(current,"pressure_msl"));
            entry.setPrecipitation(getDoubleOrNaN(current,"precipitation"));
            entry.setWindBearing(getDoubleOrNaN(current,"wind_direction_10"));
            // km/h to m/s
            entry.setWindSpeed(getDoubleOrNaN(current,"wind_speed_10")*0.277777778);
            entry.setDewPoint(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(current,"dew_point")));
            entry.setHumidity(getDoubleOrNaN(current,"relative_humidity")/100);
            // Readings above 20000 m are stored as unknown; otherwise meters become miles, so
            // 10000 m gives about 6.21.
            if(getDoubleOrNaN(current,"visibility")>20000){
                entry.setVisibility(Double.NaN);
            }else{
                // meters to miles
                entry.setVisibility(getDoubleOrNaN(current,"visibility")*0.000621371192);
            }

            // Heat index is used whenever humidity is known; wind chill only when it is missing.
            if(!Double.isNaN(entry.getHumidity())){
                entry.setApparentTemperature(WeatherUnits.heatIndex(entry.getTemperature(),entry.getHumidity()));
            }else{
                entry.setApparentTemperature(WeatherUnits.windChill(entry.getTemperature(),entry.getWindSpeed()));
            }

            String cond = current.getString("condition");
            // This is the present instant in milliseconds, which compares directly with the day
            // end getter; the zone does not change the instant.
            long ckt = Calendar.getInstance(TimeZone.getTimeZone(loc.getTimeZone())).getTimeInMillis();
            if(WeatherIcons.canonicalIcons.containsKey(cond)){
                entry.setIcon(mapIconName(cond, ckt>dayData.getDayEnd()));
            }else{
                entry.setIcon(mapIconName(current.getString("icon"), ckt>dayData.getDayEnd()));
            }

            if(isSnow(entry)){
                entry.setSnowAmount(entry.getPrecipitation());
            }else{
                entry.setRainAmount(entry.getPrecipitation());
            }

            String s = WeatherIcons.labelForIcon(entry.getIcon());
            entry.setSummary(s);
            // Stored in seconds, like the hourly entries.
            entry.setTime(ckt/1000);
            return entry;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is looked up once through ApiUtils with the configured context and then reused.
     */
    public String getApiKey() {
        if(TextUtils.isEmpty(apiKey)){
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 7);
        }
        return apiKey;
    }


    /**
     * Maps the configured language through the OpenWeatherMap code table and uses "en" when there
     * is no entry.
     */
    public String getLanguage() {
        String lang = OpenWeatherMapProvider.languageCodes.get(WeatherConfig.requireInstance().getLanguage());
        if(TextUtils.isEmpty(lang)){
            lang = "en";
        }
        return lang;
    }

    /**
     * Parses a timestamp with a numeric zone offset into epoch seconds; surrounding spaces are
     * trimmed first, and 0 is returned when parsing fails.
     */
    public long parseTimestamp(Location2 loc, String ts){
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        try {
            ts = ts.trim();
            parser.setTimeZone(TimeZone.getTimeZone(loc.getTimeZone()));
            return parser.parse(ts).getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The icon is first normalized by passThrough; any exception there, or an empty result, counts
     * as not snow.
     */
    public boolean isSnow(ForecastEntry entry){
        try{
            String icon = WeatherIcons.passThrough(entry.getIcon());
            if(!TextUtils.isEmpty(icon)){
                return "snow".equals(icon) || "snow-night".equals(icon);
            }
        }catch(Exception e){}
        return false;
    }

    /**
     * Expects the string built by getHashedUrl: it walks each day's hourly records, builds per-day
     * extremes and icons, then parses current conditions against the first day's bounds.
     */
    @Override
    public WeatherResult parseWeather(Location2 loc, String res, boolean alerts) {
        // Icon name checked in the severity order below, between sleet and rain.
        String extraIcon = NylmRTEWlJdcU.zSYUnRhZy;
        if(!TextUtils.isEmpty(res)){
            try{
            WeatherResult result = new WeatherResult();
            // One calendar in the location's zone is reused for every record; ch holds the present
            // hour before the loop moves it.
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(loc.getTimeZone()));
            JSONObject response = new JSONObject(res);
            JSONArray allDays = response.getJSONArray("forecast");
            // "currently" was stored as a string, so it is parsed again before its "weather"
            // object is taken.
            JSONObject current = new JSONObject(response.getString("currently"));
            current = current.getJSONObject("weather");

            CurrentWeather currentWeather = new CurrentWeather();
            HourlyForecast hourly = new HourlyForecast();
            ArrayList<ForecastEntry> hourlyData = new ArrayList<>();

            DailyForecast daily = new DailyForecast();
            ArrayList<ForecastEntry> dailyData = new ArrayList<>();

            long timestamp;
            long dayStart, dayEnd;
            int hour;
            int ch = c.get(Calendar.HOUR_OF_DAY);
            for(int i=0; i<allDays.length(); i++){
                ForecastEntry dayData = new ForecastEntry();
                // Each forecast element is a whole response body string whose "weather" array
                // holds that day's hourly records.
                JSONArray d = new JSONObject(allDays.getString(i)).getJSONArray("weather");
                HashMap<String, Integer> iconValues = new HashMap<>();

                for(int j=0; j<d.length(); j++){
                    JSONObject hData = d.getJSONObject(j);
                    timestamp = parseTimestamp(loc, hData.getString("timestamp"));
                    c.setTimeInMillis(timestamp*1000);
                    // Day bounds come from the first entry of each day and are stored in seconds;
                    // their getters give milliseconds, as the hourly timestamps are scaled to compare.
                    if(j==0){
                        // Sunrise and sunset for the date now set on c give the day bounds used
                        // for the night flag of every hour of that day.
                        Location coordinates = new Location(String.valueOf(loc.getLatitude()), String.valueOf(loc.getLongitude()));
                        SunriseSunsetCalculator db = new SunriseSunsetCalculator(coordinates, TimeZone.getTimeZone(loc.getTimeZone()));
                        dayStart = db.getOfficialSunriseCalendarForDate(c).getTimeInMillis();
                        dayEnd = db.getOfficialSunsetCalendarForDate(c).getTimeInMillis();
                        dayData.setTime(timestamp);
                        dayData.setDayStart(dayStart/1000);
                        dayData.setDayEnd(dayEnd/1000);
                    }
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    ForecastEntry hourlyDatum = parseHourlyEntry(timestamp, hData, dayData);
                    // the first day only contributes hours after the current one
                    if(i==0){
                        // At 14:20 local time ch is 14, so hours 15 to 23 are listed and 0 to 14
                        // dropped; dropped hours still feed the day's extremes below.
                        if(hour>ch){
                            hourlyData.add(hourlyDatum);
                            if(iconValues.containsKey(hourlyDatum.getIcon())){
                                iconValues.put(hourlyDatum.getIcon(), iconValues.get(hourlyDatum.getIcon())+1);
                            }else{
                                iconValues.put(hourlyDatum.getIcon(), 1);
                            }
                        }
                    }else{
                        hourlyData.add(hourlyDatum);
                        if(iconValues.containsKey(hourlyDatum.getIcon())){
                            iconValues.put(hourlyDatum.getIcon(), iconValues.get(hourlyDatum.getIcon())+1);
                        }else{
                            iconValues.put(hourlyDatum.getIcon(), 1);
                        }
                    }

                    // The NaN test lets the first hour seed each extreme, so later hours only
                    // widen it.
                    if(Double.isNaN(dayData.getTemperatureMax()) || hourlyDatum.getTemperature()>dayData.getTemperatureMax()){
                        dayData.setTemperatureMax(hourlyDatum.getTemperature());
                    }
                    if(Double.isNaN(dayData.getTemperatureMin()) || hourlyDatum.getTemperature()<dayData.getTemperatureMin()){
                        dayData.setTemperatureMin(hourlyDatum.getTemperature());
                    }
                    if(Double.isNaN(dayData.getRainMax()) || hourlyDatum.getRainMax()>dayData.getRainMax()){
                        dayData.setRainMax(hourlyDatum.getRainMax());
                    }

                }

                // day icon: severe conditions first, otherwise the most frequent hourly icon
                if(TextUtils.isEmpty(dayData.getIcon())){
                    // Night variants count as their day icon; a day with 10 cloudy hours and 1
                    // rain hour still gets rain.
                    if(iconValues.containsKey("thunderstorm") || iconValues.containsKey("thunderstorm-night")){
                        dayData.setIcon("thunderstorm");
                        dayData.setSummary(WeatherIcons.labelForIcon("thunderstorm"));
                    }else if(iconValues.containsKey("sleet") || iconValues.containsKey("sleet-night")){
                        dayData.setIcon("sleet");
                        dayData.setSummary(WeatherIcons.labelForIcon("sleet"));
                    }else if(iconValues.containsKey(extraIcon) || iconValues.containsKey("hail-night")){
                        dayData.setIcon(extraIcon);
                        dayData.setSummary(WeatherIcons.labelForIcon(extraIcon));
                    }else if(iconValues.containsKey("rain") || iconValues.containsKey("rain-night")){
                        dayData.setIcon("rain");
                        dayData.setSummary(WeatherIcons.labelForIcon("rain"));
                    }else if(iconValues.containsKey("snow") || iconValues.containsKey("snow-night")){
                        dayData.setIcon("snow");
                        dayData.setSummary(WeatherIcons.labelForIcon("snow"));
                    }else{
                        // Otherwise the most frequent icon wins; on a tie the one met first in
                        // HashMap order stays, and with no counted hours the icon is null.
                        String maxIcon = null;
                        int maxIconVal = 0;
                        for(String k : iconValues.keySet()){
                            if(iconValues.get(k)>maxIconVal){
                                maxIcon = k;
                                maxIconVal = iconValues.get(k);
                            }
                        }
                        dayData.setIcon(maxIcon);
                        dayData.setSummary(WeatherIcons.labelForIcon(maxIcon));
                    }
                    // Counts are per day; the map is also recreated for each day.
                    iconValues.clear();
                }

                dailyData.add(dayData);
            }

            hourly.setData(hourlyData);
            daily.setData(dailyData);

            // The first day supplies the sunset bound; an empty forecast throws here and ends in
            // fallback.
            ForecastEntry currentData = parseCurrentWeather(loc, current, daily.getData().get(0));
            if(currentData==null){
                setFallback(true);
                return null;
            }else{
                // An entry without a summary is treated as a failed parse, not shown.
                if(TextUtils.isEmpty(currentData.getSummary())){
                    setFallback(true);
                    return null;
                }
                currentWeather.setData(currentData);
                result.setCurrent(currentWeather);
            }
            result.setDaily(daily);
            result.setHourly(hourly);

            // Alerts use the OpenWeatherMap parser; errors there are ignored, so the forecast is
            // still returned without alerts.
            if(response.has("alert")){
                JSONObject alerts2 = new JSONObject(response.getString("alert"));
                if(alerts2.has("alerts")){
                    try{
                        result.setAlerts(OpenWeatherMapProvider.parseAlerts(alerts2.getJSONArray("alerts")));
                    }catch(Exception e){}
                }
            }

            result.setProvider(getProvider());
            return result;
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        // Reached for an empty input or any exception in the outer parse.
        setFallback(true);
        return null;
    }

    @Override
    public String buildUrl(Location2 loc) {
        return null;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.DWD;
    }

    /**
     * Returns the combined response body rather than a URL: current weather, five daily forecast
     * bodies and the OpenWeatherMap alert body, in the layout parseWeather reads. Any exception or
     * empty required body yields null.
     */
    @Override
    public String getHashedUrl(Location2 loc) {
        try{
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone(loc.getTimeZone()));
            JSONArray forecast = new JSONArray();
            JSONObject response = new JSONObject();

            // units=dwd is asked for on both Bright Sky requests, so their values match the
            // conversions in the parsers.
            String url = String.format(Locale.ENGLISH, "https://api.brightsky.dev/current_weather?lat=%s&lon=%s&units=dwd",  loc.getLatitude(), loc.getLongitude());
            String currentWeatherRes = HttpClientHelper.getInstance().fetchBody(url);

            // Without current conditions there is nothing to show, so no further requests are
            // made.
            if(TextUtils.isEmpty(currentWeatherRes)){
                return null;
            }

            // Every onecall section except alerts is excluded; this body is stored even when
            // empty.
            url = String.format(Locale.ENGLISH, "https://api.openweathermap.org/data/2.5/onecall?lat=%s&lon=%s&exclude=minutely,current,hourly,daily&appid=%s&lang=%s&units=imperial", loc.getLatitude(), loc.getLongitude(), getApiKey(),this.getLanguage());
            String owResponse = HttpClientHelper.getInstance().fetchBody(url);

            response.put("currently", currentWeatherRes);

            String forecastRes;
            String date;
            // one request per day for the next five days
            for(int i=0; i<5; i++){
                date = formatDate(c.getTimeInMillis(), loc.getTimeZone());
                String url2 = String.format(Locale.ENGLISH, "https://api.brightsky.dev/weather?lat=%s&lon=%s&date=%s&units=dwd", loc.getLatitude(), loc.getLongitude(), date);
                DebugLog.log("url", ""+url2);
                forecastRes = HttpClientHelper.getInstance().fetchBody(url2);
                // One missing day aborts the whole fetch rather than storing a partial forecast.
                if(TextUtils.isEmpty(forecastRes)){
                    return null;
                }
                forecast.put(forecastRes);
                // Calendar is lenient here, so day 31 plus one rolls over to the 1st of the next
                // month.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)+1);
            }

            response.put("forecast", forecast);
            response.put("alert", owResponse);

            // The forecast array holds body strings, not parsed objects, which is why parseWeather
            // parses each element again.
            return response.toString();
        }catch(Exception e){}
        return null;
    }
}
