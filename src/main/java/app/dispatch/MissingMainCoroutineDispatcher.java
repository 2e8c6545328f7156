package app.dispatch;

import z7.MainDispatcher;

/**
 * Stands for the Main dispatcher when none could be created. It keeps the failure (null when no
 * factory was found) and the factory's hint.
 */
final class MissingMainCoroutineDispatcher extends MainDispatcher {
    private final Throwable cause;
    private final String errorHint;

    MissingMainCoroutineDispatcher(Throwable cause, String errorHint) {
        this.cause = cause;
        this.errorHint = errorHint;
    }

    @Override
    public MainDispatcher getImmediate() {
        return this;
    }
}
