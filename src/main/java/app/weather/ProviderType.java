package app.weather;

/**
 * The weather data sources. The constant's name is what the preferences, the cache keys and the
 * remote configuration hold.
 */
public enum ProviderType {
    FORECAST_IO,
    WEATHER_UNDERGROUND,
    TODAY_WEATHER_WUNDER,
    THE_WEATHER_CHANNEL,
    HERE_NEW_NEW,
    WEATHER_COMPANY_DATA,
    ACCUWEATHER,
    ACCUWEATHER_72,
    TODAY_WEATHER_NEW,
    A,
    YRNO,
    YRNO_OLD,
    HERE,
    FORECA,
    AERIS,
    OPEN_WEATHER_MAP,
    WEATHER_BIT,
    TODAY_WEATHER,
    WEATHER_NEWS,
    OPENMETEO,
    WEATHER_API,
    VISUAL_CROSSING,
    NATIONAL_WEATHER_SERVICE_OLD,
    NATIONAL_WEATHER_SERVICE,
    SMHI,
    WEATHER_CA,
    BOM,
    METEO_FRANCE,
    DWD,
    ECMWF,
    AEMET,
    RADAR_OPEN_WEATHERMAP;

    /** The constant with this name, or null for a name that is none of them. */
    public static ProviderType fromName(String name) {
        for (ProviderType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
