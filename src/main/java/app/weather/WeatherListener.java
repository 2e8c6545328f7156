package app.weather;

import model.Location2;
import model.WeatherResult;

/**
 * Weather callbacks. Both methods receive the location that was requested.
 */
public interface WeatherListener {
    void onSuccess2(Location2 location, WeatherResult weather);

    void onFailure(Location2 location);
}
