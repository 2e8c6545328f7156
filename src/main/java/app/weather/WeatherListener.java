package app.weather;

import app.model.Location2;
import app.model.WeatherResult;

/**
 * Weather callbacks. Both methods receive the location that was requested.
 */
public interface WeatherListener {
    void onSuccess2(Location2 location, WeatherResult weather);

    void onFailure(Location2 location);
}
