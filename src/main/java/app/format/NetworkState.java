/*
 * Reports whether the device has a connected active network, using ConnectivityManager through a
 * shared instance created on first use. The Context passed on that first getInstance call is the
 * one that is kept.
 */
package app.format;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
    private ConnectivityManager mgr;
    private static NetworkState instance;

    public NetworkState(Context context) {
        mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkState getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkState(context);
        }
        return instance;
    }

    public boolean isOnline() {
        // treated as online when the network state cannot be read
        boolean result = true;
        try {
            NetworkInfo activeNetwork = mgr.getActiveNetworkInfo();
            // With no active network this gives false, and a network that exists but is not
            // connected also gives false.
            result = activeNetwork != null &&
                    activeNetwork.isConnected();
        } catch (Exception e) {

        }
        return result;
    }
}
