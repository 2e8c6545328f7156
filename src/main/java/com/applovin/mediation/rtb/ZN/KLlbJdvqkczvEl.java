package com.applovin.mediation.rtb.ZN;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class KLlbJdvqkczvEl {
    public static final String VzEPRVXaRczFzSZ = "VzEPRVXaRczFzSZ";
    public static final String sCaXcnNXIFm = "sCaXcnNXIFm";
    public static final String lmbyGUIwkWOdE = "lmbyGUIwkWOdE";
    public static final String BRYHzVuIaQFgz = "BRYHzVuIaQFgz";
    public static final String iPJjyZAvkz = "iPJjyZAvkz";
    public static final String unSd = "unSd";
    public static final String GJxEOJnHuNFWk = "GJxEOJnHuNFWk";
    public static final String OWGoAjykNHpOv = "OWGoAjykNHpOv";
    public static final String lfzLIAQRytwV = "lfzLIAQRytwV";
    public static final String wNpzjBmnHRj = "wNpzjBmnHRj";
}
