/*
 * Turns the weather API's JSON responses into the app's model objects and builds the request URLs
 * that fetch them, using one lazily created instance built on WeatherCache. The URL builders take
 * a location key and append the API key from getApiKey and a language from getLanguageCode, then
 * log the URL with the key masked; getLocalText turns coordinates into such a key with a direct
 * HTTP call. parseCached reads a stored JSON object whose sections are keyed by request-type bit
 * numbers, hands each section to parseCurrent, parseDaily, parseHourly or parseAlerts, and flags a
 * refresh when a required section is missing. Wind speeds are converted from mph to m/s and hourly
 * precipitation from inches to millimetres.
 */
package app.weather2;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.impl.utils.futures.by.TMMq;

import aliases.locale.LocaleAliases;

import app.dispatch.strings.AppStrings;
import app.format.DebugLog;
import app.format.SecurePrefs;
import app.format.WeatherUnits;
import model.CurrentWeather;
import model.DailyForecast;
import model.ForecastEntry;
import model.HourlyForecast;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;
import app.weather.ProviderType;
import app.weather.StringRes;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

import app.strings.LanguageCodes;

import com.google.android.gms.location.IOe.xDIpBUaOZ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import keys.hourly.HourlyJsonKeys;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import fields.daily.FieldNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.provider.ProviderStrings;

public class AccuWeatherProvider2 extends WeatherCache {

    /**
     * Shared instance returned by getInstance; it is created on the first call.
     */
    private static AccuWeatherProvider2 instance;
    /**
     * Overwritten on every getApiKey call. The URL builders call getApiKey inside String.format
     * before they mask the key, so the masking replace matches the key that was just inserted.
     */
    private String cachedApiKey;

    public static AccuWeatherProvider2 getInstance() {
        if (instance == null) instance = new AccuWeatherProvider2();
        return instance;
    }

    public String getApiKey() {
        // The SecurePrefs value stored under the provider's enum name wins. When it is null or
        // empty, the ApiUtils key with index 1 replaces it, so the stored preference can override
        // the default key.
        if (TextUtils.isEmpty(cachedApiKey = SecurePrefs.getInstance().getString(ProviderType.ACCUWEATHER.name(), null))) {
            cachedApiKey = ApiUtils.getKey(WeatherConfig.requireInstance().getContext(), 1);
        }

        return cachedApiKey;
    }

    public String getLanguageCode() {
        // Maps the app language to an API language and falls back to en when there is no mapping.
        // For example "in" gives "id", while an unmapped code gets null from the map and so
        // returns "en".
        String languageCode = languageCodes.get(WeatherConfig.requireInstance().getLanguage());
        return TextUtils.isEmpty(languageCode) ? "en" : languageCode;
    }


    @Override
    public ArrayList<WeatherAlert> parseAlerts(Object obj) {
        try {
            // A non-array argument throws a ClassCastException, which the broad catch below turns
            // into a null result.
            JSONArray array = (JSONArray) obj;
            if (array != null && array.length() > 0) {
                ArrayList<WeatherAlert> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    WeatherAlert weatherAlert = new WeatherAlert();
                    // The title always comes from the English description, whatever
                    // getLanguageCode returns, and only the first Area entry supplies times and
                    // text.
                    weatherAlert.setTitle(data.getJSONObject("Description").getString("English"));
                    JSONObject area = data.getJSONArray("Area").getJSONObject(0);
                    // The API epochs are in seconds and are multiplied into milliseconds to
                    // compare with currentTimeMillis. An alert ending 7 h from now gives a diff of
                    // 25,200,000 ms, above the 21,600,000 ms limit, so it is kept; one ending in 3
                    // h is skipped.
                    long utTimeEnd = area.getLong("EpochEndTime") * 1000L;
                    long utTimeStart = area.getLong("EpochStartTime") * 1000L;
                    long diff = utTimeEnd - System.currentTimeMillis();
                    // only alerts ending more than six hours from now are kept
                    if (diff <= 6L * 60L * 60L * 1000L) continue;
                    weatherAlert.setEndText(area.getString("EndTime"));
                    weatherAlert.setDescription(area.getString("Text"));
                    weatherAlert.setStartTime(utTimeStart);
                    weatherAlert.setEndTime(utTimeEnd);
                    list.add(weatherAlert);
                }
                // Can be empty when every alert is skipped for ending too soon.
                return list;
            }
        } catch (Exception e) {
        }

