package z7;

/**
 * Debug text for objects, as used in toString.
 */
public final class Objects {
    private Objects() {
    }

    /**
     * The simple name of the object's runtime class.
     */
    public static String getClassSimpleName(Object object) {
        return object.getClass().getSimpleName();
    }

    /**
     * The identity hash code in lowercase hex, with no prefix.
     */
    public static String getHexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
