/*
 * Tells whether the running app is an instant app, caching the answer with the application context
 * it was computed for.
 */
package app.packages;

import android.content.Context;

import util.VersionUtils;

public class InstantAppChecker {
    private static Context appContext;
    private static Boolean cachedIsInstantApp;

    // The result is cached for the last seen application context.
    public static boolean isInstantApp2(Context context) {
        // Locking on the class keeps the cached context and result consistent across threads.
        synchronized (InstantAppChecker.class) {
            Context applicationContext = context.getApplicationContext();
            Context cachedContext = appContext;
            if (cachedContext != null) {
                Boolean cachedResult = cachedIsInstantApp;
                // Identity comparison: a different application context object forces a fresh
                // check.
                if (cachedResult != null && cachedContext == applicationContext) {
                    return cachedResult;
                }
            }
            cachedIsInstantApp = null;
            // From Android O the platform answers; earlier, being able to load a specific runtime
            // class through this context's loader counts as yes.
            if (VersionUtils.isAtLeastO()) {
                cachedIsInstantApp = applicationContext.getPackageManager().isInstantApp();
            } else {
                try {
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedIsInstantApp = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedIsInstantApp = Boolean.FALSE;
                }
            }
            appContext = applicationContext;
            return cachedIsInstantApp;
        }
    }
}
