/*
 * Stand-in for Firebase Remote Config. The published values come from a JSON file of
 * {"key": "string value"} that the system property "sunrise.remoteconfig.file" names (this
 * project's one is remote-config.json beside this file); fetchAndActivate reads it through the real
 * play-services-tasks API and activates its values. With the property unset nothing is fetched, so
 * every key gives back its default (the app sets none, so "" for a string). No real-time updates
 * arrive, so update listeners are kept but not called.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String VALUES_PROPERTY = "sunrise.remoteconfig.file";
    private static final String NO_VALUE = "";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private final List<ConfigUpdateListener> updateListeners = new ArrayList<>();
    private volatile Map<String, String> active = new HashMap<>();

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
     * Fetches the published values and activates them: true when they differ from the active ones,
     * false when nothing new (or no source) was there; an unreadable file fails the task.
     */
    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty(VALUES_PROPERTY);
        if (file == null || file.isEmpty()) {
            return Tasks.forResult(false);
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fetched.put(key, json.getString(key));
            }
            boolean changed = !fetched.equals(active);
            active = fetched;
            return Tasks.forResult(changed);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        String value = active.get(key);
        return value == null ? NO_VALUE : value;
    }
}
