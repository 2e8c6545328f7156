/*
 * Holds one integer resource identifier.
 */
package app.resids;

public final class StringIds {
    public static final int stringId;
    static {
        // Assigned in a static block, so it is not a compile-time constant, and other classes read
        // it at run time instead of inlining it.
        stringId = 2131886183;
    }
}
