package config.remote;

/**
 * Remote config keys.
 */
public class ConfigKeys {
    /**
     * A JSON array of {"datasource", "apikey"} objects.
     */
    public static String API_KEYS = "apiKeys";
}
