/*
 * Wraps location permission checks and requests, the location-settings check, and a one-shot
 * background location fetch. The static methods query or request the fine, coarse and background
 * location permissions through PermissionDelegate. fetchLastLocation asks the settings client
 * whether location settings fit a request and hands the outcome to the caller's listener.
 * requestLocationInBackground runs on the shared instance, because it keeps the time of the last
 * request there to throttle repeated calls.
 */
package app.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import app.util.Analytics;
import app.util.PermissionHelper;
import app.util.WeatherUtils;
import app.weather.WeatherConfig;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnCompleteListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

import app.format.PlaceLookup;

import location.LocationCallback;

import mobi.meldalio.sunrise.WeatherApplication;

import model.Location2;

import app.permission.PermissionCallback;
import app.permission.PermissionDelegate;
import app.permission.PermissionErrorCallback;

public class LocationHelper {
    private static LocationHelper instance;
    /**
     * Guards lazy creation so concurrent first callers get the same instance.
     */
    private static final Object lock = new Object();
    /**
     * Milliseconds of the last started background request; 0 lets the first call through.
     */
    private long lastRequestTime = 0;

    public static LocationHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LocationHelper();
            }
            return instance;
        }
    }

    /**
     * Both fine and coarse must report state 2; either one alone yields false.
     */
    public static boolean hasLocationPermission(Activity activity) {
        return PermissionHelper.checkPermissionState(activity, "android.permission.ACCESS_FINE_LOCATION") == 2
                && PermissionHelper.checkPermissionState(activity, "android.permission.ACCESS_COARSE_LOCATION") == 2;
    }

    /**
     * Either permission is enough here, unlike hasLocationPermission. Any exception during the
     * check is treated as not granted.
     */
    public static boolean isLocationGranted() {
        try {
            return PermissionDelegate.isGranted(WeatherApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION")
                    || PermissionDelegate.isGranted(WeatherApplication.getInstance(), "android.permission.ACCESS_COARSE_LOCATION");
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Before Android 10 there is no separate background permission, so foreground access counts as
     * enough.
     */
    public static boolean isBackgroundLocationGranted() {
        if (WeatherUtils.isAndroid10OrLater()) {
            return PermissionDelegate.isGranted(WeatherApplication.getInstance(), "android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        return true;
    }

    /**
     * Only on Android 10 is background location requested together with fine and coarse. On 11 and
     * later it must be asked for on its own through requestBackgroundLocationPermission.
     */
    public static void requestLocationPermission(Activity activity, PermissionCallback activityResult, PermissionErrorCallback errorCallback) {
        if (WeatherUtils.isAndroid11OrLater()) {
            new PermissionDelegate.PermissionRequestBuilder("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .setCallback(activityResult)
                    .setErrorCallback(errorCallback)
                    .request(activity);
        } else if (WeatherUtils.isAndroid10OrLater()) {
            new PermissionDelegate.PermissionRequestBuilder("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")
                    .setCallback(activityResult)
                    .setErrorCallback(errorCallback)
                    .request(activity);
        } else {
            new PermissionDelegate.PermissionRequestBuilder("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .setCallback(activityResult)
                    .setErrorCallback(errorCallback)
                    .request(activity);
        }
    }

    public static void requestBackgroundLocationPermission(Activity activity, PermissionCallback activityResult, PermissionErrorCallback errorCallback) {
        new PermissionDelegate.PermissionRequestBuilder("android.permission.ACCESS_BACKGROUND_LOCATION")
                .setCallback(activityResult)
                .setErrorCallback(errorCallback)
                .request(activity);
    }

    public static void getLastLocation(Context context, OnCompleteListener callback) {
        fetchLastLocation(context, callback);
    }

    /**
     * The listener gets the settings-check task rather than a location.
     */
    public static void fetchLastLocation(Context context, OnCompleteListener callback) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(100);
        // Smallest displacement comes from WeatherConfig.requireInstance().
        locationRequest.setSmallestDisplacement(WeatherConfig.requireInstance().getSizeLimit());

        builder.setAlwaysShow(true);
        builder.setNeedBle(true);
        builder.addLocationRequest(locationRequest);

        LocationSettingsRequest request = builder.build();

        LocationServices.getSettingsClient(context).checkLocationSettings(request).addOnCompleteListener(callback);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationInBackground(Context context, Location2 currentLocation, LocationCallback callback) {
        if (!currentLocation.isCurrentLocation()
                || !PlaceLookup.hasLocationFeature(context)
                || !PlaceLookup.isLocationEnabled(context)) {
            callback.onLocation(null);
            return;
        }

        if (!isBackgroundLocationGranted()) {
            callback.onLocation(null);
            return;
        }

        // Tránh gọi locationUpdates quá nhanh
        if (System.currentTimeMillis() - lastRequestTime < 5000) {
            callback.onLocation(null);
            return;
        }

        try {
            // Set before requesting, so even a request that throws still counts toward the
            // 5-second throttle.
            lastRequestTime = System.currentTimeMillis();
            Analytics.logEvent("requestLocationInBackground", "requestLocationInBackground");
            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
            client.requestLocationUpdates(LocationRequest.create(), new com.google.android.gms.location.LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    callback.onLocation(locationResult.getLastLocation());
                    // Removes itself after the first result, making this a one-shot fetch
                    // delivered on the main looper.
                    client.removeLocationUpdates(this);
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            callback.onLocation(null);
        }
    }
}
