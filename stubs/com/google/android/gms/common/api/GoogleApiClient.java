/*
 * Stand-in for Google Play services GoogleApiClient (play-services-base is not on the class path):
 * only its connection-failure listener, which the app implements. No client connects here, so it is
 * never called.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public abstract class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
