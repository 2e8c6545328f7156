package androidx.work.impl.utils.futures.by;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class TMMq {
    public static final String JxArFf = "JxArFf";
    public static final String JLmltWjLoBw = "JLmltWjLoBw";
    public static final String zQhbuspexmoMzn = "zQhbuspexmoMzn";
    public static final String zTEgfrcM = "zTEgfrcM";
    public static final String QvCTDINMECtFEqk = "QvCTDINMECtFEqk";
}
