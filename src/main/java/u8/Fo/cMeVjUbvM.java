package u8.Fo;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class cMeVjUbvM {
    public static final String pllgURaRnqkV = "pllgURaRnqkV";
    public static final String vmIAx = "vmIAx";
    public static final String PiqDeYIVgO = "PiqDeYIVgO";
}
