/*
 * Turns JSON responses from one remote weather service into the app's current, hourly, daily and
 * alert models, and builds the request URLs for that service. A single shared instance from
 * getInstance does both jobs. The URL builders add a cached API key, a fixed units code and a
 * language code looked up in the static languageNames map. Each parse method takes the decoded
 * JSON object for one request, converts wind speed with the mph factor, resolves icon codes
 * through WeatherIcons and the inherited mapIconName, and returns null when a part it requires
 * cannot be read.
 */
package app.weather2;

import android.text.TextUtils;

import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;
import com.facebook.soloader.pv.ljXobIV;

import config.keys.DefaultValues;

import ads.mediation.MediationStrings;
import ads.tracking.TrackingStrings;

import app.format.WeatherUnits;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;

/**
 * Extends WeatherCache, which supplies the optDouble, optLong and mapIconName helpers used by the
 * parsers below.
 */
public class WeatherComProvider extends WeatherCache {
    /**
     * Created on the first getInstance call and reused afterwards, so the cached apiKey survives
     * across requests.
     */
    private static WeatherComProvider instance;
    /**
     * Stays empty until the first getApiKey call; it is fetched again only while it is still
     * empty.
     */
    private String apiKey;
    /**
     * Maps the app's language setting (key) to the code sent in requests (value); getLanguageCode
     * falls back to "en" for any key not listed here.
     */
    public static HashMap<String, String> languageNames = new HashMap<>();

    static {

        languageNames.put("en", "en");
        languageNames.put(DefaultValues.languageCode, DefaultValues.languageCode);
        languageNames.put("hu", "hu");
        languageNames.put("tr", "tr");
        languageNames.put(ljXobIV.mnijJnsBldQkonV, ljXobIV.mnijJnsBldQkonV);
        languageNames.put("zh-TW", "zh-TW");
        languageNames.put("fr", "fr");
        languageNames.put("pt-PT", "pt-PT");
        languageNames.put("pt-BR", "pt-BR");
        languageNames.put("pl", "pl");
        languageNames.put("ru", "ru");
        languageNames.put("it", "it");
        languageNames.put("ja", "ja");
        languageNames.put("ar", "ar");
        languageNames.put("hi", "hi");
        languageNames.put("cs", "cs");
        languageNames.put("es-ES", DefaultValues.spanishCode);
        languageNames.put("ro", "ro");
        languageNames.put("nl", "nl");
        languageNames.put("ca", "ca");
        languageNames.put("ko", "ko");
        languageNames.put("uk", "uk");
        languageNames.put("hr", "hr");
        languageNames.put("sk", "sk");
        languageNames.put("el", "el");
        languageNames.put("sr", "sr");
        languageNames.put("vi", "vi");
        languageNames.put("fa-IR", "fa-IR");
        // Key and value differ here, so an app language of "in" is requested as "id".
        languageNames.put("in", "id"); //Indonesian
        languageNames.put("fi", "fi");
        // Both Spanish variants, "es-ES" and "es-419", send the same request code.
        languageNames.put("es-419", DefaultValues.spanishCode);

        languageNames.put("da", "da"); //Danish
        // The app-side key "iw" is requested as "he"; likewise "et-EE" becomes "et" and "bs-BA"
        // becomes "bs" below.
        languageNames.put("iw", "he"); //Hebrew
        languageNames.put("bg", "bg"); //Bulgarian
        languageNames.put("sv", "sv"); //Swedish
        languageNames.put("bn", "bn"); //Bengali
        languageNames.put("ms", "ms"); //Malay
        languageNames.put("sl", "sl"); //Slovenian
        languageNames.put("et-EE", "et"); //Estonian
        languageNames.put("no", "no"); //Norwegian
        languageNames.put("bs-BA", "bs"); //Bosnian
        languageNames.put("ur", "ur"); //Urdu
        languageNames.put("th", "th"); //Thai
        languageNames.put("lt", MediationStrings.lithuanianCode); //Lithuanian
        languageNames.put("mk", "mk"); //Macedonian
        languageNames.put(ljXobIV.EvGlj, "sq"); //Albanian
        languageNames.put("lv", "lv"); //Latvian
    }

    public static WeatherComProvider getInstance() {
        if (instance == null) {
            instance = new WeatherComProvider();
        }
        return instance;
    }

