/*
 * Builds the single main dispatcher once, during class initialization. It loads every
 * MainDispatcherFactory, through FastServiceLoader or through ServiceLoaderIterators turned into a
 * list, as the fast-loading flag decides. It then keeps the factory with the highest load priority
 * and asks MainDispatcherUtils to create the dispatcher from it. A failure or an empty result is
 * passed to MainDispatcherUtils, which turns it into an error dispatcher.
 */
package app.dispatch;

import java.util.Iterator;
import java.util.List;

import x7.Sequences;
import z7.MainDispatcher;

public final class MainDispatcherLoader {
   public static final MainDispatcherLoader INSTANCE;
   public static final MainDispatcher mainDispatcher;
   private static final boolean fastServiceLoading;

   private MainDispatcherLoader() {
   }

   private final MainDispatcher loadMainDispatcher() {
      MainDispatcher dispatcher;
      try {
         List factories;
         if (fastServiceLoading) {
            factories = FastServiceLoader.INSTANCE.loadMainDispatcherFactory$kotlinx_coroutines_core();
         } else {
            factories = Sequences.toList(Sequences.asSequence(ServiceLoaderIterators.mainDispatcherFactories()));
         }

         // Picks the factory with the highest load priority; the first one wins on ties.
         Iterator iterator = factories.iterator();
         Object best;
         // An empty list leaves best null, which skips creation below and falls through to the
         // error dispatcher.
         if (!iterator.hasNext()) {
            best = null;
         } else {
            best = iterator.next();
            if (iterator.hasNext()) {
               int bestPriority = ((MainDispatcherFactory) best).getLoadPriority();
               do {
                  Object candidate = iterator.next();
                  int priority = ((MainDispatcherFactory) candidate).getLoadPriority();
                  if (bestPriority < priority) {
                     best = candidate;
                     bestPriority = priority;
                  }
               } while (iterator.hasNext());
            }
         }

         MainDispatcherFactory factory = (MainDispatcherFactory) best;
         if (factory != null) {
            dispatcher = MainDispatcherUtils.tryCreateDispatcher(factory, factories);
            if (dispatcher != null) {
               return dispatcher;
            }
         }

         // Mask 3 sets both the cause and the hint to null.
         dispatcher = MainDispatcherUtils.createErrorDispatcher$default(null, null, 3, null);
      } catch (Throwable e) {
         // Mask 2 keeps the caught throwable as the cause and only clears the hint.
         dispatcher = MainDispatcherUtils.createErrorDispatcher$default(e, null, 2, null);
      }

      return dispatcher;
   }

   static {
      INSTANCE = new MainDispatcherLoader();
      // Must be assigned before the next line, because loadMainDispatcher reads it; otherwise it
      // would still hold false.
      fastServiceLoading = SystemProps.systemProp("kotlinx.coroutines.fast.service.loader", true);
      mainDispatcher = INSTANCE.loadMainDispatcher();
   }
}
