package app.dispatch;

import java.util.List;

import z7.MainDispatcher;

/**
 * Creates the Main dispatcher. Found through ServiceLoader; the loader takes the factory with the
 * highest load priority.
 */
public interface MainDispatcherFactory {
    int getLoadPriority();

    /**
     * allFactories is every factory found, this one included.
     */
    MainDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories);

    /**
     * Extra text for the error reported when createDispatcher throws; may be null.
     */
    String hintOnError();
}
