/*
 * Holds one integer layout identifier, set in a static block and so read at run time.
 */
package app.weather;

public final class LayoutIds {
    public static final int layoutId;
    static {
        layoutId = 2130903053;
    }
}
