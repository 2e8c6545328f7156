package app.platform;

import java.lang.reflect.Method;

import app.strategy.Strategy;

/**
 * Base of the platform helpers (SuppressedExceptionCompat, ApiLevelGate), which override these
 * when the API level allows.
 */
public class ThrowableSupport {

    /**
     * Adds exception to cause's suppressed list through Throwable.addSuppressed when the runtime
     * has it; otherwise the exception is dropped.
     */
    public void addSuppressedException(Throwable cause, Throwable exception) {
        try {
            Method addSuppressed = Throwable.class.getMethod("addSuppressed", Throwable.class);
            addSuppressed.invoke(cause, exception);
        } catch (Exception ignored) {
        }
    }

    public Strategy createStrategy() {
        return new Strategy();
    }
}
