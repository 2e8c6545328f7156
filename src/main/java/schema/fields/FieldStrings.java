package schema.fields;

/**
 * Provider condition codes that key the icon tables of WeatherIcons.
 */
public class FieldStrings {
    public static String codeBSnowKey = "23";
    public static String hourCodeCloudyKey = "35";
}
