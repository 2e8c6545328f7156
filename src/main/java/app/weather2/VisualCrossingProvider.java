/*
 * Turns a Visual Crossing timeline JSON response into the app's weather model for a single
 * location: current conditions, an hourly list, a daily list and any unexpired alerts. buildUrl
 * makes the request URL from the location's coordinates, the stored or fallback API key and a
 * provider language code. parseWeather then hands currentConditions to parseCurrent and the same
 * days array to both parseHourly and parseDaily, returning null if any of the three fails or comes
 * back empty. Wind and precipitation are converted to metric here. LANGUAGE_MAP both translates
 * the app language into the provider's lang parameter and decides whether summaries use the
 * provider's text or a label derived from the icon.
 */
package app.weather2;

import android.text.TextUtils;

import app.strings.keys.DailyKeys;

import app.format.DebugLog;
import app.format.SecurePrefs;
import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lazily created singleton that implements the request and parse hooks it overrides from
 * WeatherCache2, together with provider identification through getProvider.
 */
public class VisualCrossingProvider extends WeatherCache2 {
    /**
     * Set on the first getInstance call and returned unchanged on later calls.
     */
    private static VisualCrossingProvider instance;
    /**
     * Overwritten on every getApiKey call; buildUrl reads it afterwards to mask the key in its log
     * line.
     */
    private String apiKey;

    /**
     * Keys are app language codes and values are the codes sent as the lang query parameter. The
     * parse methods also use key membership as a test for whether provider-written text can be
     * shown. It is a public, mutable static map.
     */
    public static HashMap<String, String> LANGUAGE_MAP = new HashMap<>();

    static {
        LANGUAGE_MAP.put("en", "en");
        LANGUAGE_MAP.put("ar", "ar");
        LANGUAGE_MAP.put("bg", "bg");
        LANGUAGE_MAP.put("cs", "cs");
        LANGUAGE_MAP.put("da", "da");
        LANGUAGE_MAP.put("de", "de");
        LANGUAGE_MAP.put("el", "el");
        LANGUAGE_MAP.put("es", "es");
        // A region-qualified app code is sent as the bare language code, so "fa-IR" becomes "fa".
        LANGUAGE_MAP.put("fa-IR", "fa");
        LANGUAGE_MAP.put("fi", "fi");
        LANGUAGE_MAP.put("fr", "fr");
        LANGUAGE_MAP.put("he", "he");
        LANGUAGE_MAP.put("hu", "hu");
        LANGUAGE_MAP.put("it", "it");
        LANGUAGE_MAP.put("ja", "ja");
        LANGUAGE_MAP.put("ko", "ko");
        LANGUAGE_MAP.put("nl", "nl");
        LANGUAGE_MAP.put("pl", "pl");
        // Both Portuguese variants collapse to the same provider code "pt".
        LANGUAGE_MAP.put("pt-PT", "pt");
        LANGUAGE_MAP.put("pt-BR", "pt");
        LANGUAGE_MAP.put("ru", "ru");
        LANGUAGE_MAP.put("sk", "sk");
        LANGUAGE_MAP.put("sr", "sr");
        // This entry maps the key to itself, the same way as the plain two-letter entries.
        LANGUAGE_MAP.put(DailyKeys.LANGUAGE_KEY, DailyKeys.LANGUAGE_KEY);
        LANGUAGE_MAP.put("tr", "tr");
        LANGUAGE_MAP.put("uk", "uk");
    }

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static VisualCrossingProvider getInstance() {
        if (instance == null) {
            instance = new VisualCrossingProvider();
        }
        return instance;
    }

    @Override
    public String buildUrl(Location2 placeInfo) {
        String language = getLanguage();
        // Coordinates become a "lat,lon" path segment. unitGroup=us is why the parse methods
        // convert wind from mph and precipitation from inches. getApiKey() runs while the
        // arguments are evaluated and refreshes the apiKey field, so the replace in the log line
        // below matches the key that is actually in the URL.
        String url = String.format(Locale.ENGLISH,
                "https://weather.visualcrossing.com/VisualCrossingWebServices/rest/services/timeline/%s,%s?key=%s&lang=%s&unitGroup=us&iconSet=icons1",
                placeInfo.getLatitude(), placeInfo.getLongitude(), getApiKey(), language);
        // hide the API key in the log
        DebugLog.log("getRequestUrl", url.replace("key=" + apiKey, "key=***"));
        return url;
    }

