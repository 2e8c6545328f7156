/*
 * Holds one integer drawable identifier, set in a static block and so read at run time.
 */
package app.weather;

public final class DrawableIds {
    public static final int drawableId;
    static {
        drawableId = 2131165425;
    }
}
