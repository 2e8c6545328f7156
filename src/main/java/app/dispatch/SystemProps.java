package app.dispatch;

/**
 * Reads settings from system properties.
 */
final class SystemProps {
    private SystemProps() {
    }

    /**
     * "true" in any case gives true, any other value false; an unset property gives defaultValue.
     */
    static boolean systemProp(String name, boolean defaultValue) {
        String value = System.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
