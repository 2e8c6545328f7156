/*
 * Lazily creates one PackageHelper per process and hands the same one to every caller.
 */
package app.packages;

import android.content.Context;

public class PackageHelperProvider {
    private static PackageHelperProvider instance = new PackageHelperProvider();
    private PackageHelper helper = null;

    public static PackageHelper getInstance(Context context) {
        return instance.getOrCreateHelper(context);
    }

    public final PackageHelper getOrCreateHelper(Context context) {
        PackageHelper packageHelper;
        synchronized (this) {
            // Only the first call's context counts; its application context is preferred, with the
            // given one as fallback.
            if (this.helper == null) {
                if (context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }
                this.helper = new PackageHelper(context);
            }
            packageHelper = this.helper;
        }
        return packageHelper;
    }
}
