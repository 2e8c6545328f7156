package j.strings;

/**
 * met.no JSON keys.
 */
public class DetailStrings {
    /**
     * Read from the "details" object of the next_1_hours or next_6_hours block.
     */
    public static String detailKey = "precipitation_amount_max";
}
