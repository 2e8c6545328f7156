/*
 * Stand-in for Firebase Remote Config: no remote values. A fetch completes at once through the real
 * play-services-tasks API and activates nothing, so every key gives back its default (the app sets
 * none, so "" for a string). No real-time updates arrive, so update listeners are kept but not
 * called.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseRemoteConfig {

    private static final String NO_VALUE = "";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final List<ConfigUpdateListener> updateListeners = new ArrayList<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        updateListeners.add(listener);
    }

    /**
     * Succeeds with false: there were no fetched values to activate.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return NO_VALUE;
    }
}
