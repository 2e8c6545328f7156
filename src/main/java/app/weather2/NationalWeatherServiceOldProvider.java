package app.weather2;

import app.weather.ProviderType;

/**
 * The older National Weather Service data source. Same requests and parsing as
 * NwsForecastProvider; only the provider type differs, so its cache is kept apart.
 */
public class NationalWeatherServiceOldProvider extends NwsForecastProvider {
    private static NationalWeatherServiceOldProvider instance;

    public static NationalWeatherServiceOldProvider getInstance() {
        if (instance == null) {
            instance = new NationalWeatherServiceOldProvider();
        }
        return instance;
    }

    @Override
    public ProviderType getProvider() {
        return ProviderType.NATIONAL_WEATHER_SERVICE_OLD;
    }
}
