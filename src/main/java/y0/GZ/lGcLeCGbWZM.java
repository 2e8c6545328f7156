package y0.GZ;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class lGcLeCGbWZM {
    public static final String vOdUjoksHMEnDX = "vOdUjoksHMEnDX";
    public static final String oVVsaLvJmcIsP = "oVVsaLvJmcIsP";
}
