package o1.miFs;

/**
 * Holder of hidden program strings. The real text of each string is hidden and not known here:
 * every field holds its own name as an opaque token, so nothing that reads these values will
 * match the original text.
 */
public class LmdQOabJRwb {
    public static final String ASrgtRwAOw = "ASrgtRwAOw";
    public static final String fffcQjZCpbVFdAV = "fffcQjZCpbVFdAV";
    public static final String jBFeLvcHBrh = "jBFeLvcHBrh";
    public static final String YFsxXYLxDHm = "YFsxXYLxDHm";
}
