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

import fused.FusedLocationClient;
import fused.LocationProviders;
import fused.LocationUpdateCallback;
import fused.SettingsRequest;

import app.format.PlaceLookup;

import listener.LocationCallback;

import mobi.meldalio.sunrise.WeatherApplication;

import model.Location2;

import permission.PermissionCallback;
import permission.PermissionDelegate;
import permission.PermissionErrorCallback;

public class LocationHelper {
    private static LocationHelper instance;
    private static final Object lock = new Object();
    private long lastRequestTime = 0;

    public static LocationHelper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LocationHelper();
            }
            return instance;
        }
    }

    public static boolean hasLocationPermission(Activity activity) {
        return PermissionHelper.checkPermissionState(activity, "android.permission.ACCESS_FINE_LOCATION") == 2
                && PermissionHelper.checkPermissionState(activity, "android.permission.ACCESS_COARSE_LOCATION") == 2;
    }

    public static boolean isLocationGranted() {
        try {
            return PermissionDelegate.isGranted(WeatherApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION")
                    || PermissionDelegate.isGranted(WeatherApplication.getInstance(), "android.permission.ACCESS_COARSE_LOCATION");
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean isBackgroundLocationGranted() {
        if (WeatherUtils.isAndroid10OrLater()) {
            return PermissionDelegate.isGranted(WeatherApplication.getInstance(), "android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        return true;
    }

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

    public static void fetchLastLocation(Context context, OnCompleteListener callback) {
        SettingsRequest.Builder builder = new SettingsRequest.Builder();
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.G(100);
        locationRequest.H(WeatherConfig.requireInstance().getSizeLimit());

        builder.setAlwaysShow(true);
        builder.setNeedBle(true);
        builder.addLocationRequest(locationRequest);

        SettingsRequest request = builder.build();

        LocationProviders.getSettingsClient(context).checkLocationSettings(request).addOnCompleteListener(callback);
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
            return;
        }

        try {
            lastRequestTime = System.currentTimeMillis();
            Analytics.logEvent("requestLocationInBackground", "requestLocationInBackground");
            FusedLocationClient client = LocationProviders.getFusedClient(context);
            client.requestLocationUpdates(LocationRequest.k(), new LocationUpdateCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    super.onLocationResult(locationResult);
                    callback.onLocation(locationResult.k());
                    client.removeLocationUpdates(this);
                }
            }, Looper.getMainLooper());
        } catch (Exception e) {
            callback.onLocation(null);
        }
    }
}
