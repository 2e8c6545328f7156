/*
 * Provides a log entry point whose body is empty, so calls to it print nothing.
 */
package app.format;

public class DebugLog {
    public static void log(String tag, String message) {
    }
}
