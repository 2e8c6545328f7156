package j.QBg;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class CBUcVIxSg {
    public static final String LRAf = "LRAf";
    public static final String kXwWfViGDyOkb = "kXwWfViGDyOkb";
    public static final String LEsapVkh = "LEsapVkh";
    public static final String msfiAuCyDCpVh = "msfiAuCyDCpVh";
}
