package notation.symbols;

/**
 * Symbol suffixes and icon codes.
 */
public class SymbolStrings {
    /**
     * met.no symbol_code suffix of the day form, stripped before the icon lookup.
     */
    public static String symbolSuffix = "_day";
    public static String prefixedCodeThunderstormNightKey = "n440";
}
