/*
 * Builds request URLs for current, daily and hourly weather plus a combined observation-and-alerts
 * request, and turns their JSON responses into CurrentWeather, DailyForecast and HourlyForecast
 * objects filled with ForecastEntry rows. The three forecast URLs share the API key from getApiKey
 * and the language from getLanguage, while the alerts URL uses WeatherChannelProvider's key,
 * getUnitCode and getLocaleCode. Each parser reads the response's "data" array, maps icon codes
 * through WeatherIcons and converts wind speed and humidity units. parseCached rebuilds a
 * WeatherResult from a stored JSON string and calls the parsers in a fixed order: daily, current,
 * hourly, then alerts. Any required section that fails to parse sets the refresh flag and returns
 * null.
 */
package app.weather2;

import android.text.TextUtils;

import com.facebook.soloader.pv.ljXobIV;

import app.format.DebugLog;
import app.format.SecurePrefs;

import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;

import app.units.TemperatureUnit;

import viewmodel.keys.JsonKeys;

import config.keys.DefaultValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import mobi.meldalio.weatherapi.utils.ApiUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.libversion.constants.ResourceStrings;

import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

/**
 * Calls optDouble, optLong, mapIconName and setNeedsRefresh, which come from WeatherCache, so
 * their handling of absent fields is defined there.
 */
public class WeatherBitProvider extends WeatherCache
{
    /**
     * Starts null and is overwritten on every getApiKey call, so it only holds the most recent
     * lookup.
     */
    private String apiKey = null;

    /**
     * Maps the app's configured language code to the code sent as the lang parameter; its key set
     * also decides whether summaries come from the response or from local labels.
     */
    public static HashMap<String, String> languageCodes = new HashMap<>();

    /**
     * Created lazily by getInstance; the public constructor still allows other instances.
     */
    private static WeatherBitProvider instance;

    /**
     * Reads the key stored under the WEATHER_BIT name in SecurePrefs each time it is called; a
     * null or empty stored value falls back to ApiUtils.getKey with the WeatherConfig context.
     */
    public String getApiKey()
    {
        apiKey = SecurePrefs.getInstance()
                .getString(ProviderType.WEATHER_BIT.name(), null);
        if(TextUtils.isEmpty(apiKey))
        {
            apiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 8);
        }

