/*
 * Requests the Open-Meteo forecast computed with the ecmwf_ifs025 model and labels the results as
 * ECMWF. Parsing and the WeatherChannelProvider cache fallback come unchanged from
 * OpenMeteoProvider.
 */
package app.weather2;

import app.format.DebugLog;
import app.weather.ProviderType;
import model.Location2;

public class EcmwfProvider extends OpenMeteoProvider {
    private static EcmwfProvider instance6;

    /**
     * Created on the first call and reused afterwards, independent of the parent's instance.
     */
    public static EcmwfProvider getInstance6() {
        if (instance6 == null) {
            instance6 = new EcmwfProvider();
        }
        return instance6;
    }

   /**
    * Differs from the parent request only by the trailing model selector, so the response has the
    * keys and units that the inherited parsers expect.
    */
   @Override
    public String buildUrl(Location2 location) {
        String baseUrl = "https://api.open-meteo.com/v1/forecast?latitude=%s&longitude=%s" +
                "&hourly=temperature_2m,is_day,precipitation_probability,relativehumidity_2m,dewpoint_2m,surface_pressure,precipitation,weather_code,cloudcover,windspeed_10m,winddirection_10m,windgusts_10m" +
                "&daily=weather_code,precipitation_probability_max,temperature_2m_max,temperature_2m_min,sunrise,sunset,precipitation_sum,windspeed_10m_max,winddirection_10m_dominant" +
                "&current=temperature_2m,relative_humidity_2m,is_day,weather_code,surface_pressure,wind_speed_10m,wind_direction_10m,wind_gusts_10m" +
                "&temperature_unit=fahrenheit&windspeed_unit=ms&timeformat=unixtime&forecast_days=16&models=ecmwf_ifs025";
        String url = String.format(baseUrl, location.getLatitude(), location.getLongitude());
        DebugLog.log("ECMWFAPI", url + "");
        return url;
    }

    /**
     * parseWeather stamps this value on each result it builds, which is how ECMWF results are told
     * apart from the default model.
     */
    @Override
    public ProviderType getProvider() {
        return ProviderType.ECMWF;
    }


}
