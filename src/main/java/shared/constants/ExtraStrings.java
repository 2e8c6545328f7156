package shared.constants;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class ExtraStrings {
    public static String codeFSleetKey = "29";
}
