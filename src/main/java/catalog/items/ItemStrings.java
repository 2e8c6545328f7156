package catalog.items;

/**
 * Météo-France icon codes ("p", a number, "j" for day or "n" for night).
 */
public class ItemStrings {
    public static String pCodeSnowNightKey = "p17n";
}
