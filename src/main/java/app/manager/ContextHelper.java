package app.manager;

import android.content.Context;

/**
 * Gives receivers and workers the application context behind the context they were handed.
 */
public class ContextHelper {

    /**
     * The application context of context; null when it has none, and callers then keep the
     * context they have.
     */
    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }
}
