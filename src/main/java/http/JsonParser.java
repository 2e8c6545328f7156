/*
 * Contract for turning a WeatherConfig into a JSONObject, with a flag that controls the
 * empty-response check.
 */
package http;

import app.weather.WeatherConfig;

import org.json.JSONObject;

public interface JsonParser {
    JSONObject parse(WeatherConfig data, boolean doNotCheckEmptyResponse);
}
