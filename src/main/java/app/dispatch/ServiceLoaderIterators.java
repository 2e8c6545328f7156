package app.dispatch;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * ServiceLoader lookups of the dispatcher factories.
 */
final class ServiceLoaderIterators {
    private ServiceLoaderIterators() {
    }

    /**
     * Lazily loads each MainDispatcherFactory listed under META-INF/services, with the factory
     * interface's own class loader.
     */
    static Iterator<MainDispatcherFactory> mainDispatcherFactories() {
        return ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator();
    }
}
