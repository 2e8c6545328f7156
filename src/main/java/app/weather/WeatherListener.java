package app.weather;

import model.Location2;
import model.WeatherResult;

/**
 * Weather callbacks. Both methods receive the location that was requested: onStart when the
 * request is made, onResult with the weather, or null when none could be had.
 */
public interface WeatherListener {
    void onResult(Location2 location, WeatherResult weather);

    void onStart(Location2 location);
}
