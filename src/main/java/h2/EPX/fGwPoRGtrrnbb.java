package h2.EPX;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class fGwPoRGtrrnbb {
    public static final String IaHpxHb = "IaHpxHb";
    public static final String VnXQBLt = "VnXQBLt";
    public static final String fzyERZArwmA = "fzyERZArwmA";
    public static final String aLtSaL = "aLtSaL";
}
