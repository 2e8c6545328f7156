/*
 * Turns one JSON object of parallel per-day arrays into a DailyForecast of at most ten
 * ForecastEntry records. It uses the unit conversion, icon mapping and max-temperature caching
 * that the parent class chain supplies. Each index j picks one day across the top-level sunrise,
 * sunset and validDate arrays and the matching arrays inside the day and night objects. If a day's
 * maximum cannot be read, that day gets getCachedTemp's value for the location instead.
 */
package app.weather2;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.api.internal.Ia.DpQm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.WeatherUnits;
import model.DailyForecast;
import model.ForecastEntry;
import model.Location2;
import app.units.TemperatureUnit;
import app.weather.ProviderType;
import app.weather.StringRes;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

public class HereNewProvider extends WeatherChannelProvider {
    /**
     * Shared instance, created by getInstance4 on its first call; nothing in this class clears it.
     */
    private static HereNewProvider instance4;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HereNewProvider getInstance4() {
        if (instance4 == null) {
            instance4 = new HereNewProvider();
        }
        return instance4;
    }

    /**
     * object must be a JSONObject. Any other type, or a missing top-level array or day/night
     * object, throws inside the try; the method then logs the error and returns null instead of a
     * partial forecast.
     */
    @Override
    public DailyForecast parseDaily(Location2 weatherLocation, Object object) {
        try {
            JSONObject jsonObject = (JSONObject) object;
            JSONArray jSun_rise = jsonObject.getJSONArray("sunrise");
            JSONArray jSun_set = jsonObject.getJSONArray("sunset");
            JSONArray jWeather_date = jsonObject.getJSONArray("validDate");
            JSONObject jObj_D = jsonObject.getJSONObject("day");
            JSONObject jObj_N = jsonObject.getJSONObject("night");
            DailyForecast container = new DailyForecast();
            ArrayList<ForecastEntry> list = new ArrayList<>();
            TemperatureUnit requestConfig = WeatherConfig.requireInstance().getRequestConfig();
            // The sunrise array sets the day count, capped at ten: with 15 sunrise values only
            // indices 0 to 9 are read. Every other per-day array needs at least that many entries,
            // or a get call throws and the whole result becomes null.
            int length = jSun_rise.length();
            for (int j = 0; j < Math.min(length, 10); j++) {
                ForecastEntry record = new ForecastEntry();
                String date_s = jSun_rise.getString(j);
                long ts_sunrise = parseTimeToEpoch(date_s);
                record.setSunriseTime(ts_sunrise);
                String date_s2 = jSun_set.getString(j);
                long ts_sunset = parseTimeToEpoch(date_s2);
                record.setSunsetTime(ts_sunset);
                String date_s3 = jWeather_date.getString(j);
                long ts_date = parseTimeToEpoch(date_s3);
                record.setTime(ts_date);
                // Only the maximum has its own recovery path. A missing array or a null value at j
                // takes the cached temperature for this location instead of failing the whole
                // forecast.
                try {
                    JSONArray temperatureList = jObj_D.getJSONArray(DpQm.BvkXzDrI);
                    double tempMax = temperatureList.getDouble(j);
                    double tempMax2 = convertTemp(tempMax, requestConfig);
                    record.setTemperatureMax(tempMax2);
                    // Only index 0 stores its converted maximum, and the time of saving, for this
                    // location.
                    if (j == 0) {
                        saveTempMax(weatherLocation, (float) tempMax2);
                        saveMaxTempTime(weatherLocation);
                    }
                } catch (Exception ex) {
                    double tempMax3 = getCachedTemp(weatherLocation);
                    record.setTemperatureMax(tempMax3);
                }
                // The minimum has no fallback: a missing night array or a null value throws to the
                // outer catch.
                JSONArray jtemp_min = jObj_N.getJSONArray(DpQm.BvkXzDrI);
                double tempMin = jtemp_min.getDouble(j);
                double tempMin2 = convertTemp(tempMin, requestConfig);
                record.setTemperatureMin(tempMin2);
                String dayIcon = jObj_D.getJSONArray("icon").getString(j);
                String day_descr = WeatherIcons.codeIconsA.get(dayIcon);
                // A JSON null precipitation becomes NaN, so the comparison below can tell a
                // missing value from zero.
                double raindrop_day = !jObj_D.getJSONArray("precipPct").isNull(j) ? jObj_D.getJSONArray("precipPct").getDouble(j) : Double.NaN;
                double raindrop_night = !jObj_N.getJSONArray("precipPct").isNull(j) ? jObj_N.getJSONArray("precipPct").getDouble(j) : Double.NaN;
                // The day value wins unless it is missing or the night value is higher. NaN on the
                // night side fails the > test, so day 30 with night null keeps 30. Day 20 with
                // night 40 takes 40 and also switches the icon description to the night icon.
                if (!Double.isNaN(raindrop_day) && !(raindrop_night > raindrop_day)) {
                    record.setPrecipProbability(raindrop_day);
                } else {
                    record.setPrecipProbability(raindrop_night);
                    String nightIcon = jObj_N.getJSONArray("icon").getString(j);
                    day_descr = WeatherIcons.codeIconsA.get(nightIcon);
                }
                // snowfall_* and windir_* hold wind speed and wind direction. Only the day values
                // get a null check; a null night value makes getDouble throw and the whole
                // forecast null.
                double snowfall_night = jObj_N.getJSONArray("windSpeed").getDouble(j);
                double snowfall_day = !jObj_D.getJSONArray("windSpeed").isNull(j) ? jObj_D.getJSONArray("windSpeed").getDouble(j) : Double.NaN;
                double windir_night = jObj_N.getJSONArray("windDirDegrees").getDouble(j);
                double windir_day = !jObj_D.getJSONArray("windDirDegrees").isNull(j) ? jObj_D.getJSONArray("windDirDegrees").getDouble(j) : Double.NaN;
                String dSummary = jObj_D.getJSONArray("icon").getString(j);
                String dSummary2 = jObj_N.getJSONArray("icon").getString(j);
                String night_summ = WeatherIcons.labelForCodeA(dSummary2);
                Context context = WeatherConfig.requireInstance().getContext();
                String day_summ = null;
                // A day summary exists only when the day wind speed is present. It joins the day
                // icon label, the localized high and the converted maximum, and adds the windFrom
                // sentence only when the speed is above zero.
                if (!Double.isNaN(snowfall_day)) {
                    day_summ = WeatherIcons.labelForCodeA(dSummary) + ". " + context.getString(StringRes.high) + " " + WeatherUnits.formatTemperature(record.getTemperatureMax());
                    if (!Double.isNaN(snowfall_day) && snowfall_day > 0.0d) {
                        String wind_dirDay = WeatherUnits.windDirectionName(context, windir_day).toLowerCase();
                        wind_dirDay = context.getString(StringRes.windFrom, wind_dirDay, WeatherUnits.formatWind(convertSpeed(snowfall_day, WeatherConfig.requireInstance().getRequestConfig()))) + ". ";
                        day_summ = day_summ + ". " + wind_dirDay;
                    }
                }
                // The night summary is always built, from the night icon label, the localized low
                // and the converted minimum, with a wind sentence under the same above-zero rule.
                String night_summ2 = night_summ + ". " + context.getString(StringRes.low) + " " + WeatherUnits.formatTemperature(record.getTemperatureMin());
                if (!Double.isNaN(snowfall_night) && snowfall_night > 0.0d) {
                    String wind_dirNight = WeatherUnits.windDirectionName(context, windir_night).toLowerCase();
                    wind_dirNight = context.getString(StringRes.windFrom, wind_dirNight, WeatherUnits.formatWind(convertSpeed(snowfall_night, WeatherConfig.requireInstance().getRequestConfig()))) + ". ";
                    night_summ2 = night_summ2 + ". " + wind_dirNight;
                }
                record.setNightSummary(night_summ2);
                // Without a day summary the record's summary is left unset; null is never passed
                // to setSummary.
                if (!TextUtils.isEmpty(day_summ)) {
                    record.setSummary(day_summ);
                }
                // The main icon follows whichever half won the precipitation comparison. If that
                // code has no entry in codeIconsA, no icon is set.
                if (!TextUtils.isEmpty(day_descr)) {
                    String day_descr2 = mapIconName(day_descr, false);
                    record.setIcon(day_descr2);
                }
                // The night icon always comes from the night code, mapped with the night flag
                // true, whatever the precipitation choice was.
                String configPath = mapIconName(WeatherIcons.codeIconsA.get(dSummary2), true);
                record.setIconNight(configPath);
                list.add(record);
            }
            container.setData(list);
            return container;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.HERE_NEW_NEW;
    }
}
