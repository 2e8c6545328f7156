package keys.icons;

/**
 * Provider icon codes.
 */
public class IconKeys {
    /**
     * Aeris icon code of fog at night.
     */
    public static String FOG_ICON_KEY = "fogn";
}
