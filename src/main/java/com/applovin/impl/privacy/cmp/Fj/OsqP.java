package com.applovin.impl.privacy.cmp.Fj;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class OsqP {
    public static final String ENOVymcNqmjCXJ = "ENOVymcNqmjCXJ";
    public static final String dnbYRrJAI = "dnbYRrJAI";
    public static final String mRdiU = "mRdiU";
}
