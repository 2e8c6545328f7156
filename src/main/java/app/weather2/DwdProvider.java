/*
 * Builds an Open-Meteo forecast request pinned to the icon_seamless model and reuses every parsing
 * step inherited from OpenMeteoProvider, so responses are read exactly as for the default model.
 * Only the request URL, the reported provider type DWD and the cache used as a fallback differ
 * from the parent.
 */
package app.weather2;

import ads.mediation.SdkStrings;
import app.format.DebugLog;
import app.weather.ProviderType;
import model.Location2;
import model.WeatherResult;

public class DwdProvider extends OpenMeteoProvider {
    private static DwdProvider instance5;

    /**
     * Created on the first call and reused for every later call; this instance is separate from
     * the parent's instance and from the other subclasses' instances.
     */
    public static DwdProvider getInstance5() {
        if (instance5 == null) {
            instance5 = new DwdProvider();
        }
        return instance5;
    }

    /**
     * When a live result is not available, the stored result comes from DwdWeatherProvider's cache
     * instead of the WeatherChannelProvider cache the parent uses.
     */
    @Override
    public WeatherResult fetchFallback(Location2 location) {
        return DwdWeatherProvider.getInstance().loadFromCache(location);
    }

    @Override
    public String buildUrl(Location2 location) {
        // Same fields and units as the parent request, with the model selector added, so
        // parseDaily, parseHourly and parseCurrent need no changes.
        String baseUrl = "https://api.open-meteo.com/v1/forecast?latitude=%s&longitude=%s" +
                "&hourly=temperature_2m,is_day,precipitation_probability,relativehumidity_2m,dewpoint_2m,surface_pressure,precipitation,weather_code,cloudcover,windspeed_10m,winddirection_10m,windgusts_10m" +
                "&daily=weather_code,precipitation_probability_max,temperature_2m_max,temperature_2m_min,sunrise,sunset,precipitation_sum,windspeed_10m_max,winddirection_10m_dominant" +
                "&current=temperature_2m,relative_humidity_2m,is_day,weather_code,surface_pressure,wind_speed_10m,wind_direction_10m,wind_gusts_10m" +
                "&temperature_unit=fahrenheit&windspeed_unit=ms&timeformat=unixtime&forecast_days=16&models=icon_seamless";
        String url = String.format(baseUrl, location.getLatitude(), location.getLongitude());
        // The logged text is the URL followed by SdkStrings.LOG_SUFFIX; the returned URL carries
        // no suffix.
        DebugLog.log("urlDWD", url + SdkStrings.LOG_SUFFIX);
        return url;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.DWD;
    }


}
