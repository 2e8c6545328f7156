package app.util;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.permission.PermissionCallback;
import app.permission.PermissionDelegate;
import app.permission.PermissionErrorCallback;

import mobi.meldalio.sunrise.WeatherApplication;

public class PermissionHelper {

  // 0 = granted, 1 = denied, 2 = denied and a rationale should be shown
  public static int checkPermissionState(Activity activity, String permission) {
    if (androidx.core.content.ContextCompat.checkSelfPermission(activity,
        permission) != 0) {

      // The rationale is checked only after a non-zero result from checkSelfPermission.
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
          permission)) {
        return 2;
      }

      return 1;
    }

    return 0;
  }

  public static boolean isNotificationPermissionGranted() {
    // Below TIRAMISU (API 33), the notification permission is reported as granted without a check.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return true;
    }
    // Any exception from the check is reported as not granted.
    try {
      return PermissionDelegate.isGranted(WeatherApplication.getInstance(), Manifest.permission.POST_NOTIFICATIONS);
    } catch (Exception ignored) {
    }
    return false;
  }

  /**
   * The outcome arrives through run or error, not as a return value.
   */
  public static void requestNotificationPermission(Activity activity, PermissionCallback run, PermissionErrorCallback error) {
    new PermissionDelegate.PermissionRequestBuilder(Manifest.permission.POST_NOTIFICATIONS)
        .setCallback(run)
        .setErrorCallback(error)
        .request(activity);
  }

}
