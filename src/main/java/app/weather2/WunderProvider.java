/*
 * Reuses WeatherComProvider's behaviour but reports TODAY_WEATHER_WUNDER as its provider type;
 * getInstance2 creates one shared instance on its first call.
 */
package app.weather2;

import app.weather.ProviderType;

public class WunderProvider extends WeatherComProvider {
    private static WunderProvider instance2;

    public static WunderProvider getInstance2() {
        if (instance2 == null) {
            instance2 = new WunderProvider();
        }
        return instance2;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.TODAY_WEATHER_WUNDER;
    }
}
