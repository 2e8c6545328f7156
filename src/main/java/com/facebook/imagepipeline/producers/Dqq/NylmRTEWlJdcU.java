package com.facebook.imagepipeline.producers.Dqq;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class NylmRTEWlJdcU {
    public static final String bjWKWRO = "bjWKWRO";
    public static final String IoCNsm = "IoCNsm";
    public static final String AfIh = "AfIh";
    public static final String TvYuCPVVZpRE = "TvYuCPVVZpRE";
    public static final String VwvQFDOWICT = "VwvQFDOWICT";
    public static final String zSYUnRhZy = "zSYUnRhZy";
    public static final String ZCjQtBBqYzgjH = "ZCjQtBBqYzgjH";
}