    /**
     * Needs WeatherConfig to be initialised, because the key is read through its Context on the
     * first call.
     */
    public String getApiKey() {
        if (TextUtils.isEmpty(apiKey)) {
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 12);
        }
        return apiKey;
    }

    /**
     * Turns the configured language into a request code through languageNames; for example "iw"
     * gives "he", while an unlisted language gives "en".
     */
    public String getLanguageCode() {
        String lang = WeatherConfig.requireInstance().getLanguage();
        String locale = languageNames.get(lang);
        if (TextUtils.isEmpty(locale))
            locale = "en";
        return locale;
    }

    /**
     * Every URL builder sends this same units code; the parsers convert wind speed with the mph
     * factor to match it.
     */
    public String getUnitsCode() {
        return "e";

    }

    /**
     * Builds alerts from parallel arrays that share one index: the end time, message type, issue
     * time, headline and event description at position i together form alert i. It returns null
     * when the alert object is absent, JSON null or lacks "issueTime". It also returns null when
     * any array is shorter than the issueTime array or an entry has no description array, because
     * the exception discards the whole list rather than only that alert.
     */
    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object from) {
        String jsonObject = KLlbJdvqkczvEl.GJxEOJnHuNFWk;
        try {
            JSONObject root = (JSONObject) from;
            if (root.has(jsonObject) && !root.isNull(jsonObject)) {
                JSONObject a = root.getJSONObject(jsonObject);
                if (a != null && a.has("issueTime")) {
                    JSONArray endTimeUtc = a.getJSONArray(TrackingStrings.endTimeKey);
                    JSONArray messageTypes = a.getJSONArray(KLlbJdvqkczvEl.OWGoAjykNHpOv);
                    JSONArray issueTime = a.getJSONArray("issueTime");
                    JSONArray headline = a.getJSONArray("headline");
                    JSONArray eventDescription = a.getJSONArray("eventDescription");

                    ArrayList<WeatherAlert> alerts = new ArrayList<>();

                    // The issueTime array sets the alert count, so every other array must be at
                    // least this long.
                    for (int i = 0; i < a.getJSONArray("issueTime").length(); i++) {
                        String end = endTimeUtc.getString(i);
                        String issue = issueTime.getString(i);

                        WeatherAlert alert = new WeatherAlert();

                        String alertHeadline = headline.getString(i);
                        alert.setTitle(alertHeadline);
                        alert.setEndText(end);
                        alert.setStartText(issue);

                        String content = messageTypes.getJSONObject(i).getJSONArray("description").getString(0);
                        // An empty or JSON-null description falls back to the same alert's
                        // eventDescription entry.
                        if (TextUtils.isEmpty(content) || "null".equals(content)) {
                            content = eventDescription.getString(i);
                        }
                        alert.setDescription(content);

                        alerts.add(alert);
                    }
                    return alerts;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one entry from a flat observation object and returns null if "dayOrNight" or
     * "iconCode" is missing, since getString throws for them. The numeric fields are read through
     * the inherited optDouble and optLong helpers instead.
     */
    @Override
    public CurrentWeather parseCurrent(Object from, Location2 l) {
        try {
            JSONObject root = (JSONObject) from;
            CurrentWeather current = new CurrentWeather();
            ForecastEntry entry = new ForecastEntry();
            double temp = optDouble(root, "temperature");
            // inHg to hPa
            double press = optDouble(root, "pressureAltimeter") * 33.8637526;
            // The service gives relative humidity as a percentage; dividing by 100 stores a
            // fraction, so 65 becomes 0.65.
            double humidity = ((optDouble(root, "relativeHumidity")) / 100);
            double visibility = optDouble(root, "visibility");
            // mph to m/s
            double windspeed = optDouble(root, "windSpeed") * 0.44704;
            double windDir = optDouble(root, "windDirection");
            long date = optLong(root, "validTimeUtc");
            // Uses the wind speed after the m/s conversion above, so it must stay below that line.
            double feels = WeatherUnits.windChill(temp, windspeed);
            double dew = WeatherUnits.apparentTemperature(temp, humidity);
            double clouds = optDouble(root, "uvIndex");

            entry.setTemperature(temp);
            entry.setApparentTemperature(feels);
            entry.setHumidity(humidity);
            entry.setVisibility(visibility);
            entry.setWindSpeed(windspeed);
            entry.setWindBearing(windDir);
            entry.setPressure(press);
            entry.setDewPoint(dew);
            entry.setUvIndex(clouds);
            entry.setTime(date);

            // Only the exact value "N" counts as night; any other value selects the day icon.
            boolean isNightTime = root.getString("dayOrNight").equals("N");
            String iconCode = root.getString("iconCode");
            // An icon code missing from codeIconsA leaves the entry's icon and summary unset
            // rather than failing the parse.
            String condition = WeatherIcons.codeIconsA.get(iconCode);

            if (!TextUtils.isEmpty(condition)) {
                condition = mapIconName(condition, isNightTime);
                entry.setIcon(condition);
                entry.setSummary(WeatherIcons.labelForIcon(condition));
            }

            current.setData(entry);
            return current;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the first daypart object, whose arrays hold two values per day, and folds each pair
     * into one ForecastEntry. It then stamps entries with date, sunrise and sunset taken from the
     * root arrays by entry index. It returns null if any required array is missing.
     */
    @Override
    public DailyForecast parseDaily(Object from, Location2 l) {
        try {
            ArrayList<ForecastEntry> entries = new ArrayList<>();
            DailyForecast dailyForecast = new DailyForecast();
            JSONObject root = (JSONObject) from;
            JSONObject day = root.getJSONArray("daypart").getJSONObject(0);
            JSONArray tempArray = day.getJSONArray("temperature");
            JSONArray pProbArray = day.getJSONArray("precipChance");
            JSONArray conditionsArray = day.getJSONArray("iconCode");
            JSONArray windSpeedArray = day.getJSONArray("windSpeed");
            JSONArray windDirArray = day.getJSONArray("windDirection");
            JSONArray dateArray = root.getJSONArray("validTimeUtc");
            JSONArray sunriseArray = root.getJSONArray("sunriseTimeUtc");
            JSONArray sunsetArray = root.getJSONArray("sunsetTimeUtc");

            // With 14 day-part values the loop builds 7 entries, from the pairs starting at
            // indexes 0, 2, …, 12. An odd final value has no partner and is skipped.
            int n = tempArray.length();
            for (int i = 0; i < n; i++) {
                // Day parts come in pairs; values at i + 1 fill in missing ones
                if (i + 1 < n) {
                    try {
                        ForecastEntry entry = new ForecastEntry();

                        // The first value of a pair may be the string "null"; it then stays NaN
                        // rather than throwing from getDouble.
                        double temp1 = Double.NaN;
                        String s = tempArray.getString(i);
                        if (!"null".equals(s)) {
                            temp1 = Double.valueOf(s);
                        }
                        entry.setTemperatureMax(temp1);
                        // The minimum always comes from the second value of the pair, read without
                        // a null check, so a bad value there drops the whole day through the inner
                        // catch.
                        entry.setTemperatureMin(tempArray.getDouble(i + 1));

                        double pProb = Double.NaN, conditions = Double.NaN;
                        s = pProbArray.getString(i);
                        if (!"null".equals(s)) {
                            pProb = Double.valueOf(s);
                        }
                        // Takes the larger chance of the pair; for example 20 and 60 give 60, and
                        // a null first value gives the second.
                        if (Double.isNaN(pProb) || pProb < pProbArray.getDouble(i + 1)) {
                            pProb = pProbArray.getDouble(i + 1);
                        }
                        entry.setPrecipProbability(pProb);
                        s = windSpeedArray.getString(i);
                        if (!"null".equals(s)) {
                            conditions = Double.valueOf(s);
                        }
                        double windSpeed, windDir;
                        // Wind speed and wind direction fall back to the second value of the pair
                        // only when the first is null.
                        if (Double.isNaN(conditions)) {
                            conditions = windSpeedArray.getDouble(i + 1);
                        }

                        s = windDirArray.getString(i);
                        windDir = Double.NaN;
                        if (!"null".equals(s)) {
                            windDir = Double.valueOf(s);
                        }
                        if (Double.isNaN(windDir)) {
                            windDir = windDirArray.getDouble(i + 1);
                        }
                        windSpeed = conditions * 0.44704;
                        entry.setWindSpeed(windSpeed);
                        entry.setWindBearing(windDir);
                        entries.add(entry);
                        s = conditionsArray.getString(i);
                        // An empty or null icon code falls back to the partner value before the
                        // icon lookup.
                        if (TextUtils.isEmpty(s) || "null".equals(s)) {
                            s = conditionsArray.getString(i + 1);
                        }
                        s = WeatherIcons.codeIconsA.get(s);
                        if (!TextUtils.isEmpty(s)) {
                            // Daily entries always receive the day variant of the icon.
                            s = mapIconName(s, false);
                            entry.setIcon(s);
                            entry.setSummary(WeatherIcons.labelForIcon(s));
                        }
                    } catch (Exception ignored) {
                    }
                    // Together with the loop's own increment, this moves i to the start of the
                    // next pair.
                    i++;
                }
            }

            // Indexes the date arrays by entry position, and any read failure here reaches the
            // outer catch, so the method returns null.
            for (int i = 0; i < entries.size(); i++) {
                ForecastEntry entry = entries.get(i);

                // Set daily date
                long date = dateArray.getLong(i);
                long sunrise = sunriseArray.getLong(i);
                long sunset = sunsetArray.getLong(i);

                entry.setTime(date);
                entry.setSunriseTime(sunrise);
                entry.setSunsetTime(sunset);
            }

            dailyForecast.setData(entries);
            return dailyForecast;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one entry per hour from parallel arrays indexed by hour, with the length of
     * validTimeUtc setting the count. A bad value in one hour skips only that hour through the
     * inner catch. A missing array makes the method return null.
     */
    @Override
    public HourlyForecast parseHourly(Object from, Location2 l) {
        try {
            ArrayList<ForecastEntry> entries = new ArrayList<>();
            HourlyForecast hr = new HourlyForecast();
            JSONObject root = (JSONObject) from;

            JSONArray dateArray =  root.getJSONArray("validTimeUtc");
            JSONArray tempArray =  root.getJSONArray("temperature");
            JSONArray pProbArray =  root.getJSONArray("precipChance");
            JSONArray windSpeedArray =  root.getJSONArray("windSpeed");
            JSONArray windDirArray =  root.getJSONArray("windDirection");
            JSONArray conditionsArray =  root.getJSONArray("iconCode");
            JSONArray dayPartArray =  root.getJSONArray("dayOrNight");
            JSONArray uvIndexArray =  root.getJSONArray("uvIndex");
            JSONArray humidityArray =  root.getJSONArray("relativeHumidity");

            for (int i = 0, n = dateArray.length(); i < n; i++) {
                try {
                    long date =  dateArray.getLong(i);
                    double temp = tempArray.getDouble(i);
                    double pProb = pProbArray.getDouble(i);
                    double windSpeed = windSpeedArray.getDouble(i) * 0.44704;
                    double windDir = windDirArray.getDouble(i);
                    double uvIndex = uvIndexArray.getDouble(i);
                    // Stored as a fraction, so a percentage of 80 becomes 0.8 before heatIndex and
                    // apparentTemperature read it back from the entry.
                    double humidity = humidityArray.getDouble(i) / 100;

                    ForecastEntry entry = new ForecastEntry();
                    entry.setTemperature(temp);
                    entry.setPrecipProbability(pProb);
                    entry.setTime(date);
                    entry.setWindSpeed(windSpeed);
                    // Must run before the heatIndex call, which takes humidity from the entry
                    // rather than from the local variable.
                    entry.setHumidity(humidity);

                    double feels = WeatherUnits.heatIndex(temp, entry.getHumidity());
                    entry.setApparentTemperature(feels);
                    entry.setWindBearing(windDir);
                    entry.setUvIndex(uvIndex);

                    // Only the exact value "N" marks the hour as night and picks the night icon.
                    boolean night = dayPartArray.getString(i).equals("N");
                    String condition = conditionsArray.getString(i);
                    condition = WeatherIcons.codeIconsA.get(condition);
                    if (!TextUtils.isEmpty(condition)) {
                        condition = mapIconName(condition, night);
                        entry.setIcon(condition);
                        entry.setSummary(WeatherIcons.labelForIcon(condition));
                    }
                    double dew = WeatherUnits.apparentTemperature(entry.getTemperature(), entry.getHumidity());

                    entry.setDewPoint(dew);

                    entries.add(entry);
                } catch (Exception ignored) {
                }
            }
            hr.setData(entries);
            return hr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always asks for English text, whatever language is set, and puts the API key first in the
     * query.
     */
    @Override
    public String formatAlerts(Location2 l, String language) {
        // Locale.ENGLISH keeps the formatting of the URL the same on every device locale.
        return String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s", getApiKey(), getUnitsCode(), "en", l.getLatitude(), l.getLongitude());
    }

    /**
     * Returns the current-observation request for latitude and longitude, in that order, with the
     * shared units code, language code and API key.
     */
    @Override
    public String getCurrentText(Location2 l, String language) {
        return String.format(Locale.ENGLISH, "https://api.weather.com/v3/wx/observations/current?geocode=%s,%s&units=%s&language=%s&format=json&apiKey=%s", l.getLatitude(), l.getLongitude(), getUnitsCode(), getLanguageCode(), getApiKey());
    }

    /**
     * Returns the seven-day daily forecast request whose response parseDaily reads.
     */
    @Override
    public String getDailyText(Location2 l, String language) {
        return String.format(Locale.ENGLISH, "https://api.weather.com/v3/wx/forecast/daily/7day?geocode=%s,%s&format=json&units=%s&language=%s&apiKey=%s", l.getLatitude(), l.getLongitude(), getUnitsCode(), getLanguageCode(), getApiKey());
    }

    /**
     * Returns the two-day hourly forecast request whose response parseHourly reads.
     */
    @Override
    public String getHourlyText(Location2 l, String language) {
        return String.format(Locale.ENGLISH, "https://api.weather.com/v3/wx/forecast/hourly/2day?geocode=%s,%s&format=json&units=%s&language=%s&apiKey=%s", l.getLatitude(), l.getLongitude(), getUnitsCode(), getLanguageCode(), getApiKey());
    }

    /**
     * Returns null, so this provider supplies no local-text request.
     */
    @Override
    public String getLocalText(Location2 l) {
        return null;
    }

    /**
     * Tags the results of this class with its provider type.
     */
    @Override
    public ProviderType getProvider() {
        return ProviderType.TODAY_WEATHER_NEW;
    }
}
