package region.id;

/**
 * Language keys of the app's language setting.
 */
public class RegionCodes {
    /**
     * Malay.
     */
    public static String languageKey = "ms";
}
