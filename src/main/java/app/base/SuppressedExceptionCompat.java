/*
 * Records one exception as suppressed by another, choosing the mechanism by Android SDK level. At
 * level 19 or higher, or when the level cannot be determined, it calls Throwable.addSuppressed
 * directly; otherwise it defers to the ThrowableSupport superclass. The level is read once, when
 * the nested holder class is first initialized, and is then shared by all calls.
 */
package app.base;

import app.platform.ThrowableSupport;

public class SuppressedExceptionCompat extends ThrowableSupport {
   private final boolean isSdkAtLeast(int version) {
      Integer ver = SuppressedExceptionCompat.SdkVersion.sdkInt;
      // An unknown SDK level counts as new enough
      return ver == null || ver >= version;
   }

   @Override
   public void addSuppressedException(Throwable cause, Throwable exception) {
      if (this.isSdkAtLeast(19)) {
         cause.addSuppressed(exception);
      } else {
         super.addSuppressedException(cause, exception);
      }

   }

   private static final class SdkVersion {
      public static final Integer sdkInt;

      static {
         new SuppressedExceptionCompat.SdkVersion();
         Integer fallback = null;

         Object versionText = fallback;
         // Reads Build.VERSION.SDK_INT reflectively so this also loads outside Android
         try {
            versionText = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object)null);
         } catch (Throwable e) {
         }
         Integer version;
         if (versionText instanceof Integer) {
            version = (Integer) versionText;
         } else {
            version = fallback;
         }

         Integer sdk = fallback;
         // Non-positive values and non-Integer results leave sdkInt null, which isSdkAtLeast
         // treats as new enough.
         if (version != null && version.intValue() > 0) {
            sdk = version;
         }
         sdkInt = sdk;
      }
   }
}
