package app.refresh;

import airquality.AirQualityInfo;

/**
 * Callbacks of a page's refresh besides the forecast itself (which comes through WeatherListener):
 * the start of a refresh, the air quality result and errors.
 */
public interface RefreshListener {
    void onRefreshStarted();

    /**
     * fromDb is true when the data comes from the local store rather than the network.
     */
    void onAirQualityData(AirQualityInfo airQualityInfo, boolean fromDb);

    void onWeatherError(String error, boolean fromDb);
}
