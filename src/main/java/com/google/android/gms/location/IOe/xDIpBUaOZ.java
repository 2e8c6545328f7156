package com.google.android.gms.location.IOe;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class xDIpBUaOZ {
    public static final String NNlcrFA = "NNlcrFA";
    public static final String cgZREOt = "cgZREOt";
    public static final String VyETPjcdQI = "VyETPjcdQI";
    public static final String TKur = "TKur";
}
