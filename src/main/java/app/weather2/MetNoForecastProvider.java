/*
 * Turns a met.no locationforecast timeseries into a WeatherResult with hourly, current and daily
 * forecasts, plus alerts when present. parseWeather makes one pass over the timestamps. That pass
 * builds an hourly entry for each timestamp, creates one daily record for each day-of-month and
 * fills per-day tallies: rain and snow sums, wind speed and bearing lists, and symbol counts. A
 * second pass then folds those tallies into the daily records. fetchFallback builds a wrapper
 * payload with forecast and Alert strings, which parseWeather also accepts, and caches it on
 * success. The first day's high temperature is stored through saveTempMax so that a later parse
 * can reuse it.
 */
package app.weather2;

import android.text.TextUtils;

import app.format.DebugLog;
import app.format.WeatherUnits;
import j.strings.DetailStrings;
import notation.symbols.SymbolStrings;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;
import app.weather.ProviderType;
import app.weather.WeatherIcons;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import ads.mediation.SdkStrings;
import com.luckycatlabs.sunrisesunset.dto.Location;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetNoForecastProvider extends WeatherCache2 {
    /**
     * Single shared instance, created on the first call to getInstance and returned by every later
     * call.
     */
    private static MetNoForecastProvider instance;

    public static MetNoForecastProvider getInstance() {
        if (instance == null) {
            instance = new MetNoForecastProvider();
        }

        return instance;
    }

    /**
     * Reads a timestamp of the form year-month-day'T'hour:minute:second'Z' in the zone named by
     * SdkStrings.timeZoneId and returns whole seconds since the epoch, because the millisecond
     * value is divided by 1000. A string that fails to parse yields 0 after its stack trace is
     * printed. A new formatter is built per call, so no SimpleDateFormat instance is shared.
     */
    public long parseTimestamp(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        long localTimestamp = 0L;

        try {
            sdf.setTimeZone(TimeZone.getTimeZone(SdkStrings.timeZoneId));
            localTimestamp = sdf.parse(timestamp).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return localTimestamp;
    }

    /**
     * Passes the icon through WeatherIcons.passThrough and reports snow only for snow or
     * snow-night. An empty icon, or any exception raised during the lookup, gives false. It is
     * called after mapIconName has replaced the icon, so it checks the mapped name.
     */
    public boolean isSnow(ForecastEntry data) {
        try {
            String icon = WeatherIcons.passThrough(data.getIcon());
            if (!TextUtils.isEmpty(icon)) {
                return "snow".equals(icon) || "snow-night".equals(icon);
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Parses either a raw met.no body or the fetchFallback wrapper. It returns null with fallback
     * set when the input is empty, fails to parse, or yields no hourly or daily data. The full
     * flag is not read here.
     */
    @Override
    public WeatherResult parseWeather(Location2 location, String json, boolean full) {
        // Stored high for the first day, read from the cache while the first day's record still
        // has no maximum above it.
        double tempMaxForDay = Double.NaN;
        String DETAIL_KEY = DetailStrings.detailKey;
        final String STAR_IN = SymbolStrings.symbolSuffix;
        final String SYMBOL_KEY = SdkStrings.symbolGroupKey;

        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                // Accepts the raw met.no response, which has properties at the top level, or the
                // fetchFallback wrapper. In the wrapper the met.no body is a string under forecast
                // and must be parsed a second time.
                JSONArray entries = obj.has("properties")?obj.getJSONObject("properties").getJSONArray("timeseries"):(new JSONObject(obj.getString("forecast")).getJSONObject("properties").getJSONArray("timeseries"));
                WeatherResult weather = new WeatherResult();
                ArrayList forecastEntries = new ArrayList();
                ArrayList<ForecastEntry> dailyEntries = new ArrayList();
                // dailyPartData maps a day-of-month to that day's daily record, so later hours of
                // the same day update the same object.
                HashMap<Integer, ForecastEntry> dailyPartData = new HashMap();
                // symbolsMaps counts symbol codes. Keyed by day-of-month, tempMap sums rain,
                // dewPointMap sums snow, rainMap lists wind speeds and windDirMap lists wind
                // bearings.
                HashMap symbolsMaps = new HashMap();
                HashMap tempMap = new HashMap();
                HashMap rainMap = new HashMap();
                HashMap dewPointMap = new HashMap();
                HashMap windDirMap = new HashMap();
                // Day-of-month of the first daily record. 0 means none has been seen yet, since
                // Calendar never returns 0 for a day-of-month.
                int startDay = 0;
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));

                int k;
                for(k = 0; k < entries.length(); ++k) {
                    try {
                        JSONObject day = entries.getJSONObject(k);
                        JSONObject data = day.getJSONObject("data");
                        ForecastEntry entry = new ForecastEntry ();
                        // A timestamp without an instant block contributes to neither the hourly
                        // nor the daily data.
                        if(!data.has("instant")) continue;
                        JSONObject hourObj = data.getJSONObject("instant").getJSONObject("details");
                        // Missing fields become NaN through getDoubleOrNaN. Air temperature and
                        // dew point are converted from Celsius to Fahrenheit.
                        double temp = getDoubleOrNaN(hourObj, "air_temperature");
                        entry.setTemperature(WeatherUnits.celsiusToFahrenheit(temp));
                        entry.setWindBearing(getDoubleOrNaN(hourObj, "wind_from_direction"));
                        entry.setWindSpeed(getDoubleOrNaN(hourObj, "wind_speed"));
                        // Humidity arrives as a percentage and is stored as a fraction, so 65
                        // becomes 0.65.
                        entry.setHumidity(getDoubleOrNaN(hourObj, "relative_humidity") / 100.0D);
                        entry.setPressure(getDoubleOrNaN(hourObj, "air_pressure_at_sea_level"));
                        entry.setDewPoint(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(hourObj, "dew_point_temperature")));
                        entry.setUvIndex(getDoubleOrNaN(hourObj, "ultraviolet_index_clear_sky"));
                        entry.setCloudCover(getDoubleOrNaN(hourObj, "cloud_area_fraction"));
                        JSONObject hour = null;
                        // The one-hour period is preferred over the six-hour one. An entry with
                        // neither period is dropped even though its instant values were already
                        // read.
                        if(data.has("next_1_hours")) {
                            hour = data.getJSONObject("next_1_hours");
                        } else if(data.has("next_6_hours")) {
                            hour = data.getJSONObject("next_6_hours");
                        }

                        if(hour == null) continue;
                        JSONObject phraseJson;
                        if(hour.has(SYMBOL_KEY)) {
                            phraseJson = hour.getJSONObject(SYMBOL_KEY);
                            if(phraseJson.has("symbol_code")) {
                                String details = phraseJson.getString("symbol_code");
                                if(!TextUtils.isEmpty(details)) {
                                    // Strips the night marker and the STAR_IN suffix so that day
                                    // and night variants count as a single symbol. Day or night is
                                    // decided again below from sunrise and sunset.
                                    if(details.contains("_night")) {
                                        details = details.replace("_night", "");
                                    }

                                    if(details.contains(STAR_IN)) {
                                        details = details.replace(STAR_IN, "");
                                    }

                                    entry.setIcon(details);
                                }
                            }
                        }

                        // Precipitation comes from the same period block as the symbol, so a
                        // six-hour block supplies a six-hour amount.
                        if(hour.has("details")) {
                            phraseJson = hour.getJSONObject("details");
                            if(phraseJson.has("precipitation_amount")) {
                                entry.setPrecipitation(getDoubleOrNaN(phraseJson, "precipitation_amount"));
                            }

                            if(phraseJson.has(DETAIL_KEY)) {
                                entry.setPrecipitationDetail(getDoubleOrNaN(phraseJson, DETAIL_KEY));
                            }
                        }

                        // Stored in seconds, as parseTimestamp returns it.
                        entry.setTime((long)this.parseTimestamp(entries.getJSONObject(k).getString("time")));
                        entry.setSummary(WeatherIcons.labelForCodeF(entry.getIcon()));
                        // Apparent temperature is computed from the Fahrenheit temperature and the
                        // fractional humidity rather than read from the feed.
                        entry.setApparentTemperature(WeatherUnits.heatIndex(entry.getTemperature(), entry.getHumidity()));
                        forecastEntries.add(entry);
                        // The calendar set here supplies the day-of-month key and the date used
                        // for sunrise and sunset.
                        calendar.setTimeInMillis(entry.getTime());
                        String e = entry.getIcon();
                        // Counts the stripped symbol code before mapIconName replaces the entry's
                        // icon.
                        if(symbolsMaps.containsKey(e)) {
                            symbolsMaps.put(entry.getIcon(), (Integer)symbolsMaps.get(entry.getIcon()) + 1);
                        } else {
                            symbolsMaps.put(entry.getIcon(), 1);
                        }

                        // Field 5 is Calendar.DAY_OF_MONTH. This number is the key for every
                        // per-day map, so it carries no month.
                        int day1 = calendar.get(5);
                        Location coords = new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
                        TimeZone timeZone = TimeZone.getTimeZone(location.getTimeZone());
                        // Sunrise and sunset for the calendar's date at the location's coordinates
                        // and time zone. These values also become the daily record's sunrise and
                        // sunset, divided by 1000.
                        SunriseSunsetCalculator dailyBounds = new SunriseSunsetCalculator(coords, timeZone);
                        long startOfToday = dailyBounds.getOfficialSunriseCalendarForDate(calendar).getTimeInMillis();
                        long endOfToday = dailyBounds.getOfficialSunsetCalendarForDate(calendar).getTimeInMillis();
                        // Moves the calendar one day ahead to get the next sunrise. The next
                        // iteration, and the pass after the loop, reset the calendar with
                        // setTimeInMillis.
                        calendar.set(5, day1 + 1);
                        long startOfTomorrow = (new SunriseSunsetCalculator(new Location(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude())), TimeZone.getTimeZone(location.getTimeZone()))).getOfficialSunriseCalendarForDate(calendar).getTimeInMillis();
                        long time = entry.getTime();
                        // Night: outside today's daylight and before the next sunrise
                        boolean isNight = (time < startOfToday || time >= endOfToday) && time < startOfTomorrow;
                        // Looks up the legacy code for the stripped symbol in
                        // WeatherIcons.phraseIcons, then maps it to an app icon, picking the night
                        // variant when isNight is set.
                        String oldCode = (String)WeatherIcons.phraseIcons.get(entry.getIcon());
                        String iconCode = this.mapIconName(oldCode, isNight);
                        entry.setIcon(iconCode);
                        // A snow icon sends precipitation to the snow amount and to the per-day
                        // sum in dewPointMap; any other icon counts as rain in tempMap. For
                        // example, rain hours of 0.4 and 0.6 on the same day sum to 1.0.
                        if(this.isSnow(entry)) {
                            entry.setSnowAmount(entry.getPrecipitation());
                            if(!dewPointMap.containsKey(day1)) {
                                dewPointMap.put(day1, entry.getPrecipitation());
                            } else {
                                dewPointMap.put(day1, (Double)dewPointMap.get(day1) + entry.getPrecipitation());
                            }
                        } else {
                            entry.setRainAmount(entry.getPrecipitation());
                            if(!tempMap.containsKey(day1)) {
                                tempMap.put(day1, entry.getPrecipitation());
                            } else {
                                tempMap.put(day1, (Double)tempMap.get(day1) + entry.getPrecipitation());
                            }
                        }

                        // NaN wind values are left out, since one NaN would turn the day's average
                        // into NaN.
                        if(!Double.isNaN(entry.getWindSpeed())) {
                            if(!rainMap.containsKey(day1)) {
                                ArrayList dailyForecast = new ArrayList();
                                dailyForecast.add(entry.getWindSpeed());
                                rainMap.put(day1, dailyForecast);
                            } else {
                                ((ArrayList) rainMap.get(day1)).add(entry.getWindSpeed());
                            }
                        }

                        if(!Double.isNaN(entry.getWindBearing())) {
                            if(!windDirMap.containsKey(day1)) {
                                ArrayList data1 = new ArrayList();
                                data1.add(entry.getWindBearing());
                                windDirMap.put(day1, data1);
                            } else {
                                ((ArrayList) windDirMap.get(day1)).add(entry.getWindBearing());
                            }
                        }

                        ForecastEntry dailyForecast1;
                        // The first hour seen for a day creates its record with NaN extremes, so
                        // the first comparison below always takes that hour's value.
                        if(!dailyPartData.containsKey(day1)) {
                            dailyForecast1 = new ForecastEntry();
                            dailyForecast1.setTemperatureMax(Double.NaN);
                            dailyForecast1.setTemperatureMin(Double.NaN);
                            dailyForecast1.setTime(entry.getTime() / 1000L);
                            dailyForecast1.setWindSpeed(Double.NaN);
                            dailyForecast1.setSunriseTime(startOfToday / 1000L);
                            dailyForecast1.setSunsetTime(endOfToday / 1000L);
                            dailyPartData.put(day1, dailyForecast1);
                            // Only the first record ever created sets startDay, because it stays
                            // non-zero afterwards.
                            if(startDay == 0) {
                                startDay = day1;
                            }

                            dailyEntries.add(dailyForecast1);
                        } else {
                            dailyForecast1 = (ForecastEntry)dailyPartData.get(day1);
                        }

                        // An hour that WeatherUnits.isRainy accepts overrides the day's icon and
                        // summary, so the last such hour of the day wins.
                        if(WeatherUnits.isRainy(entry)) {
                            dailyForecast1.setIcon(entry.getIcon());
                            dailyForecast1.setSummary(entry.getSummary());
                        }

                        // Days after the first keep a plain maximum. On the first day an hour must
                        // also beat the stored high before it is taken, and then the stored high
                        // and its time are saved. For example, with a stored 75, hours of 70 and
                        // 72 leave the maximum at NaN for the step after the loop to fill with 75,
                        // while an hour of 78 sets 78 and saves it.
                        if(Double.isNaN(dailyForecast1.getTemperatureMax()) || entry.getTemperature() > dailyForecast1.getTemperatureMax()) {
                            // Equal record times identify the first day's record.
                            if(((ForecastEntry)dailyPartData.get(day1)).getTime() != ((ForecastEntry)dailyPartData.get(startDay)).getTime()) {
                                dailyForecast1.setTemperatureMax(entry.getTemperature());
                            } else {
                                tempMaxForDay = this.getTempMaxForDay(location, dailyForecast1.getTime());
                                if(entry.getTemperature() > tempMaxForDay || Double.isNaN(tempMaxForDay)) {
                                    dailyForecast1.setTemperatureMax(entry.getTemperature());
                                    this.saveTempMax(location, (float)entry.getTemperature());
                                    this.saveTempMaxTime(location, dailyForecast1.getTime());
                                }
                            }
                        }

                        // Plain minimum, with no cached value involved.
                        if(Double.isNaN(dailyForecast1.getTemperatureMin()) || entry.getTemperature() < dailyForecast1.getTemperatureMin()) {
                            dailyForecast1.setTemperatureMin(entry.getTemperature());
                        }

                        // Keeps the largest DETAIL_KEY value of the day. A NaN daily value lets
                        // the first hour set it.
                        if(Double.isNaN(dailyForecast1.getPrecipitationDetail()) || entry.getPrecipitationDetail() > dailyForecast1.getPrecipitationDetail()) {
                            dailyForecast1.setPrecipitationDetail(entry.getPrecipitationDetail());
                        }

                        // Runs only while the day has no icon, normally on its first hour unless a
                        // rainy hour already set one. The counts cover every hour since the last
                        // clear, including the rest of the previous day.
                        if(TextUtils.isEmpty(dailyForecast1.getIcon())) {
                            String starsIndex = null;
                            int maxCount = 0;
                            Iterator symbolIterator = symbolsMaps.keySet().iterator();

                            while(symbolIterator.hasNext()) {
                                String symbol = (String)symbolIterator.next();
                                // The strict comparison keeps the first symbol reached in HashMap
                                // order when two counts tie.
                                if((Integer)symbolsMaps.get(symbol) > maxCount) {
                                    maxCount = (Integer)symbolsMaps.get(symbol);
                                    starsIndex = symbol;
                                }
                            }

                            // Daily icons always use the day variant. When no symbol was counted,
                            // the record just appended is removed from the list, though it stays
                            // in dailyPartData.
                            if(!TextUtils.isEmpty(starsIndex)) {
                                String oldCode1 = (String)WeatherIcons.phraseIcons.get(starsIndex);
                                String iconCode1 = this.mapIconName(oldCode1, false);
                                dailyForecast1.setIcon(iconCode1);
                                dailyForecast1.setSummary(WeatherIcons.labelForCodeF(starsIndex));
                            } else {
                                try {
                                    dailyEntries.remove(dailyEntries.size() - 1);
                                } catch (Exception ignored) {
                                }
                            }

                            // Cleared only after a day's icon is chosen here, so the next tally
                            // starts from the following hours.
                            symbolsMaps.clear();
                        }
                    } catch (Exception entryError) {
                        entryError.printStackTrace();
                    }
                }

                HourlyForecast forecast1 = new HourlyForecast();
                forecast1.setData(forecastEntries);
                weather.setHourly(forecast1);
                CurrentWeather currentWeather = new CurrentWeather();
                // Current conditions reuse the first hourly entry with its UV index blanked. An
                // empty hourly list throws here, and the outer catch sets fallback and returns
                // null.
                ForecastEntry data2 = (ForecastEntry)forecastEntries.get(0);
                data2.setUvIndex(Double.NaN);
                currentWeather.setData(data2);
                weather.setCurrent(currentWeather);
                DailyForecast forecast = new DailyForecast();
                // A first-day maximum still NaN, because no hour beat the stored high, takes the
                // stored high.
                if(Double.isNaN(((ForecastEntry)dailyEntries.get(0)).getTemperatureMax())) {
                    ((ForecastEntry) dailyEntries.get(0)).setTemperatureMax(this.getTempMaxForDay(location, ((ForecastEntry) dailyEntries.get(0)).getTime()));
                }

                // Second pass: each daily record receives the day's rain and snow sums, mean wind
                // speed and averaged bearing.
                Iterator entry1 = dailyEntries.iterator();

                while(entry1.hasNext()) {
                    ForecastEntry s = (ForecastEntry)entry1.next();
                    // The per-day maps are looked up by the day-of-month that the calendar gives
                    // for the daily record's own time.
                    calendar.setTimeInMillis(s.getTime());
                    k = calendar.get(5);
                    if(tempMap.containsKey(k)) {
                        s.setRainAmount((Double)tempMap.get(k));
                    }

                    if(dewPointMap.containsKey(k)) {
                        s.setSnowAmount((Double)dewPointMap.get(k));
                    }

                    double rainGet;
                    ArrayList values;
                    if(rainMap.containsKey(k)) {
                        values = (ArrayList)rainMap.get(k);
                        rainGet = 0.0D;

                        double hour1;
                        // Mean wind speed: for example, 3.0, 5.0 and 4.0 give 12.0 / 3 = 4.0. The
                        // list is never empty, because it is created holding one value.
                        for(Iterator valueIterator = values.iterator(); valueIterator.hasNext(); rainGet += hour1) {
                            hour1 = ((Double)valueIterator.next()).doubleValue();
                        }

                        s.setWindSpeed(rainGet / values.size());
                    }

                    if(windDirMap.containsKey(k)) {
                        values = (ArrayList)windDirMap.get(k);
                        // Bearings are averaged by WeatherUnits.averageWindDirection rather than
                        // as a plain mean.
                        rainGet = (double) WeatherUnits.averageWindDirection(values);
                        s.setWindBearing(rainGet);
                    }
                }

                tempMap.clear();
                dewPointMap.clear();
                rainMap.clear();
                windDirMap.clear();
                forecast.setData(dailyEntries);
                weather.setDaily(forecast);
                if(currentWeather.getData() != null) {
                    // A result missing hourly or daily data is rejected with fallback set.
                    if(forecast1.getData().size() != 0 && forecast.getData().size() != 0) {
                        // Alert holds the weather.com string added by fetchFallback. A non-null
                        // vt1alerts object goes to WeatherChannelProvider.parseAlerts; otherwise
                        // an alerts array goes to OpenWeatherMapProvider.parseAlerts. Alert errors
                        // are logged without discarding the forecast.
                        if(obj.has("Alert")) {
                            try {
                                JSONObject response = new JSONObject(obj.getString("Alert"));
                                if(response.has("vt1alerts") && !response.isNull("vt1alerts")) {
                                    weather.setAlerts(WeatherChannelProvider.parseAlerts(response.getJSONObject("vt1alerts")));
                                } else if(response.has("alerts")) {
                                    weather.setAlerts(OpenWeatherMapProvider.parseAlerts(response.getJSONArray("alerts")));
                                }
                            } catch (Exception alertError) {
                                alertError.printStackTrace();
                            }
                        }

                        // Tags the result with YRNO_OLD from getProvider.
                        weather.setProvider(this.getProvider());
                        return weather;
                    } else {
                        this.setFallback(true);
                        return null;
                    }
                } else {
                    this.setFallback(true);
                    return null;
                }
            } catch (Exception parseError) {
                // Any parse failure sets fallback and falls through to the shared null return
                // below.
                this.setFallback(true);
                parseError.printStackTrace();
            }
        }

        this.setFallback(true);
        return null;
    }

    /**
     * Gets a forecast body, pairs it with weather.com observation and alert data, then parses and
     * caches the combined payload.
     */
    @Override
    public WeatherResult fetchFallback(Location2 location) {
        try {
            // The string from getHashedUrl serves as the forecast body. When it is empty the
            // method returns null without touching the fallback flag.
            String forecastJson = this.getHashedUrl(location);
            if(TextUtils.isEmpty(forecastJson)) {
                return null;
            } else {
                HttpClientHelper httpHelper = HttpClientHelper.getInstance();
                // Requests the weather.com observation and alert data with
                // WeatherChannelProvider's API key, units and language, plus the location's
                // coordinates.
                String alert = httpHelper.fetchBody(String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s", new Object[]{WeatherChannelProvider.getInstance().getApiKey(), WeatherChannelProvider.getInstance().getUnits(), WeatherChannelProvider.getInstance().getLanguage(), location.getLatitude(), location.getLongitude()}));
                // Builds the forecast and Alert wrapper that parseWeather's second input branch
                // and its alert step read.
                JSONObject mObj = new JSONObject();
                mObj.put("forecast", forecastJson);
                mObj.put("Alert", alert);
                String parseData = mObj.toString();
                WeatherResult weatherForcast = this.parseWeather(location, parseData, false);
                // On success the cache time and the raw combined payload are saved. On failure the
                // fallback flag, which parseWeather set to true, is replaced by
                // isFallbackEnabled().
                if(weatherForcast != null) {
                    this.saveCacheTime(location, System.currentTimeMillis());
                    this.saveWeatherInfo(location, parseData);
                } else {
                    this.setFallback(this.isFallbackEnabled());
                }

                return weatherForcast;
            }
        } catch (Exception e) {
            // Any exception, from the request, the JSON building or the parse, is logged and gives
            // null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the coordinates into the met.no complete endpoint with Locale.ENGLISH and logs the
     * result under the tag url before returning it.
     */
    @Override
    public String buildUrl(Location2 location) {
        String url = String.format(Locale.ENGLISH, "https://api.met.no/weatherapi/locationforecast/2.0/complete?lat=%s&lon=%s", new Object[]{Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())});
        DebugLog.log("url", "" + url);
        return url;
    }

    /**
     * The provider type stamped on each result that parseWeather returns.
     */
    @Override
    public ProviderType getProvider() {
        return ProviderType.YRNO_OLD;
    }
}
