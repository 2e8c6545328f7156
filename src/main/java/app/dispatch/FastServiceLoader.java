package app.dispatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the dispatcher factories up front, into a list.
 */
final class FastServiceLoader {
    static final FastServiceLoader INSTANCE = new FastServiceLoader();

    private FastServiceLoader() {
    }

    /**
     * Every MainDispatcherFactory listed under META-INF/services, instantiated.
     */
    List<MainDispatcherFactory> loadMainDispatcherFactory$kotlinx_coroutines_core() {
        List<MainDispatcherFactory> factories = new ArrayList<>();
        Iterator<MainDispatcherFactory> iterator = ServiceLoaderIterators.mainDispatcherFactories();
        while (iterator.hasNext()) {
            factories.add(iterator.next());
        }
        return factories;
    }
}
