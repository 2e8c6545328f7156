package app.util2.Sls;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class ZGGEF {
    public static final String wNbJMMi = "wNbJMMi";
}
