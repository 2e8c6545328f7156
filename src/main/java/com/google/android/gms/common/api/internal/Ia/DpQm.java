package com.google.android.gms.common.api.internal.Ia;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class DpQm {
    public static final String uexIphVc = "uexIphVc";
    public static final String BvkXzDrI = "BvkXzDrI";
}
