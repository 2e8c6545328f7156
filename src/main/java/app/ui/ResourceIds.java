/*
 * Holds two constant integer ids for icon sizes, assigned once in a static initializer.
 */
package app.ui;

public final class ResourceIds {
    public static final int ICON_SIZE_SMALL;
    public static final int ICON_SIZE_LARGE;

    static {
        ICON_SIZE_SMALL = 2131165406;
        ICON_SIZE_LARGE = 2131165407;
    }
}
