/*
 * Helpers that turn a factory into a MainDispatcher and replace failures with a
 * MissingMainCoroutineDispatcher. debugMode decides whether a failure becomes such a placeholder
 * or is thrown to the caller.
 */
package app.dispatch;

import java.util.List;

import kotlin.KotlinNothingValueException;

import z7.MainDispatcher;

public final class MainDispatcherUtils {
   private static final boolean debugMode;

   public static final Void missingDispatcherError() {
      throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
   }

   public static final boolean isMissingDispatcher(MainDispatcher $this$isMissingDispatcher) {
      return $this$isMissingDispatcher.getImmediate() instanceof MissingMainCoroutineDispatcher;
   }

   public static final MainDispatcher tryCreateDispatcher(MainDispatcherFactory factory, List<? extends MainDispatcherFactory> factories) {
      MainDispatcher dispatcher;
      try {
         dispatcher = factory.createDispatcher(factories);
      } catch (Throwable e) {
         // While debugMode is true, a factory that throws is recorded with its own hint instead of
         // propagating, so the loader still gets a dispatcher.
         dispatcher = createErrorDispatcher(e, factory.hintOnError());
      }

      return dispatcher;
   }

   static final MissingMainCoroutineDispatcher createErrorDispatcher(Throwable $this$createErrorDispatcher, String cause) {
      if (debugMode) {
         return new MissingMainCoroutineDispatcher($this$createErrorDispatcher, cause);
      }

      if ($this$createErrorDispatcher != null) {
         // sneakyThrow never returns; writing throw here tells the compiler this path ends.
         throw sneakyThrow($this$createErrorDispatcher);
      }

      missingDispatcherError();
      // Never reached, since missingDispatcherError always throws; it ends the method for the
      // compiler.
      throw new KotlinNothingValueException();
   }

   static MissingMainCoroutineDispatcher createErrorDispatcher$default(Throwable cause, String errorHint, int defaultsMask, Object unused) {
      // Bit 1 clears the cause and bit 2 the hint, e.g. mask 2 keeps only the cause.
      if ((defaultsMask & 1) != 0) {
         cause = null;
      }

      if ((defaultsMask & 2) != 0) {
         errorHint = null;
      }

      return createErrorDispatcher(cause, errorHint);
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Being true, createErrorDispatcher returns a placeholder rather than throwing.
      debugMode = true;
   }
}
