package z7;

/**
 * A dispatcher bound to the main thread, as loaded by MainDispatcherLoader.
 */
public abstract class MainDispatcher {
    /**
     * The form of this dispatcher that runs work at once when already on the main thread.
     */
    public abstract MainDispatcher getImmediate();
}
