package d6.QWX;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class MtTrBOfCnBA {
    public static final String kfnWJALRFAWP = "kfnWJALRFAWP";
    public static final String OCId = "OCId";
}
