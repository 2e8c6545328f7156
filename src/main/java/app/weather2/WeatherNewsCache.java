/*
 * Builds one cacheable body from two HTTP responses and parses it into a WeatherResult for the
 * location. getHashedUrl fetches the forecast response and, when it is non-empty, an
 * observation-and-alert response, wrapping both raw strings in a JSON object under "data" and
 * "alert"; the base class stores that wrapper. parseWeather reads "data" through parseCurrent,
 * parseDaily and parseHourly, then reads alerts from "alert". Temperatures are converted from
 * Celsius to Fahrenheit as they are read, and dates and clock times are taken in the location's
 * time zone. isFallback always returns true, so a failed fresh parse always leads the base
 * FetchTask to try fetchFallback.
 */
package app.weather2;

import android.text.TextUtils;

import config.keys.DefaultValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import app.format.DateFormats;
import app.format.DebugLog;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.WeatherIcons;
import app.weather.WeatherConfig;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherNewsCache extends WeatherCache2 {
    private static WeatherNewsCache instance;

    /**
     * Created on the first call and reused afterwards, so the loaded keys are shared by every
     * caller.
     */
    public static WeatherNewsCache getInstance() {
        if (instance == null)
            instance = new WeatherNewsCache();
        return instance;
    }
    /**
     * Filled on first use by getNewsKey and getWeatherKey; an empty value is fetched again on the
     * next call.
     */
    private String weatherKey, newsKey;

    /**
     * Reads one observation object, and any exception is logged and turned into null, which
     * parseWeather treats as a failed fresh parse. The entry time is the local midnight of the
     * "date" day, in seconds, because parseDate returns a midnight in milliseconds.
     */
    public CurrentWeather parseCurrent(Object result, Location2 req) {
        try {
            CurrentWeather c = new CurrentWeather();
            JSONObject j = (JSONObject) result;
            long time = parseDate(req, j.getString("date"));


            double temp = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(j, "temp"));
            double feelsLike = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(j, "feeltemp"));
            JSONObject detailObj = j.getJSONObject("detailinfo");
            double humi = getDoubleOrNaN(detailObj.getJSONObject("humi"), "value");
            double uvi = getDoubleOrNaN(detailObj.getJSONObject("uvi"), "value");
            double ws = getDoubleOrNaN(detailObj.getJSONObject("wspd"), "value");
            double wd = getDoubleOrNaN(detailObj.getJSONObject("wdir"), "value");
            String wx = j.getString("wx");


            ForecastEntry entry = new ForecastEntry();
            entry.setTemperature(temp);
            entry.setUvIndex(uvi);
            // The source gives a percentage and the entry holds a fraction, so 65 becomes 0.65.
            entry.setHumidity(humi / 100);
            entry.setApparentTemperature(feelsLike);
            entry.setTime(time / 1000);
            entry.setWindSpeed(ws);
            entry.setWindBearing(wd);
            // Replaces the "feeltemp" value set above with one computed from temperature and
            // humidity, so the reported feels-like reading is not kept.
            entry.setApparentTemperature(WeatherUnits.apparentTemperature(entry.getTemperature(), entry.getHumidity()));
            if (j.has("voice")){
                JSONObject voiceObj = j.getJSONObject("voice");
                double visi = getDoubleOrNaN(voiceObj, "visi");
                // Example: 10 km of visibility is stored as about 6.21 miles; without "voice" the
                // visibility is NaN.
                entry.setVisibility(visi * 0.621371192); //Km to mile
            }else{
                entry.setVisibility(Double.NaN);
            }

            if (j.has("press")){
                double press = getDoubleOrNaN(j, "press");
                entry.setPressure(press);
            }else{
                entry.setPressure(Double.NaN);
            }

            // A code found in codeIconsF is swapped for its icon key; otherwise the raw code goes
            // to mapIconName, which returns "" for anything it does not list.
            if (WeatherIcons.codeIconsF.containsKey(wx)) {
                wx = WeatherIcons.codeIconsF.get(wx);
            }
            String dayOrNight = j.getString("dayOrNight");
            // "N" in any letter case selects the night variant.
            wx = mapIconName(wx, dayOrNight.equalsIgnoreCase("N"));
            String text = WeatherIcons.labelForIcon(wx);

            entry.setIcon(wx);
            entry.setSummary(text);

            c.setData(entry);
            return c;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;
    }


    /**
     * The month is 1-based in the JSON and 0-based in Calendar, so "mon" 3 sets MONTH 2, which is
     * March. A January day after a December one moves the year forward. Daily icons skip
     * mapIconName, so they have no night variant.
     */
    public DailyForecast parseDaily(Object result, Location2 req) {
        // One Calendar, starting at the current moment, is reused for every entry. Each date
        // therefore keeps the time of day left by the previous entry's sunset, and the first entry
        // keeps the current time. Sunrise and sunset are that entry's date with the parsed hour
        // and minute, in seconds.
        try {
            ArrayList<ForecastEntry> list = new ArrayList<>();
            DailyForecast f = new DailyForecast();
            JSONArray dailyJson = (JSONArray) result;
            ForecastEntry d;
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(req.getTimeZone()));
            for (int i = 0; i < dailyJson.length(); i++) {
                d = new ForecastEntry();
                JSONObject jsonObject = dailyJson.getJSONObject(i);
                int day = jsonObject.getInt("day");
                int month = jsonObject.getInt("mon");
                // The check runs before this entry's month is set, so it compares against the
                // previous entry's month, or against the current month for the first entry; for
                // example, Dec 31 followed by Jan 1 moves the year forward by one.
                if (month == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER) calendar.add(Calendar.YEAR, 1);
                calendar.set(Calendar.DATE, day);
                calendar.set(Calendar.MONTH, month - 1);

                long date = calendar.getTimeInMillis() / 1000;
                double maxt = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(jsonObject, "maxt"));
                double mint = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(jsonObject, "mint"));
                double pop = getDoubleOrNaN(jsonObject, "pop");
                String st = jsonObject.getString("sunrise");
                long sunrise = parseTime(calendar,st );
                st = jsonObject.getString("sunset");
                long sunset = parseTime(calendar, st);

                d.setTime(date);
                d.setTemperatureMax(maxt);
                d.setTemperatureMin(mint);
                d.setPrecipProbability(pop);

                String wx_day = jsonObject.getString("wx_day");
                if (WeatherIcons.codeIconsF.containsKey(wx_day)) {
                    wx_day = WeatherIcons.codeIconsF.get(wx_day);
                }
                String text = WeatherIcons.labelForIcon(wx_day);
                d.setIcon(wx_day);
                d.setSummary(text);
                d.setSunriseTime(sunrise);
                d.setSunsetTime(sunset);
                list.add(d);
            }
            f.setData(list);
            return  f;
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;
    }
    /**
     * The fourth argument supplies the sunrise and sunset used by the night test. The fifth is
     * filled in as a summary of today from the hours that DateFormats.isSameDay accepts for the
     * location's zone. Each hour's time is local midnight of its "date" with HOUR_OF_DAY set from
     * the hour field, so date D with hour 14 becomes 14:00 local on D.
     */
    public HourlyForecast parseHourly(Object result, Location2 req, long todaySunsetTime, ForecastEntry dailyForTodayCache, ForecastEntry today) {
        try {
            HashMap<String, Integer> countByHour = new HashMap<>();
            int mostPopularence = 0;

            HourlyForecast forecast = new HourlyForecast();
            ArrayList<ForecastEntry> hourly = new ArrayList<>();
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(req.getTimeZone()));

            JSONArray jsonArray = (JSONArray) result;
            for (int i = 0; i < jsonArray.length(); i++) {
                ForecastEntry e = new ForecastEntry();
                JSONObject o = jsonArray.getJSONObject(i);
                long date = parseDate(req, o.getString("date"));
                int hour = o.getInt(DefaultValues.hourOfDayKey);
                calendar.setTimeInMillis(date);
                calendar.set(Calendar.HOUR_OF_DAY, hour);

                double temp = WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(o, "temp"));
                double humi = getDoubleOrNaN(o, "humi");
                double ws = getDoubleOrNaN(o, "wspd");
                double wd = getDoubleOrNaN(o, "wdir_360");
                double pop = getDoubleOrNaN(o, "pop");

                e.setTime(calendar.getTimeInMillis() / 1000);
                e.setTemperature(temp);
                // Overwritten further down by the value from temperature and humidity, so the
                // wind-chill figure never reaches the result.
                e.setApparentTemperature(WeatherUnits.windChill(temp, ws));
                e.setHumidity(humi / 100);
                e.setWindSpeed(ws);
                e.setWindBearing(wd);
                e.setPrecipProbability(pop);

                //night check
                boolean night = (e.getTime() > todaySunsetTime * 1000 && e.getTime() < dailyForTodayCache.getSunriseTime() || e.getTime() > dailyForTodayCache.getSunsetTime());

                //icons
                String wx = o.getString("wx");
                // Codes are translated as in parseCurrent, but the night flag comes from the
                // sunset and sunrise comparison above rather than from the source.
                if (WeatherIcons.codeIconsF.containsKey(wx)) {
                    wx = WeatherIcons.codeIconsF.get(wx);
                }
                wx = mapIconName(wx, night);
                String text = WeatherIcons.labelForIcon(wx);
                e.setIcon(wx);
                e.setSummary(text);

                e.setApparentTemperature(WeatherUnits.apparentTemperature(e.getTemperature(), e.getHumidity()));
                hourly.add(e);

                // A precipitating hour whose probability exceeds the one already on today replaces
                // today's icon, summary and probability. The wettest precipitating hour wins, and
                // ties keep the earlier hour. Each of today's icons is also counted for the
                // fallback choice below.
                if (DateFormats.isSameDay(req.getTimeZone(), e.getTime())) {
                    if (WeatherUnits.isPrecipitating(e)) {
                        if (pop > today.getPrecipProbability()) {
                            today.setIcon(e.getIcon());
                            today.setSummary(e.getSummary());
                            today.setPrecipProbability(pop);
                        }
                    }
                    if (countByHour.containsKey(wx)) {
                        countByHour.put(wx, countByHour.get(wx) + 1);
                    } else {
                        countByHour.put(wx, 1);
                    }
                }
            }

            // When no precipitating hour set an icon, the most frequent icon among today's hours
            // is used. Only a strictly higher count replaces the choice, so ties go to whichever
            // key the HashMap yields first. Example: cloudy counted 5 times and clear-day 3 times
            // gives cloudy.
            if (TextUtils.isEmpty(today.getIcon()) && countByHour.size() > 0) {
                String likeliness = null;
                Iterator<String> it = countByHour.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    if (countByHour.get(key) > mostPopularence) {
                        likeliness = key;
                        mostPopularence = countByHour.get(key);
                    }
                }
                if (WeatherIcons.codeIconsF.containsKey(likeliness)) {
                    likeliness = WeatherIcons.codeIconsF.get(likeliness);
                }
                likeliness = mapIconName(likeliness, false);
                today.setIcon(likeliness);
                today.setSummary(WeatherIcons.labelForIcon(likeliness));
            }

            forecast.setData(hourly);
            return forecast;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The argument passed to ApiUtils.getKey picks which key is returned; the value is fetched
     * once and then reused.
     */
    public String getNewsKey(){
        if (TextUtils.isEmpty(newsKey)){
            newsKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 16);
        }
        return newsKey;
    }

    public String getWeatherKey(){
        if (TextUtils.isEmpty(weatherKey)){
            weatherKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 0);
        }
        return weatherKey;
    }

    /**
     * Trims the string, parses it as yyyyMMdd in the location's zone and returns local midnight in
     * epoch milliseconds. A ParseException gives 0, while a null string throws out of this method
     * to the caller's catch block.
     */
    public long parseDate(Location2 location, String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            date = date.trim();
            format.setTimeZone(TimeZone.getTimeZone(location.getTimeZone()));
            Date date1 = format.parse(date);
            return date1.getTime();

        }catch (ParseException e){
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Sets hour and minute from "HH:mm" on the caller's calendar, which keeps the change, and
     * returns seconds; for example, "18:45" gives 18:45 on the calendar's current date. A
     * malformed string gives 0 and may leave the hour already changed.
     */
    public long parseTime(Calendar calendar, String st) {
        try{
            String[] fa = st.split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fa[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(fa[1]));
            return calendar.getTimeInMillis() / 1000;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String buildUrl(Location2 req) {
        String url = String.format("https://galaxy.wni.com/api_v2/%s?lat=%s&lon=%s", getNewsKey(),
                Double.valueOf(req.getLatitude()), Double.valueOf(req.getLongitude()));
        // the key is masked in the logged copy
        DebugLog.log("url", "" + String.format("https://galaxy.wni.com/api_v2/%s?lat=%s&lon=%s", "***",
                Double.valueOf(req.getLatitude()), Double.valueOf(req.getLongitude())));
        return url;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.WEATHER_NEWS;
    }

    @Override
    public boolean isFallback() {
        return true;
    }

    /*
        Combine both weather API and alert API into 1 string
    */
    @Override
    public String getHashedUrl(Location2 req) {
        // Returns null when the forecast fetch is empty or any step throws, so no wrapper is
        // stored. The stored values are the raw response strings, which parseWeather parses again
        // from text.
        try {
            String weatherUrl = super.getHashedUrl(req);
            if (!TextUtils.isEmpty(weatherUrl)) {
                String url = String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s"
                        , getWeatherKey(), "e", "en"
                        , req.getLatitude(), req.getLongitude());
                String alertUrl = HttpClientHelper.getInstance().fetchBody(url);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", weatherUrl);
                jsonObject.put("alert", alertUrl);
                return jsonObject.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public WeatherResult parseWeather(Location2 req, String body, boolean fromCache){
        // An empty body returns null without touching the fallback flag.
        if (TextUtils.isEmpty(body))
            return  null;

        // With fromCache false, a missing section or a failed parse raises the flag and returns
        // null. With fromCache true, a null section does not return early and parsing continues.
        try {
            JSONObject weatherJson = new JSONObject(body);
            CurrentWeather currentWeather = null;
            DailyForecast dailyForecast = null;
            HourlyForecast hourlyForecast = null;
            ForecastEntry dailyForTodayCache;
            WeatherResult result = new WeatherResult();
            if (weatherJson.has("data")){
                JSONArray jArr = new JSONArray(weatherJson.getString("data"));
                // "data" holds an array encoded as a string, and only its first element is read.
                JSONObject j = jArr.getJSONObject(0);
                currentWeather = parseCurrent(j, req);
                if (currentWeather == null){
                    if (!fromCache){
                        setFallback(true);
                        return null;
                    }
                }
                dailyForecast = parseDaily(j.getJSONArray("daily"), req);
                if (dailyForecast == null){
                    if (!fromCache){
                        setFallback(true);
                        return null;
                    }
                }
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(req.getTimeZone()));
                String sunsetString = j.getJSONObject("detailinfo").getJSONObject("sunset")
                        .getString("value");
                // The calendar starts at the current moment, so this is today's date at the sunset
                // clock time, in seconds.
                long todaySunsetTime = parseTime(calendar, sunsetString);

                JSONArray jsonArray = j.getJSONArray("hourly");
                dailyForTodayCache = new ForecastEntry();
                // The first daily entry provides sunrise and sunset, and the blank
                // dailyForTodayCache is filled by parseHourly as today's summary.
                hourlyForecast = parseHourly(jsonArray, req, todaySunsetTime, (ForecastEntry) dailyForecast.getData().get(0), dailyForTodayCache);

                if (hourlyForecast == null){
                    if (!fromCache){
                        setFallback(true);
                        return null;
                    }
                }
                // The summary entry is prepended only when parseHourly gave it an icon. It then
                // takes the observation's top-level maxt and mint and becomes index 0 ahead of the
                // parsed days.
                if (!TextUtils.isEmpty(dailyForTodayCache.getIcon())){
                    dailyForTodayCache.setTemperatureMax(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(j, "maxt")));
                    dailyForTodayCache.setTemperatureMin(WeatherUnits.celsiusToFahrenheit(getDoubleOrNaN(j, "mint")));
                    dailyForTodayCache.setTime(currentWeather.getData().getTime() / 1000);
                    dailyForecast.getData().add(0, dailyForTodayCache);
                }
                result.setCurrent(currentWeather);
                result.setHourly(hourlyForecast);
                result.setDaily(dailyForecast);
                result.setProvider(getProvider());
            }else{
                // A cached body without "data" still continues, so only its alerts can end up in
                // the result.
                if (!fromCache){
                    setFallback(true);
                    return null;
                }
            }

            // Alerts are parsed in their own try, so a malformed alert block is logged and the
            // forecast result is still returned without alerts.
            try {
                if (weatherJson.has("alert") ) {
                    JSONObject alertJson = new JSONObject(weatherJson.getString("alert"));

                    if (alertJson.has("vt1alerts") && !alertJson.isNull("vt1alerts")) {
                        JSONObject aj = alertJson.getJSONObject("vt1alerts");
                        if (aj != null && aj.has("issueTime")) {
                            JSONArray expiresArray = aj.getJSONArray("endTime");
                            JSONArray contentArray = aj.getJSONArray("texts");
                            JSONArray effectiveArray = aj.getJSONArray("issueTime");
                            JSONArray descriptionArray = aj.getJSONArray("headline");
                            JSONArray eventDescriptionArray = aj.getJSONArray("eventDescription");
                            ArrayList<WeatherAlert> alerts = new ArrayList<>();
                            // The five arrays are parallel: index i of each describes one alert,
                            // and the number of alerts is the length of issueTime.
                            for (int i = 0; i < aj.getJSONArray("issueTime").length(); i++) {
                                String expires = expiresArray.getString(i);
                                String effective = effectiveArray.getString(i);
                                WeatherAlert alert1 = new WeatherAlert();
                                alert1.setTitle(descriptionArray.getString(i));
                                alert1.setEndText(expires);
                                alert1.setStartText(effective);

                                JSONObject contentJson = contentArray.getJSONObject(i);
                                String text = contentJson.getJSONArray("description").getString(0);
                                // An empty or "null" description falls back to this alert's entry of
                                // eventDescription.
                                if (TextUtils.isEmpty(text) || "null".equals(text))
                                    text = eventDescriptionArray.getString(i);
                                alert1.setDescription(text);
                                alerts.add(alert1);
                            }
                            result.setAlerts(alerts);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return  result;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Any other exception is logged; only a fresh parse raises the fallback flag before null
        // is returned.
        if (!fromCache){
            setFallback(true);
        }
        return null;
    }
}
