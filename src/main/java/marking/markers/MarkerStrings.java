package marking.markers;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class MarkerStrings {
    public static String descriptionSleetKey = "an_icy_mix_changing_to_snow";
    public static String pCodeThunderstormKey = "p24j";
}
