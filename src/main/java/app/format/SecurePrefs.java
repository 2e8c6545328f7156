/*
 * Stores strings in encrypted SharedPreferences, with keys encrypted by AES256-SIV and values by
 * AES256-GCM under an AES256-GCM master key. create(Context) builds a single shared instance on
 * first use, and getInstance() returns null until then. If building the key or the encrypted file
 * fails, mgr stays null: getString then returns the default and putString does nothing.
 */
package app.format;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

public class SecurePrefs {
    private SharedPreferences mgr;
    public static SecurePrefs instance;

    public SecurePrefs(Context context) {
        try {
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            mgr = EncryptedSharedPreferences.create(
                    context,
                    "secret_shared_prefs",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static SecurePrefs getInstance() {
        return instance;
    }

    public static SecurePrefs create(Context context) {
        if (instance == null)
            instance = new SecurePrefs(context);
        return instance;
    }

    public String getString(String name, String defaultValue) {

        if (mgr != null)
            return mgr.getString(name, defaultValue);
        else return defaultValue;
    }

    public void putString( String name, String value) {
        if (mgr == null)
            return;
        SharedPreferences.Editor editor = mgr.edit();
        editor.putString(name, value);
        // apply() writes to disk in the background, unlike the commit() used by CachePrefs. A read
        // right after still sees the new value, because the in-memory copy updates at once.
        editor.apply();
    }
}
