/*
 * Holds the degree sign, built from code point U+00B0, as a shared string.
 */
package app.units;

public class UnitSymbols {
    public static final String degreeSymbol = Character.toString('\u00B0');

    static {
        Character.toString('\u0095');
    }
}