        return apiKey;
    }

    /**
     * Creates the instance on first call with no locking, then returns the same object on later
     * calls.
     */
    public static WeatherBitProvider getInstance()
    {
        if (instance == null)
        {
            instance = new WeatherBitProvider();
        }
        return instance;
    }

    static
    {
        languageCodes.put("en", "en");
        languageCodes.put("bg", "bg");
        languageCodes.put("ca", "ca");
        languageCodes.put("da", "da");
        languageCodes.put("de", "de");
        languageCodes.put("fi", "fi");
        languageCodes.put("fr", "fr");
        languageCodes.put("el", "el");
        // Some keys carry a region and some values differ from their keys: "zh-TW" becomes
        // "zh-tw", both Portuguese variants become "pt", "cs" becomes "cz" and "in" becomes "id".
        languageCodes.put("et-EE", "et");
        languageCodes.put("hu", "hu");
        languageCodes.put("hr", "hr");
        languageCodes.put("iw", "iw");
        languageCodes.put("tr", "tr");
        languageCodes.put("zh-CN", "zh");
        languageCodes.put("zh-TW", "zh-tw");
        languageCodes.put("pt-PT", "pt");
        languageCodes.put("pt-BR", "pt");
        languageCodes.put("pl", "pl");
        languageCodes.put("ru", "ru");
        languageCodes.put("it", "it");
        languageCodes.put("ar", "ar");
        languageCodes.put("cs", "cz");
        languageCodes.put("ro", "ro");
        languageCodes.put("nl", "nl");
        languageCodes.put("uk", "uk");
        languageCodes.put("sk", "sk");
        languageCodes.put("sr", "sr");
        languageCodes.put("in", "id");
        languageCodes.put("sv", "sv");
        languageCodes.put("sl", "sl");
        languageCodes.put("bs-BA", "bs");
        languageCodes.put("lt", "lt");
    }

    public WeatherBitProvider()
    {
    }

    /**
     * Looks up the configured language in languageCodes; for example "cs" gives "cz", while a
     * language with no entry, such as "es", gives "en".
     */
    public String getLanguage()
    {
        String lang = languageCodes.get(WeatherConfig.requireInstance().getLanguage());
        if(TextUtils.isEmpty(lang))
        {
            lang = "en";
        }
        return lang;

    }

    /**
     * Uses WeatherChannelProvider.languageMap, not languageCodes, because its result goes into the
     * alerts URL; a missing or empty entry falls back to DefaultValues.fallbackLocale.
     */
    public String getLocaleCode()
    {
        String locale = WeatherChannelProvider.languageMap.get(WeatherConfig.requireInstance().getLanguage());
        if(TextUtils.isEmpty(locale))
        {
            locale = DefaultValues.fallbackLocale;
        }
        return locale;
    }

    /**
     * Returns "m" only when the request config equals TemperatureUnit.TEMP_C and "e" otherwise;
     * only formatAlerts uses it, because the forecast URLs fix units=I.
     */
    public String getUnitCode()
    {
        if(WeatherConfig.requireInstance().getRequestConfig() == TemperatureUnit.TEMP_C)
        {
            return "m";
        }
        else {
            return "e";
        }
    }



    /**
     * Returns null for any input; parseCached gets alerts from WeatherChannelProvider.parseAlerts
     * instead.
     */
    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object jsonObject1)
    {
        return null;
    }

    @Override
    public String formatAlerts(Location2 location, String keyCode)
    {
        // Fills the apiKey, units, language and geocode parameters in order; latitude and
        // longitude are inserted with %s, so they appear exactly as their string form.
        String urlStr = String.format(Locale.ENGLISH, "https://api.weather.com/v2/turbo/vt1observation;vt1alerts?apiKey=%s&format=json&units=%s&language=%s&geocode=%s,%s",
                WeatherChannelProvider.getInstance().getApiKey(),
                getUnitCode(),
                getLocaleCode(),
                location.getLatitude(),
                location.getLongitude());

        // keep the API key out of the log
        DebugLog.log(ljXobIV.iECAfEVrUr, "" + urlStr.replaceAll("apiKey=[^&]*", "apiKey=***"));

        return urlStr;
    }

    /**
     * Builds a single ForecastEntry from the first element of "data" and wraps it in
     * CurrentWeather.
     */
    @Override
    public CurrentWeather parseCurrent(Object responseObj, Location2 location2)
    {
        try
        {
            JSONObject observationObject = (JSONObject) responseObj;

            JSONArray forecastArray = observationObject.getJSONArray("data");
            // Only index 0 is read; an empty "data" array makes getJSONObject throw, which the
            // catch below turns into a null result.
            JSONObject dailyForecast = forecastArray.getJSONObject(0);

            CurrentWeather currentWeather = new CurrentWeather();
            ForecastEntry forecastEntry = new ForecastEntry();

            forecastEntry.setTime(dailyForecast.getLong("ts"));

            forecastEntry.setUvIndex(optDouble(dailyForecast, "uv"));

            forecastEntry.setTemperature(optDouble(dailyForecast, "temp"));

            // wind speed comes in mph, stored in m/s
            forecastEntry.setWindSpeed(0.44704 * optDouble(dailyForecast, "wind_spd"));
            forecastEntry.setWindBearing(optDouble(dailyForecast, "wind_dir"));

            forecastEntry.setVisibility(optDouble(dailyForecast, "vis"));
            forecastEntry.setPressure(optDouble(dailyForecast, "pres"));

            boolean isNight = false;

            JSONObject weatherObj = dailyForecast.getJSONObject("weather");
            String iconCode = weatherObj.getString("icon");
            // The response description is used only when the configured language is a key in
            // languageCodes; otherwise the summary comes from WeatherIcons.labelForCodeE for the
            // icon code.
            if(languageCodes.containsKey(WeatherConfig.requireInstance().getLanguage()))
            {
                forecastEntry.setSummary(dailyForecast.getJSONObject("weather").getString("description"));
            }
            else {
                forecastEntry.setSummary(WeatherIcons.labelForCodeE(iconCode));
            }

            // Any "n" in the icon code marks the entry as night, and that flag selects the icon
            // variant passed to mapIconName.
            if(iconCode.indexOf("n") != -1)
            {
                isNight = true;
            }

            forecastEntry.setIcon(mapIconName(WeatherIcons.stormCodeIcons.get(iconCode), isNight));

            // rh is a percentage and is stored as a fraction, so 65 becomes 0.65.
            forecastEntry.setHumidity(optDouble(dailyForecast, "rh") / 100d);
            forecastEntry.setApparentTemperature(optDouble(dailyForecast, "app_temp"));
            forecastEntry.setDewPoint(optDouble(dailyForecast, "dewpt"));

            currentWeather.setData(forecastEntry);

            return currentWeather;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Reached after any exception, including a cast failure or a missing "ts" or "weather"
        // field.
        return null;
    }

    /**
     * Makes one ForecastEntry per element of "data", in response order; an exception on any
     * element discards the whole forecast.
     */
    @Override
    public DailyForecast parseDaily(Object responseObj, Location2 location2)
    {
        try
        {
            DailyForecast forecast = new DailyForecast();
            ArrayList<ForecastEntry> forecastEntries = new ArrayList<>();

            JSONObject dailyForecastObject = (JSONObject) responseObj;

            JSONArray forecastArray = dailyForecastObject.getJSONArray("data");
            for(int i = 0; i < forecastArray.length(); i++)
            {
                JSONObject dailyForecast = forecastArray.getJSONObject(i);
                ForecastEntry forecastEntry = new ForecastEntry();

                JSONObject weatherObj = dailyForecast.getJSONObject("weather");
                String iconCode = weatherObj.getString("icon");
                boolean isNight = false;
                if (iconCode.indexOf("n") != -1)
                {
                    isNight = true;
                }
                forecastEntry.setIcon(mapIconName(WeatherIcons.stormCodeIcons.get(iconCode), isNight));
                if(languageCodes.containsKey(WeatherConfig.requireInstance().getLanguage()))
                {
                    // Reads the summary under ResourceStrings.weatherTextKey, while the current
                    // and hourly parsers read "description".
                    forecastEntry.setSummary(dailyForecast.getJSONObject("weather").getString(ResourceStrings.weatherTextKey));
                }
                else {
                    forecastEntry.setSummary(WeatherIcons.labelForCodeE(iconCode));
                }


                forecastEntry.setTemperatureMax(optDouble(dailyForecast, "max_temp"));
                forecastEntry.setTemperatureMin(optDouble(dailyForecast, "min_temp"));
                // Same mph-to-m/s factor as the current parser; 10 mph is stored as 4.4704.
                forecastEntry.setWindSpeed(0.44704 * optDouble(dailyForecast, "wind_spd"));
                forecastEntry.setWindBearing(optDouble(dailyForecast, "wind_dir"));
                forecastEntry.setTime(dailyForecast.getLong("ts"));

                // Sunrise and sunset go through optLong, so missing values do not abort the entry,
                // unlike "ts" above, which uses getLong and throws.
                forecastEntry.setSunriseTime(optLong(dailyForecast, "sunrise_ts"));
                forecastEntry.setSunsetTime(optLong(dailyForecast, "sunset_ts"));

                forecastEntry.setPrecipProbability(optDouble(dailyForecast, "pop"));
                forecastEntries.add(forecastEntry);
            }
            forecast.setData(forecastEntries);



            return forecast;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getCurrentText(Location2 location2, String keyCode)
    {
        // Lat, lon, key and lang are filled in that order; units are fixed to I, which the wind
        // conversion in the parsers depends on.
        String urlString = String.format(Locale.ENGLISH, "https://api.weatherbit.io/v2.0/current?lat=%s&lon=%s&key=%s&units=I&lang=%s",
                location2.getLatitude(), location2.getLongitude(), getApiKey(),
                getLanguage());

        return urlString;
    }

    /**
     * Builds one ForecastEntry per hourly element, using the same icon and summary rules as the
     * daily parser.
     */
    @Override
    public HourlyForecast parseHourly(Object hourlyObj, Location2 locationId)
    {
        try
        {
            JSONObject forecastObject = (JSONObject) hourlyObj;

            JSONArray forecastArray = forecastObject.getJSONArray("data");

            HourlyForecast hourlyForecast = new HourlyForecast();

            ArrayList<ForecastEntry> forecastEntryList = new ArrayList<>();

            for(int i = 0; i < forecastArray.length(); i++)
            {
                JSONObject hourlyForcast = forecastArray.getJSONObject(i);

                ForecastEntry forecastEntry = new ForecastEntry();

                JSONObject weatherObj = hourlyForcast.getJSONObject("weather");
                String iconCode = weatherObj.getString("icon");
                boolean isNight = false;
                if (iconCode.indexOf("n") != -1)
                {
                    isNight = true;
                }
                forecastEntry.setIcon(mapIconName(WeatherIcons.stormCodeIcons.get(iconCode), isNight));
                if(languageCodes.containsKey(WeatherConfig.requireInstance().getLanguage()))
                {
                    forecastEntry.setSummary(hourlyForcast.getJSONObject("weather").getString("description"));
                }
                else {
                    forecastEntry.setSummary(WeatherIcons.labelForCodeE(iconCode));
                }

                // The timestamp key comes from JsonKeys.hourlyEntryKey; a missing value throws and
                // ends the parse with null.
                forecastEntry.setTime(hourlyForcast.getLong(JsonKeys.hourlyEntryKey));
                forecastEntry.setTemperature(optDouble(hourlyForcast, "temp"));
                forecastEntry.setPrecipProbability(optDouble(hourlyForcast, "pop"));
                forecastEntry.setHumidity(optDouble(hourlyForcast, "rh") / 100d);

                // Precipitation and snow are set only when their keys exist, so absent fields keep
                // whatever default ForecastEntry has.
                if(hourlyForcast.has("precip"))
                {
                    forecastEntry.setPrecipitation(optDouble(hourlyForcast, "precip"));
                }

                if(hourlyForcast.has("snow"))
                {
                    forecastEntry.setSnowAmount(optDouble(hourlyForcast, "snow"));
                }

                forecastEntry.setWindSpeed(0.44704 * optDouble(hourlyForcast, "wind_spd"));
                forecastEntry.setWindBearing(optDouble(hourlyForcast, "wind_dir"));
                forecastEntry.setApparentTemperature(optDouble(hourlyForcast, "app_temp"));

                forecastEntry.setUvIndex(optDouble(hourlyForcast, "uv"));
                forecastEntry.setDewPoint(optDouble(hourlyForcast, "dewpt"));
                forecastEntry.setCloudCover(optDouble(hourlyForcast, "clouds"));

                forecastEntryList.add(forecastEntry);
            }

            hourlyForecast.setData(forecastEntryList);
            return hourlyForecast;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getDailyText(Location2 location2, String keyName)
    {
        // Points at the daily forecast endpoint, whose entries carry the max_temp, min_temp and
        // sunrise_ts fields that parseDaily reads.
        String urlString = String.format(Locale.ENGLISH, "https://api.weatherbit.io/v2.0/forecast/daily?lat=%s&lon=%s&key=%s&units=I&lang=%s",
                location2.getLatitude(), location2.getLongitude(), getApiKey(),
                getLanguage());
        return urlString;
    }

    @Override
    public String getHourlyText(Location2 location2, String keyName)
    {
        // Same parameter layout as the current and daily URLs; this is the only forecast URL that
        // is also logged.
        String urlString = String.format(Locale.ENGLISH, "https://api.weatherbit.io/v2.0/forecast/hourly?lat=%s&lon=%s&key=%s&units=I&lang=%s",
                location2.getLatitude(), location2.getLongitude(), getApiKey(),
                getLanguage());

        // keep the API key out of the log
        DebugLog.log("getHourlyURL", "" + urlString.replaceAll("key=[^&]*", "key=***"));

        return urlString;
    }

    /**
     * Expects cachedString to be a JSON object whose values, keyed by the section numbers "1",
     * "2", "4" and "8", are themselves JSON text; mask says which sections are required.
     */
    @Override
    public WeatherResult parseCached(Location2 location2, int mask, String cachedString, boolean doNotNotify)
    {
        if(!TextUtils.isEmpty(cachedString))
        {
            try
            {
                // A cachedString that is not valid JSON throws here and takes the catch path that
                // returns null.
                JSONObject jsonResponse = new JSONObject(cachedString);
                WeatherResult weatherResult = new WeatherResult();
                // Daily is parsed first, so a missing required daily section returns null before
                // current or hourly are tried.
                if(jsonResponse.has("" + 4))
                {
                    weatherResult.setDaily(parseDaily(new JSONObject(jsonResponse.getString("" + 4)),
                            location2));
                }

                // With mask 5 (bits 1 and 4), a missing daily section returns null; with mask 2 it
                // is tolerated and parsing continues.
                if(weatherResult.getDaily() == null || weatherResult.getDaily().getData() == null)
                {
                    if((mask & 4) != 0)
                    {
                        if(!doNotNotify)
                        {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                }
                else if(weatherResult.getDaily() != null && weatherResult.getDaily().getData() != null &&
                        weatherResult.getDaily().getData().size() > 0)
                {
                    ForecastEntry forecastEntry = weatherResult.getDaily().getData().get(0);
                    long timeL = forecastEntry.getSunriseTime();
                    long rangeLT = forecastEntry.getSunsetTime();

                    long timeNow = System.currentTimeMillis();

                    if(timeNow >= timeL && timeNow < rangeLT)
                    {
                    }
                }

                // The current section is required only when bit 1 of mask is set; otherwise a null
                // current is kept in the result.
                if(jsonResponse.has("" + 1))
                {
                    weatherResult.setCurrent(
                            parseCurrent(new JSONObject(jsonResponse.getString("" + 1)),
                                    location2));
                }

                if(weatherResult.getCurrent() == null)
                {
                    if((mask & 1) != 0)
                    {
                        if(!doNotNotify)
                        {
                            setNeedsRefresh(true);
                        }
                        return null;
                    }
                }

                {
                    // The hourly section follows the same rule with bit 2 of mask.
                    if(jsonResponse.has("" + 2))
                    {
                        weatherResult.setHourly(
                                parseHourly(new JSONObject(jsonResponse.getString("" + 2)),
                                        location2));
                    }

                    if(weatherResult.getHourly() == null)
                    {
                        if((mask & 2) != 0)
                        {
                            if(!doNotNotify)
                            {
                                setNeedsRefresh(true);
                            }
                            return null;
                        }
                    }
                }

                // Alerts are optional: only a non-null "vt1alerts" object is parsed, and any
                // exception is swallowed so a bad alerts entry never discards the rest of the
                // result.
                if(jsonResponse.has("" + 8))
                {
                    try
                    {
                        JSONObject alertsObject =
                                new JSONObject(jsonResponse.getString("" + 8));
                        if(alertsObject.has("vt1alerts") && !alertsObject.isNull("vt1alerts"))
                        {
                            weatherResult.setAlerts(WeatherChannelProvider.parseAlerts(alertsObject.getJSONObject("vt1alerts")));
                        }
                    }
                    catch (Exception e)
                    {

                    }
                }

                // The provider tag is set only on the success path.
                weatherResult.setProvider(getProvider());
                return weatherResult;
            }
            catch (Exception e)
            {
                // Any parse exception outside the alerts block ends here; the refresh flag is set
                // unless doNotNotify is true, and the method returns null.
                if(!doNotNotify)
                {
                    setNeedsRefresh(true);
                }
            }
        }
        else
        {
            // A null or empty cached string counts as a cache miss, with the same refresh rule.
            if(!doNotNotify)
            {
                setNeedsRefresh(true);
            }
        }
        return null;
    }

    /**
     * Returns null for every location.
     */
    @Override
    public String getLocalText(Location2 location2)
    {
        return null;
    }

    /**
     * Always ProviderType.WEATHER_BIT, the same name getApiKey uses to look up the stored key.
     */
    @Override
    public ProviderType getProvider()
    {
        return ProviderType.WEATHER_BIT;
    }
}
