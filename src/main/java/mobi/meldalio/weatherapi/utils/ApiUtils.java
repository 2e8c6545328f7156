package mobi.meldalio.weatherapi.utils;

import android.content.Context;

import app.format.SecurePrefs;

/**
 * The data sources' API keys by slot number. The built-in keys of the maker's library are not
 * known here: a key is what the app keeps in SecurePrefs under the slot's number, else empty.
 */
public class ApiUtils {
    public static String getKey(Context context, int slot) {
        SecurePrefs prefs = SecurePrefs.getInstance();
        return prefs == null ? "" : prefs.getString(String.valueOf(slot), "");
    }
}
