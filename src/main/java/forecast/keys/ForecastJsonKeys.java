package forecast.keys;

/**
 * Forecast keys, icon codes, actions and separators.
 */
public class ForecastJsonKeys {
    /**
     * Joins the high and the low temperature, e.g. "24°/15°".
     */
    public static String TEMP_RANGE_SEPARATOR = "/";
    /**
     * The widget refresh action that the widget providers and the notification receiver handle.
     */
    public static String broadcastAction = "action.refresh.widget";
    /**
     * Aeris icon code (rain, windy).
     */
    public static String RAIN_ICON_KEY = "rainw";
}
