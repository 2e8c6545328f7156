package j0.LcR;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class pdBHih {
    public static final String SToIDXSkhUEtu = "SToIDXSkhUEtu";
    public static final String uxxGCjiVb = "uxxGCjiVb";
}
