package m3.mz;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class NcRnb {
    public static final String fOwYe = "fOwYe";
    public static final String UdUsPdJts = "UdUsPdJts";
    public static final String HbjZSjW = "HbjZSjW";
}
