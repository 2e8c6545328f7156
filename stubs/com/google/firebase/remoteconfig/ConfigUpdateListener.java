/*
 * Stand-in for Firebase Remote Config's real-time update listener: the stand-in has no remote
 * server, so no update or error is ever reported to it.
 */
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListener {

    void onUpdate(ConfigUpdate configUpdate);

    void onError(FirebaseRemoteConfigException error);
}
