package app.strings.keys;

/**
 * Language keys, icon codes and asset paths read by the providers and managers.
 */
public class DailyKeys {
    /**
     * Swedish, sent to Visual Crossing as it is.
     */
    public static String LANGUAGE_KEY = "sv";
    /**
     * Aeris icon code (mostly cloudy, rain, windy).
     */
    public static String CLOUDY_ICON_KEY = "mcloudyrw";
    /**
     * Asset path of the regular digit font.
     */
    public static String digitFont = "fonts/HW-digit-Regular.otf";
}