    /**
     * Returns null for null or empty JSON, for any structural parse error, or when current, hourly
     * or daily data is missing or empty. Alerts are optional.
     */
    @Override
    public WeatherResult parseWeather(Location2 placeInfo, String json, boolean useCache) {
        WeatherResult weatherResult = null;
        // When json is empty, weatherResult stays null and that null is returned.
        if (!TextUtils.isEmpty(json)) {
            try {
                DebugLog.log("placeInfo", placeInfo.getTimeZone() + "");
                JSONObject rootObject = new JSONObject(json);
                // Both keys are required. getJSONObject and getJSONArray throw when a key is
                // absent, and the outer catch turns that into a null result.
                JSONObject jsonCurrentWeather = rootObject.getJSONObject("currentConditions");
                JSONArray jsonDayArr = rootObject.getJSONArray("days");

                weatherResult = new WeatherResult();
                CurrentWeather currentWeather = parseCurrent(jsonCurrentWeather);
                // Each part is checked before it is stored, so a partly filled WeatherResult is
                // never returned.
                if (currentWeather == null || currentWeather.getData() == null) {
                    return null;
                }
                weatherResult.setCurrent(currentWeather);
                // Hourly and daily parsing read the same days array. Hourly entries come from each
                // day's nested "hours" list.
                HourlyForecast hourlyForecast = parseHourly(jsonDayArr, placeInfo);
                if (hourlyForecast == null || hourlyForecast.getData() == null || hourlyForecast.getData().isEmpty())
                    return null;
                weatherResult.setHourly(hourlyForecast);
                DailyForecast dailyForecast = parseDaily(jsonDayArr, placeInfo);
                if (dailyForecast == null || dailyForecast.getData() == null || dailyForecast.getData().isEmpty())
                    return null;

                weatherResult.setDaily(dailyForecast);

                // Alerts have their own try, so a malformed alert drops only the alert list and
                // keeps the forecast. One bad entry aborts the loop before setAlerts, so none of
                // the alerts are kept.
                try {
                    if (rootObject.has("alerts")) {
                        JSONArray alertArr = rootObject.getJSONArray("alerts");

                        ArrayList<WeatherAlert> alerts = new ArrayList<>();

                        for (int j = 0; j < alertArr.length(); j++) {
                            JSONObject al = alertArr.getJSONObject(j);
                            String title = al.getString("headline");
                            String description = al.getString("description");
                            String query = al.getString("event");
                            // Epoch seconds are multiplied by 1000 to get milliseconds, which are
                            // comparable with System.currentTimeMillis().
                            long timeStart = al.getLong("onsetEpoch") * 1000;
                            long timeEnd = al.getLong("endsEpoch") * 1000;
                            // Alerts whose end time has already passed are dropped. An alert that
                            // ends exactly now is still kept.
                            if (timeEnd >= System.currentTimeMillis()) {
                                WeatherAlert alert = new WeatherAlert();
                                alert.setTitle(title);
                                alert.setDescription(description);
                                alert.setEndTime(timeEnd);
                                alert.setStartTime(timeStart);

                                // An event naming Advisory, Air or Heat, capitalised or lowercase,
                                // is marked ADVISORY. Other events are added without a level being
                                // set here.
                                if (!TextUtils.isEmpty(query)) {
                                    if (query.contains("Advisory") || query.contains("advisory")
                                            || query.contains("Air") || query.contains("air")
                                            || query.contains("Heat") || query.contains("heat")) {
                                        alert.setLevel(WeatherAlert.AlertLevel.ADVISORY);
                                    }
                                }
                                alerts.add(alert);
                            }
                        }

                        weatherResult.setAlerts(alerts);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The provider tag is set only when every required step succeeded.
                weatherResult.setProvider(getProvider());
            } catch (Exception e) {
                e.printStackTrace();
                // This catches the JSON errors and the ClassCastException from the parse helpers.
                return null;
            }
        }
        return weatherResult;
    }

    /**
     * Takes the currentConditions object as Object and casts it, so a value of another type lands
     * in the catch and yields null. Callers treat null as a failed parse.
     */
    public CurrentWeather parseCurrent(Object mObject) {
        try {
            JSONObject jsonCurrentWeather = (JSONObject) mObject;
            ForecastEntry currentData = new ForecastEntry();

            // datetimeEpoch, sunriseEpoch and sunsetEpoch are mandatory because getLong throws
            // without them. Every other field is optional.
            long currentTime = jsonCurrentWeather.getLong("datetimeEpoch");
            // Optional numeric fields default to NaN when absent. getDoubleOrNaN also handles
            // fields that are present but not numeric.
            double temperature = Double.NaN;
            if (jsonCurrentWeather.has("temp")) {
                temperature = getDoubleOrNaN(jsonCurrentWeather, "temp");
            }

            double humidity = Double.NaN;
            if (jsonCurrentWeather.has("humidity")) {
                humidity = getDoubleOrNaN(jsonCurrentWeather, "humidity");
            }

            double airPressure = Double.NaN;
            if (jsonCurrentWeather.has("pressure")) {
                airPressure = getDoubleOrNaN(jsonCurrentWeather, "pressure");
            }

            // Example: a windspeed of 10 becomes 10 × 0.44704 = 4.4704 m/s.
            double windSpeed = Double.NaN;
            if (jsonCurrentWeather.has("windspeed")) {
                // mph to m/s
                windSpeed = getDoubleOrNaN(jsonCurrentWeather, "windspeed") * 0.44704;
            }

            double windDirectionDegree = Double.NaN;
            if (jsonCurrentWeather.has("winddir")) {
                windDirectionDegree = getDoubleOrNaN(jsonCurrentWeather, "winddir");
            }

            double uvIndex = Double.NaN;
            if (jsonCurrentWeather.has("uvindex")) {
                uvIndex = getDoubleOrNaN(jsonCurrentWeather, "uvindex");
            }

            double visibility = Double.NaN;
            if (jsonCurrentWeather.has("visibility")) {
                visibility = getDoubleOrNaN(jsonCurrentWeather, "visibility");
            }

            double dewPoint = Double.NaN;
            if (jsonCurrentWeather.has("dew")) {
                dewPoint = getDoubleOrNaN(jsonCurrentWeather, "dew");
            }

            double feelsLike = Double.NaN;
            if (jsonCurrentWeather.has("feelslike")) {
                feelsLike = getDoubleOrNaN(jsonCurrentWeather, "feelslike");
            }


            long sunrise = jsonCurrentWeather.getLong("sunriseEpoch");
            long sunset = jsonCurrentWeather.getLong("sunsetEpoch");

            currentData.setTemperature(temperature);
            currentData.setTime(currentTime);
            currentData.setWindSpeed(windSpeed);
            currentData.setWindBearing(windDirectionDegree);
            // The percentage becomes a fraction, so 65 becomes 0.65. NaN stays NaN.
            currentData.setHumidity(humidity / 100);
            currentData.setPressure(airPressure);
            currentData.setApparentTemperature(feelsLike);
            currentData.setDewPoint(dewPoint);
            currentData.setVisibility(visibility);
            currentData.setUvIndex(uvIndex);

            boolean isNight = false;

            // The comparison is strict, so a time exactly at sunrise or at sunset counts as day.
            // The night flag only affects which icon variant mapIconName picks.
            if (currentTime < sunrise || currentTime > sunset) {
                isNight = true;
            }

            // The raw icon name is first normalised through canonicalIconNames and then given a
            // day or night form.
            String icon = jsonCurrentWeather.getString("icon");
            icon = WeatherIcons.canonicalIconNames.get(icon);
            icon = mapIconName(icon, isNight);
            currentData.setIcon(icon);
            String description;
            // Provider text is used only for languages in LANGUAGE_MAP, which buildUrl sent as the
            // lang parameter. Other languages get a label built from the mapped icon.
            if (VisualCrossingProvider.LANGUAGE_MAP.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                description = jsonCurrentWeather.getString("conditions");
            } else {
                description = WeatherIcons.labelForIcon(icon);
            }
            currentData.setSummary(description);
            CurrentWeather currentWeather = new CurrentWeather();
            currentWeather.setData(currentData);
            return currentWeather;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one entry per element of the days array, keeping its order and including days already
     * past. Any missing required field or a cast failure returns null, which makes parseWeather
     * return null.
     */
    public DailyForecast parseDaily(Object mObject, Location2 placeInfo) {
        try {

            JSONArray jsonDayArr = (JSONArray) mObject;

            ArrayList<ForecastEntry> datesForecast = new ArrayList<>();


            for (int i = 0; i < jsonDayArr.length(); i++) {
                JSONObject jsonDay = jsonDayArr.getJSONObject(i);

                // The entry time stays in epoch seconds. It is not multiplied by 1000 the way
                // alert times are.
                long day = jsonDay.getLong("datetimeEpoch");

                double temperatureMax = Double.NaN;
                if (jsonDay.has("tempmax")) {
                    temperatureMax = getDoubleOrNaN(jsonDay, "tempmax");
                }

                double temperatureMin = Double.NaN;
                if (jsonDay.has("tempmin")) {
                    temperatureMin = getDoubleOrNaN(jsonDay, "tempmin");
                }

                double windSpeed = Double.NaN;
                if (jsonDay.has("windspeed")) {
                    windSpeed = getDoubleOrNaN(jsonDay, "windspeed") * 0.44704;
                }

                // Example: 0.5 inches becomes 0.5 × 25.4 = 12.7 mm. Snow below uses the same
                // factor.
                double precipitationVolume = Double.NaN;
                if (jsonDay.has("precip")) {
                    // inches to mm
                    precipitationVolume = getDoubleOrNaN(jsonDay, "precip") * 25.4;
                }

                double snowVolume = Double.NaN;
                if (jsonDay.has("snow")) {
                    snowVolume = getDoubleOrNaN(jsonDay, "snow") * 25.4;
                }

                double precipitationProbability = Double.NaN;
                if (jsonDay.has("precipprob")) {
                    precipitationProbability = getDoubleOrNaN(jsonDay, "precipprob");
                }

                // Missing sunrise or sunset is stored as 0 rather than NaN, because these are long
                // fields.
                long sunriseTime = 0;
                if (jsonDay.has("sunriseEpoch")) {
                    sunriseTime = getLongOrZero(jsonDay, "sunriseEpoch");
                }
                long sunsetTime = 0;
                if (jsonDay.has("sunsetEpoch")) {
                    sunsetTime = getLongOrZero(jsonDay, "sunsetEpoch");
                }

                ForecastEntry dateForecast = new ForecastEntry();

                dateForecast.setTime(day);
                dateForecast.setTemperatureMax(temperatureMax);  //tempMax
                dateForecast.setTemperatureMin(temperatureMin);  //tempMin
                dateForecast.setWindSpeed(windSpeed);
                dateForecast.setPrecipProbability(precipitationProbability);  //precipProb
                dateForecast.setPrecipitation(precipitationVolume);  //precipVolume
                dateForecast.setSunriseTime(sunriseTime);
                dateForecast.setSunsetTime(sunsetTime);

                // Daily icons are always mapped with the night flag false, so the day variant is
                // used.
                String icon = jsonDay.getString("icon");
                icon = WeatherIcons.canonicalIconNames.get(icon);
                icon = mapIconName(icon, false);
                dateForecast.setIcon(icon);

                // This runs after the icon and precipitation are set on the entry. Rain wins: the
                // snow amount is set only when the entry is not classed as rainy, and an entry
                // that is neither gets no amount.
                if (WeatherUnits.isRainy(dateForecast)) {
                    dateForecast.setRainAmount(precipitationVolume);
                } else if (WeatherUnits.isSnowy(dateForecast)) {
                    dateForecast.setSnowAmount(snowVolume);
                }
                String description;
                if (VisualCrossingProvider.LANGUAGE_MAP.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                    description = jsonDay.getString("description");
                } else {
                    description = WeatherIcons.labelForIcon(icon);
                }
                // Only one trailing period is removed. Example: "Clear conditions throughout the
                // day." becomes "Clear conditions throughout the day".
                if (description.endsWith(".")) {
                    int last = description.length() - 1;
                    description = description.substring(0, last);
                }
                dateForecast.setSummary(description);
                datesForecast.add(dateForecast);

            }

            DailyForecast dailyForecast = new DailyForecast();
            dailyForecast.setData(datesForecast);
            return dailyForecast;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens every day's "hours" list into one list, skipping hours of today's date that have
     * already passed in the location's time zone. Exceptions are swallowed and return null.
     */
    public HourlyForecast parseHourly(Object mObject, Location2 placeInfo) {
        try {
            JSONArray jsonDayArr = (JSONArray) mObject;
            ArrayList<ForecastEntry> hourlyForecast = new ArrayList<>();
            for (int i = 0; i < jsonDayArr.length(); i++) {
                JSONObject jsonDay = jsonDayArr.getJSONObject(i);
                long sunrise = jsonDay.getLong("sunriseEpoch");
                long sunset = jsonDay.getLong("sunsetEpoch");
                JSONArray jsonHourlyArr = jsonDay.getJSONArray("hours");
                // A fresh Calendar is created for each day. The current hour, day and minute are
                // read before the inner loop reuses the calendar to decode each hour's timestamp.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(placeInfo.getTimeZone()));
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                int currentDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                int currentMinute = calendar.get(Calendar.MINUTE);
                for (int j = 0; j < jsonHourlyArr.length(); j++) {
                    JSONObject jsonHour = jsonHourlyArr.getJSONObject(j);
                    long currentTime = jsonHour.getLong("datetimeEpoch");
                    calendar.setTimeInMillis(currentTime * 1000);
                    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                    // Create models list for data of each hour

                    if (currentDayOfMonth == calendar.get(Calendar.DAY_OF_MONTH)) {
                        // Filtering applies only to hours whose day of month matches today's.
                        // Before half past, the current hour is kept: at 14:20, 14:00 onward
                        // stays. From half past, it is dropped: at 14:45, the list starts at
                        // 15:00.
                        if (currentMinute < 30) {
                            if (hourOfDay < currentHour)
                                continue;
                        } else {
                            if (hourOfDay <= currentHour)
                                continue;
                        }
                    }

                    double temperature = Double.NaN;
                    if (jsonHour.has("temp")) {
                        temperature = getDoubleOrNaN(jsonHour, "temp");
                    }
                    double humidity = Double.NaN;
                    if (jsonHour.has("humidity")) {
                        humidity = getDoubleOrNaN(jsonHour, "humidity");
                    }
                    double airPressure = Double.NaN;
                    if (jsonHour.has("pressure")) {
                        airPressure = getDoubleOrNaN(jsonHour, "pressure");
                    }
                    double uvIndex = Double.NaN;
                    if (jsonHour.has("uvindex")) {
                        uvIndex = getDoubleOrNaN(jsonHour, "uvindex");
                    }

                    double visibility = Double.NaN;
                    if (jsonHour.has("visibility")) {
                        visibility = getDoubleOrNaN(jsonHour, "visibility");
                    }

                    double dewPoint = Double.NaN;
                    if (jsonHour.has("dew")) {
                        dewPoint = getDoubleOrNaN(jsonHour, "dew");
                    }

                    double feelsLike = Double.NaN;
                    if (jsonHour.has("feelslike")) {
                        feelsLike = getDoubleOrNaN(jsonHour, "feelslike");
                    }

                    double windSpeed = Double.NaN;
                    if (jsonHour.has("windspeed")) {
                        windSpeed = getDoubleOrNaN(jsonHour, "windspeed") * 0.44704;
                    }

                    double windGustSpeed = Double.NaN;
                    if (jsonHour.has("windgust")) {
                        windGustSpeed = getDoubleOrNaN(jsonHour, "windgust");
                    }

                    double windDirectionDegree = Double.NaN;
                    if (jsonHour.has("winddir")) {
                        windDirectionDegree = getDoubleOrNaN(jsonHour, "winddir");
                    }

                    double cloudCover = Double.NaN;
                    if (jsonHour.has("cloudcover")) {
                        cloudCover = getDoubleOrNaN(jsonHour, "cloudcover");
                    }

                    double precipitationProbability = Double.NaN;
                    if (jsonHour.has("precipprob")) {
                        precipitationProbability = getDoubleOrNaN(jsonHour, "precipprob");
                    }


                    double precipitationVolume = Double.NaN;
                    if (jsonHour.has("precip")) {
                        precipitationVolume = getDoubleOrNaN(jsonHour, "precip") * 25.4;
                    }

                    double snowVolume = Double.NaN;
                    if (jsonHour.has("snow")) {
                        snowVolume = getDoubleOrNaN(jsonHour, "snow") * 25.4;
                    }

                    ForecastEntry hour = new ForecastEntry();
                    hour.setTemperature(temperature);
                    hour.setTime(currentTime);
                    hour.setWindSpeed(windSpeed);
                    hour.setWindBearing(windDirectionDegree);
                    // As in current conditions, the humidity percentage is turned into a 0–1
                    // fraction.
                    hour.setHumidity(humidity / 100);
                    hour.setPressure(airPressure);
                    hour.setApparentTemperature(feelsLike);
                    hour.setDewPoint(dewPoint);
                    hour.setVisibility(visibility);
                    hour.setUvIndex(uvIndex);
                    hour.setCloudCover(cloudCover);
                    hour.setPrecipitation(precipitationVolume);
                    hour.setPrecipProbability(precipitationProbability);

                    boolean isNight = false;

                    // Night is judged against the owning day's sunrise and sunset, with the same
                    // strict comparison used in parseCurrent.
                    if (currentTime < sunrise || currentTime > sunset) {
                        isNight = true;
                    }
                    String icon = jsonHour.getString("icon");
                    icon = WeatherIcons.canonicalIconNames.get(icon);
                    icon = mapIconName(icon, isNight);
                    hour.setIcon(icon);

                    if (WeatherUnits.isRainy(hour)) {
                        hour.setRainAmount(precipitationVolume);
                    } else if (WeatherUnits.isSnowy(hour)) {
                        hour.setSnowAmount(snowVolume);
                    }
                    String description;
                    // Like parseCurrent, this uses the hour's "conditions" text and not a
                    // description field. Unlike the daily parser, it leaves any trailing period in
                    // place.
                    if (VisualCrossingProvider.LANGUAGE_MAP.containsKey(WeatherConfig.requireInstance().getLanguage())) {
                        description = jsonHour.getString("conditions");
                    } else {
                        description = WeatherIcons.labelForIcon(icon);
                    }

                    hour.setSummary(description);
                    hourlyForecast.add(hour);
                }
            }

            // An empty list is still returned as a valid object here. parseWeather is what rejects
            // empty hourly data.
            HourlyForecast hourly = new HourlyForecast();
            hourly.setData(hourlyForecast);
            return hourly;
        } catch (Exception e) {

        }

        return null;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.VISUAL_CROSSING;
    }


    /**
     * A non-empty key saved under the provider's enum name takes priority. Otherwise ApiUtils
     * supplies one from the app context. Each call re-reads the stored value and overwrites the
     * apiKey field.
     */
    public String getApiKey() {
        apiKey = SecurePrefs.getInstance().getString(ProviderType.VISUAL_CROSSING.name(), null);
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 20);
        }
        return apiKey;
    }

    /**
     * Looks up the app language in LANGUAGE_MAP. An unmapped or null language gives a null lookup
     * and falls back to "en".
     */
    public String getLanguage() {
        String lang = VisualCrossingProvider.LANGUAGE_MAP.get(WeatherConfig.requireInstance().getLanguage());
        if (TextUtils.isEmpty(lang)) lang = "en";
        return lang;
    }
}
