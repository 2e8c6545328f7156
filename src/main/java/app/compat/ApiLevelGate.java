/*
 * Picks the strategy instance: when the SDK level is 34 or higher, or cannot be read,
 * createStrategy returns an Android34Strategy, otherwise whatever the superclass builds. SdkInfo
 * reads the level once, in its static initializer, the first time isSdkAtLeast touches it.
 */
package app.compat;

import app.base.SuppressedExceptionCompat;
import app.strategy.Strategy;
import app.platform.Android34Strategy;

public class ApiLevelGate extends SuppressedExceptionCompat {

  private static final class SdkInfo {
    // Build.VERSION.SDK_INT read through reflection; null when unavailable or not positive
    public static final Integer sdkInt;

    static {
      int resolved = -1;
      try {
        Class<?> versionClass = Class.forName("android.os.Build$VERSION");
        Object value = versionClass.getField("SDK_INT").get(null);
        if (value instanceof Integer) {
          resolved = (int) value;
        }
      } catch (Throwable ignored) {
      }
      sdkInt = resolved > 0 ? resolved : null;
    }
  }

  private boolean isSdkAtLeast(int level) {
    Integer sdk = SdkInfo.sdkInt;
    // An unknown level counts as new enough, so a failed reflective lookup takes the API 34 path.
    return sdk == null || sdk >= level;
  }

  @Override
  public Strategy createStrategy() {
    return this.isSdkAtLeast(34) ? new Android34Strategy() : super.createStrategy();
  }
}
