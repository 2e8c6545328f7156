package http;

import info.WeatherInfo;

import org.json.JSONObject;

public interface JsonParser {
    JSONObject parse(WeatherInfo data, boolean doNotCheckEmptyResponse);
}
