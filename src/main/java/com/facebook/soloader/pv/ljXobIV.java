package com.facebook.soloader.pv;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class ljXobIV {
    public static final String iECAfEVrUr = "iECAfEVrUr";
    public static final String mnijJnsBldQkonV = "mnijJnsBldQkonV";
    public static final String EvGlj = "EvGlj";
}