        // Reached for a null or empty array and after any exception; one bad alert discards the
        // alerts already parsed.
        return null;
    }

    @Override
    public CurrentWeather parseCurrent(Object object, Location2 location) {
        try {
            // Every field except the icon is required, so one missing key throws JSONException and
            // the method returns null.
            JSONObject jsonObject = (JSONObject) object;
            CurrentWeather weather = new CurrentWeather();
            ForecastEntry entry = new ForecastEntry();
            // Keeps the epoch value as the API sends it, unlike parseAlerts, which converts to
            // milliseconds.
            entry.setTime(jsonObject.getLong("EpochTime"));
            entry.setSummary(jsonObject.getString("WeatherText"));
            entry.setUvIndex(jsonObject.getDouble("UVIndex"));
            // Temperature, feels-like, dew point and visibility come from the Imperial blocks, but
            // pressure comes from the Metric block.
            entry.setTemperature(jsonObject.getJSONObject("Temperature").getJSONObject("Imperial").getDouble("Value"));
            entry.setApparentTemperature(jsonObject.getJSONObject("RealFeelTemperature").getJSONObject("Imperial").getDouble("Value"));
            entry.setDewPoint(jsonObject.getJSONObject("DewPoint").getJSONObject("Imperial").getDouble("Value"));
            // mph to m/s
            entry.setWindSpeed(jsonObject.getJSONObject("Wind").getJSONObject(xDIpBUaOZ.TKur).getJSONObject("Imperial").getDouble("Value") * 0.44704);
            entry.setWindBearing(jsonObject.getJSONObject("Wind").getJSONObject("Direction").getDouble("Degrees"));
            entry.setVisibility(jsonObject.getJSONObject("Visibility").getJSONObject("Imperial").getDouble("Value"));
            entry.setPressure(jsonObject.getJSONObject("Pressure").getJSONObject("Metric").getDouble("Value"));
            // The code is looked up in WeatherIcons.codeIconsB. An unmapped code leaves the icon
            // unset, and IsDayTime is inverted so that mapIconName can pick the night variant.
            String code = jsonObject.getString("WeatherIcon");
            String icon = WeatherIcons.codeIconsB.get(code);
            boolean isNight = !jsonObject.getBoolean("IsDayTime");
            if (!TextUtils.isEmpty(icon)) entry.setIcon(mapIconName(icon, isNight));
            // The percentage becomes a fraction: 65 becomes 0.65.
            entry.setHumidity(jsonObject.getDouble("RelativeHumidity") / 100);
            weather.setData(entry);
            return weather;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DailyForecast parseDaily(Object object, Location2 location) {
        // Wind direction here is read through this key with optDouble, while parseCurrent and
        // parseHourly read "Degrees" with getDouble.
        String directionKey = AppStrings.windDirectionKey;
        try {
            DailyForecast forecast = new DailyForecast();
            ArrayList<ForecastEntry> dailyEntryList = new ArrayList<>();
            JSONObject jsonObject = (JSONObject) object;
            ForecastEntry entry;
            // The headline text becomes the summary of the whole forecast. The jsonObject variable
            // is then reused for each day, so the headline has to be read first.
            forecast.setSummary(jsonObject.getJSONObject("Headline").getString("Text"));
            JSONArray jsonArray = jsonObject.getJSONArray("DailyForecasts");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String dayCode;
                String nightCode;
                JSONObject dayObj = jsonObject.getJSONObject("Day");
                JSONObject nightObj = jsonObject.getJSONObject("Night");
                entry = new ForecastEntry();
                dayCode = dayObj.getString("Icon");
                nightCode = nightObj.getString("Icon");
                String dayIcon = WeatherIcons.codeIconsB.get(dayCode);
                String nightIcon = WeatherIcons.codeIconsB.get(nightCode);
                // The day icon and the night icon are mapped separately, with the night flag fixed
                // to false and true.
                if (!TextUtils.isEmpty(dayIcon)) entry.setIcon(mapIconName(dayIcon, false));
                if (!TextUtils.isEmpty(nightIcon)) entry.setIconNight(mapIconName(nightIcon, true));
                entry.setTemperatureMax(jsonObject.getJSONObject("Temperature").getJSONObject("Maximum").getDouble("Value"));
                entry.setTemperatureMin(jsonObject.getJSONObject("Temperature").getJSONObject("Minimum").getDouble("Value"));
                double precipD = dayObj.getDouble("PrecipitationProbability");
                double precipN = nightObj.getDouble("PrecipitationProbability");
                // optDouble lets a missing speed value through instead of throwing, which is why
                // the phrase code below checks for NaN before using speed or precipitation.
                double speedD = optDouble(dayObj.getJSONObject("Wind").getJSONObject("Speed"), "Value") * 0.44704;
                double speedN = optDouble(nightObj.getJSONObject("Wind").getJSONObject("Speed"), "Value") * 0.44704;
                double degreeD = optDouble(dayObj.getJSONObject("Wind").getJSONObject("Direction"), directionKey);
                double degreeN = optDouble(nightObj.getJSONObject("Wind").getJSONObject("Direction"), directionKey);
                // The context is needed to resolve string resources for the phrases and is fetched
                // once per day.
                Context context = WeatherConfig.requireInstance().getContext();
                String dayPhrase;
                String nightPhrase;
                dayPhrase = dayObj.getString("LongPhrase");
                nightPhrase = nightObj.getString("LongPhrase");
                // With the map as built below this test passes for every language, because
                // getLanguageCode returns one of the map's values or en, which is also a value.
                // When it fails, the entry gets no day or night summary at all.
                if (languageCodes.containsValue(getLanguageCode())) {
                    // The day phrase is the API's long phrase, then the high label and the
                    // formatted maximum temperature.
                    dayPhrase += ". "
                            + context.getString(StringRes.highLabel) + " "
                            + WeatherUnits.formatTemperature(entry.getTemperatureMax());
                    // The wind sentence is added only for a positive speed, so calm days get none.
                    // It ends with ". " so the precipitation step below does not add a second
                    // separator.
                    if (!Double.isNaN(speedD) && speedD > 0) {
                        dayPhrase += ". ";
                        dayPhrase += context.getString(StringRes.windFormat,
                                WeatherUnits.windDirectionName(context, degreeD).toLowerCase(),
                                WeatherUnits.formatWind(speedD));
                        dayPhrase += ". ";
                    }
                    // Precipitation is mentioned only above 30 percent. At 40 the phrase gains the
                    // capitalized precipitation label, "40" and "%."; at exactly 30 nothing is
                    // added.
                    if (!Double.isNaN(precipD) && precipD > 30) {
                        dayPhrase += (dayPhrase.endsWith(". ") ? "" : ". ") + WeatherUnits.capitalize(context.getString(StringRes.precipitationLabel)) + " "
                                + WeatherUnits.formatRounded(precipD) + "%.";
                    }
                    // The night phrase repeats the day logic with the low label, the minimum
                    // temperature and the night wind and precipitation.
                    nightPhrase += ". "
                            + context.getString(StringRes.lowLabel) + " "
                            + WeatherUnits.formatTemperature(entry.getTemperatureMin());
                    if (!Double.isNaN(speedN) && speedN > 0) {
                        nightPhrase += ". ";
                        nightPhrase += context.getString(StringRes.windFormat,
                                WeatherUnits.windDirectionName(context, degreeN).toLowerCase(),
                                WeatherUnits.formatWind(speedN));
                        nightPhrase += ". ";
                    }
                    if (!Double.isNaN(precipN) && precipN > 30) {
                        nightPhrase += (nightPhrase.endsWith(". ") ? "" : ". ") + WeatherUnits.capitalize(context.getString(StringRes.precipitationLabel)) + " "
                                + WeatherUnits.formatRounded(precipN) + "%.";
                    }
                    entry.setSummary(dayPhrase);
                    entry.setNightSummary(nightPhrase);
                }
                // Sunrise and sunset keep the API's epoch values unchanged.
                entry.setSunriseTime(jsonObject.getJSONObject("Sun").getLong("EpochRise"));
                entry.setSunsetTime(jsonObject.getJSONObject("Sun").getLong("EpochSet"));
                entry.setPrecipProbability(precipD);
                entry.setPrecipProbabilityNight(precipN);
                entry.setTime(jsonObject.getLong("EpochDate"));
                // The entry stores only daytime wind; night wind appears only inside the night
                // phrase.
                entry.setWindSpeed(speedD);
                entry.setWindBearing(degreeD);
                dailyEntryList.add(entry);
            }
            forecast.setData(dailyEntryList);
            return forecast;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HourlyForecast parseHourly(Object object, Location2 location) {
        String amountKey = HourlyJsonKeys.amountKey;
        // The cast is outside the try, so a wrong type is not caught by the JSONException handler.
        JSONArray jsonArray = (JSONArray) object;

        try {
            HourlyForecast forecast = new HourlyForecast();
            ArrayList<ForecastEntry> dailyEntryList = new ArrayList<>();
            JSONObject jsonObject;
            ForecastEntry dailyEntry;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String code;
                dailyEntry = new ForecastEntry();
                code = jsonObject.getString("WeatherIcon");
                String icon = WeatherIcons.codeIconsB.get(code);
                boolean isNight = !jsonObject.getBoolean("IsDaylight");
                if (!TextUtils.isEmpty(icon)) dailyEntry.setIcon(mapIconName(icon, isNight));
                // The entry time is read from the key held in this constant.
                dailyEntry.setTime(jsonObject.getLong(TMMq.QvCTDINMECtFEqk));
                dailyEntry.setSummary(jsonObject.getString("IconPhrase"));
                // Temperature values are read straight from the object, without the Imperial or
                // Metric level that parseCurrent goes through.
                dailyEntry.setTemperature(jsonObject.getJSONObject("Temperature").getDouble("Value"));
                dailyEntry.setPrecipProbability(jsonObject.getDouble("PrecipitationProbability"));
                dailyEntry.setWindSpeed(jsonObject.getJSONObject("Wind").getJSONObject("Speed").getDouble("Value") * 0.44704);
                dailyEntry.setWindBearing(jsonObject.getJSONObject("Wind").getJSONObject("Direction").getDouble("Degrees"));
                dailyEntry.setApparentTemperature(jsonObject.getJSONObject("RealFeelTemperature").getDouble("Value"));
                // UV index and cloud cover are optional and go through optDouble; the fields
                // around them are required.
                dailyEntry.setUvIndex(optDouble(jsonObject, "UVIndex"));
                dailyEntry.setHumidity(jsonObject.getDouble("RelativeHumidity") / 100);
                dailyEntry.setDewPoint(jsonObject.getJSONObject("DewPoint").getDouble("Value"));
                dailyEntry.setCloudCover(optDouble(jsonObject, "CloudCover"));
                // inches to millimetres
                if (jsonObject.has(amountKey)) {
                    dailyEntry.setPrecipitation(optDouble(jsonObject.getJSONObject(amountKey), "Value") * 25.4);
                }
                // Snow is set only when the key exists and is converted like rain, so 0.1 in
                // becomes 2.54 mm.
                if (jsonObject.has("Snow")) {
                    dailyEntry.setSnowAmount(optDouble(jsonObject.getJSONObject("Snow"), "Value") * 25.4);
                }
                dailyEntryList.add(dailyEntry);

            }
            forecast.setData(dailyEntryList);
            return forecast;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public WeatherResult parseCached(Location2 location, int requestType, String extractedJson, boolean locationDataInvalid) {
        // Empty or null cached text returns null without flagging a refresh.
        if (!TextUtils.isEmpty(extractedJson)) {
            try {
                JSONObject jsonObject = new JSONObject(extractedJson);
                // Parsing goes ahead when isLimited reports false, or whenever locationDataInvalid
                // is set, even if the data is limited.
                if (!isLimited(jsonObject) || locationDataInvalid) {
                    WeatherResult result = new WeatherResult();
                    // Section keys are the request-type bits as strings: "1" current, "4" daily,
                    // "2" hourly, "8" alerts. Each value is itself JSON text and is parsed again.
                    if (jsonObject.has(String.valueOf(1))) {

                        JSONArray jsonArray = new JSONArray(jsonObject.getString(String.valueOf(1)));
                        // Current conditions come from the first element of the cached array.
                        result.setCurrent(parseCurrent(jsonArray.getJSONObject(0), location));
                    }

                    // A section is required only if its bit is set in requestType. With
                    // requestType 5 (1|4), a missing hourly section is tolerated, but a missing
                    // daily section returns null and flags a refresh unless locationDataInvalid is
                    // set.
                    if (result.getCurrent() == null && (requestType & 1) != 0) {
                        if (!locationDataInvalid) setNeedsRefresh(true);
                        return null;
                    }

                    if (jsonObject.has(String.valueOf(4))) {
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString(String.valueOf(4)));
                        result.setDaily(parseDaily(jsonObject1, location));
                    }

                    if (result.getDaily() == null && (requestType & 4) != 0) {
                        if (!locationDataInvalid) setNeedsRefresh(true);
                        return null;
                    }

                    if (jsonObject.has(String.valueOf(2))) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString(String.valueOf(2)));
                        result.setHourly(parseHourly(jsonArray, location));
                    }

                    if (result.getHourly() == null && (requestType & 2) != 0) {
                        if (!locationDataInvalid) setNeedsRefresh(true);
                        return null;
                    }

                    // Alerts are optional, have no requestType check, and a parse failure leaves
                    // them unset without failing the whole result.
                    if (jsonObject.has(String.valueOf(8))) {
                        try {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString(String.valueOf(8)));
                            result.setAlerts(parseAlerts(jsonArray));
                        } catch (Exception ignored) {
                        }
                    }

                    result.setProvider(getProvider());
                    return result;
                } else {
                    // Limited data with a valid location returns null after asking for a refresh.
                    setNeedsRefresh(true);
                }

            } catch (Exception e) {
                // Any other failure also flags a refresh unless the location data is invalid, then
                // falls through to null.
                if (!locationDataInvalid) setNeedsRefresh(true);
                e.printStackTrace();
            }
        }

        return null;
    }


    @Override
    public String formatAlerts(Location2 location, String data) {
        if (TextUtils.isEmpty(data)) return null;
        // The data string fills the first format slot, followed by the API key and the language.
        return String.format(Locale.ENGLISH, ProviderStrings.alertsUrlFormat, data, getApiKey(), getLanguageCode());
    }

    @Override
    public String getCurrentText(Location2 location, String locationKey) {
        if (TextUtils.isEmpty(locationKey)) return null;

        // The location key fills the path, followed by the API key and the language; an empty key
        // returns null before any key lookup.
        String url = "https://api.accuweather.com/currentconditions/v1/%s.json?apikey=%s&details=true&language=%s";

        url = String.format(Locale.ENGLISH, url, locationKey, getApiKey(), getLanguageCode());
        // The getApiKey call in the format above has already refreshed cachedApiKey, so the
        // replace hides the exact key that is in the URL.
        DebugLog.log("getCurrentlyURL", "" + url.replace("apikey=" + cachedApiKey, "apikey=***"));
        return url;
    }

    @Override
    public String getDailyText(Location2 location, String x) {
        if (TextUtils.isEmpty(x)) return null;

        // Same pattern as getCurrentText, applied to the daily forecast endpoint.
        String url = "https://api.accuweather.com/forecasts/v1/daily/10day/%s.json?apikey=%s&details=true&language=%s";
        url = String.format(Locale.ENGLISH, url, x, getApiKey(), getLanguageCode());
        DebugLog.log("getDailyURL", "" + url.replace("apikey=" + cachedApiKey, "apikey=***"));
        return url;
    }

    @Override
    public String getHourlyText(Location2 location, String x) {
        if (TextUtils.isEmpty(x)) return null;
        // Same pattern as getDailyText, applied to the hourly forecast endpoint.
        String url = "https://api.accuweather.com/forecasts/v1/hourly/24hour/%s.json?apikey=%s&details=true&language=%s";
        url = String.format(Locale.ENGLISH, url, x, getApiKey(), getLanguageCode());
        DebugLog.log("getDailyURL", "" + url.replace("apikey=" + cachedApiKey, "apikey=***"));
        return url;
    }

    @Override
    public String getLocalText(Location2 location) {
        String url = "https://api.accuweather.com/locations/v1/cities/geoposition/search.json?q=%s,%s&apikey=%s";
        // Latitude and longitude fill the query through %s, followed by the API key.
        url = String.format(Locale.ENGLISH, url, location.getLatitude(), location.getLongitude(), getApiKey());
        // The fetch runs synchronously in the calling thread. An empty body, bad JSON or a missing
        // Key field all give null.
        String json = HttpClientHelper.getInstance().fetchBody(url);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                return jsonObject.getString("Key");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public ProviderType getProvider() {
        // parseCached tags each result with this value, and getApiKey uses its name as the
        // SecurePrefs key.
        return ProviderType.ACCUWEATHER;
    }

    /**
     * Maps the app language code to the code sent in requests. Most entries map to themselves, and
     * a language that is absent falls back to en in getLanguageCode.
     */
    public static HashMap<String, String> languageCodes = new HashMap<>();

    static {
        languageCodes.put("en", "en");
        languageCodes.put("de", "de");
        languageCodes.put("hu", "hu");
        languageCodes.put("tr", "tr");
        languageCodes.put("zh-CN", "zh-CN");
        languageCodes.put("zh-TW", "zh-TW");
        languageCodes.put("fr", "fr");
        languageCodes.put("pt-PT", "pt-PT");
        languageCodes.put("pt-BR", "pt-BR");
        languageCodes.put("pl", "pl");
        languageCodes.put("ru", "ru");
        languageCodes.put(ProviderStrings.mirroredLanguageCode, ProviderStrings.mirroredLanguageCode);
        languageCodes.put("ja", "ja");
        languageCodes.put("ar", "ar");
        languageCodes.put("hi", "hi");
        languageCodes.put("cs", "cs");
        // Both Spanish variants, this one and es-419 below, collapse to plain es.
        languageCodes.put("es-ES", "es");
        languageCodes.put("ro", "ro");
        languageCodes.put("nl", "nl");
        languageCodes.put("ca", "ca");
        languageCodes.put("ko", "ko");
        languageCodes.put("uk", "uk");
        languageCodes.put("hr", "hr");
        languageCodes.put("sk", "sk");
        languageCodes.put("el", "el");
        languageCodes.put("sr", "sr");
        languageCodes.put("vi", "vi");
        languageCodes.put("fa-IR", "fa-IR");
        // "in" and "iw" are Java's legacy Locale codes and are sent as the current codes id and
        // he.
        languageCodes.put("in", "id");
        languageCodes.put("fi", "fi");
        languageCodes.put("es-419", "es");
        languageCodes.put(LocaleAliases.danishKey, "da");
        languageCodes.put("iw", "he");
        languageCodes.put("bg", "bg");
        languageCodes.put("sv", "sv");
        languageCodes.put("bn", "bn");
        languageCodes.put("ms", "ms");
        languageCodes.put("sl", "sl");
        languageCodes.put("et-EE", "et");
        languageCodes.put("no", "no");
        languageCodes.put("bs-BA", "bs");
        languageCodes.put("ur", FieldNames.urduCode);
        languageCodes.put("th", "th");
        languageCodes.put("lt", "lt");
        languageCodes.put("mk", "mk");
        languageCodes.put("lv", LanguageCodes.latvianCode);
    }

}
