/*
 * Wraps the default SharedPreferences in a process-wide singleton: init builds it once from the
 * first context passed and returns it, later calls ignore their context, and getInstance returns
 * null until init has run. Getters hand the default straight through; each put or remove opens its
 * own editor and finishes with apply, which updates memory at once and writes to disk
 * asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

  public static PrefsManager instance;
  private SharedPreferences prefs;

  public PrefsManager(Context context) {
    prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static PrefsManager getInstance() {
    return instance;
  }

  public static PrefsManager init(Context context) {

    if (instance == null) {
      instance = new PrefsManager(context);
    }

    return instance;
  }

  /**
   * A key stored under a different type makes these typed getters throw ClassCastException.
   */
  public boolean getBoolean(String key, boolean defValue) {
    return prefs.getBoolean(key, defValue);
  }

  public int getInt(String key, int defValue) {
    return prefs.getInt(key, defValue);
  }

  public long getLong(String key, long defValue) {
    return prefs.getLong(key, defValue);
  }

  public String getString(String key, String defValue) {
    return prefs.getString(key, defValue);
  }

  public void remove(String key) {
    prefs.edit().remove(key).apply();
  }

  public void putBoolean(String key, boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public void putInt(String key, int value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt(key, value);
    editor.apply();
  }

  public void putLong(String key, long value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putLong(key, value);
    editor.apply();
  }

  public void putString(String key, String value) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(key, value);
    editor.apply();
  }

}
