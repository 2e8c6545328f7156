/*
 * Stand-in for Firebase Remote Config's ConfigUpdate: the keys changed by a real-time update (none
 * arrive in the stand-in).
 */
package com.google.firebase.remoteconfig;

import java.util.Set;

public final class ConfigUpdate {

    private final Set<String> updatedKeys;

    ConfigUpdate(Set<String> updatedKeys) {
        this.updatedKeys = updatedKeys;
    }
}
