package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime permission checks and requests.
 */
public class PermissionDelegate {
    private static final AtomicInteger nextRequestKey = new AtomicInteger();

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One request for a group of permissions. Exactly one of the two callbacks runs per request:
     * the callback with all permissions when every one is granted, otherwise the error callback
     * with the denied ones.
     */
    public static class PermissionRequestBuilder {
        private final String[] permissions;
        private PermissionCallback callback;
        private PermissionErrorCallback errorCallback;

        public PermissionRequestBuilder(String... permissions) {
            this.permissions = permissions;
        }

        public PermissionRequestBuilder setCallback(PermissionCallback callback) {
            this.callback = callback;
            return this;
        }

        public PermissionRequestBuilder setErrorCallback(PermissionErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        /**
         * Shows the system dialog for the permissions not yet granted; when all are granted
         * already, the callback runs without a dialog. The answer arrives on the main thread
         * through the activity's result registry, so activity must be a ComponentActivity (every
         * screen of the app is an AppCompatActivity).
         */
        @SuppressWarnings("unchecked")
        public void request(Activity activity) {
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                    "permission_request_" + nextRequestKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            launcher[0].unregister();
                            deliver(result);
                        }
                    });
            launcher[0].launch(permissions);
        }

        /**
         * A permission missing from result (e.g. the dialog was dismissed) counts as denied.
         */
        private void deliver(Map<String, Boolean> result) {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (!Boolean.TRUE.equals(result.get(permission))) {
                    denied.add(permission);
                }
            }
            if (denied.isEmpty()) {
                if (callback != null) {
                    callback.onPermissionsGranted(permissions);
                }
            } else if (errorCallback != null) {
                errorCallback.onPermissionsDenied(denied.toArray(new String[0]));
            }
        }
    }
}
