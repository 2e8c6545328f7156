/*
 * Stand-in for Firebase Remote Config's exception (the stand-in never raises it).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {

    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
