package text.provider;

/**
 * Provider request formats and language codes.
 */
public class ProviderStrings {
    /**
     * AccuWeather alerts. The three %s take, in order, the location key, the API key and the
     * language.
     */
    public static String alertsUrlFormat = "https://api.accuweather.com/alerts/v1/%s.json?apikey=%s&details=true&language=%s";
    /**
     * Italian, sent as it is.
     */
    public static String mirroredLanguageCode = "it";
}
