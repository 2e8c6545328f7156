/*
 * Keeps cached values in one private SharedPreferences file and offers typed getters and setters;
 * each setter writes synchronously with commit(). create(Context) builds a single shared instance
 * on first use and returns it after that. getInstance() returns that instance, or null if create
 * has not run yet.
 */
package app.format;

import android.content.Context;
import android.content.SharedPreferences;

public class CachePrefs {

    private SharedPreferences mgr;
    public static CachePrefs instance;

    public CachePrefs(Context context) {
        // The file name comes from the overridable getFileName(), and MODE_PRIVATE limits the file
        // to this app.
        mgr = context.getSharedPreferences(getFileName(),
                Context.MODE_PRIVATE);
    }

    public static CachePrefs getInstance() {
        return instance;
    }

    public static CachePrefs create(Context context) {
        if (instance == null)
            instance = new CachePrefs(context);
        return instance;
    }

    public String getFileName() {
        return "weather_cache_file";
    }

    public float getFloat(String name, float defaultValue) {
        return mgr.getFloat(name, defaultValue);
    }

    public long getLong(String name, long defaultValue) {
        return mgr.getLong(name, defaultValue);
    }

    public String getString(String name, String defaultValue) {
        return mgr.getString(name, defaultValue);
    }

    /**
     * Removes every key in the file and blocks until the commit finishes.
     */
    public void clear2() {
        mgr.edit().clear().commit();
    }

    public void putFloat(String name, float value) {
        SharedPreferences.Editor editor = mgr.edit();
        editor.putFloat(name, value);
        // commit() writes to disk on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public void putLong(String name, long value) {
        SharedPreferences.Editor editor = mgr.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public void putString( String name, String value) {
        SharedPreferences.Editor editor = mgr.edit();
        editor.putString(name, value);
        editor.commit();
    }
}
