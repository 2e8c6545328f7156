/*
 * Shows weather for the device's current place. When location permission is granted, initViews
 * sets up periodic fused location updates and a radar map listener, both feeding
 * onLocationChanged. A fix that is the first known position, or lies beyond PlaceLookup's
 * threshold from the saved one, is reverse-geocoded; the resulting name and coordinates go into
 * placeInfo, which is saved and triggers forecast requests and a reload. Updates run between
 * onResume and onPause, and a ten-second timer shows the empty state if no position has arrived by
 * then.
 */
package mobi.meldalio.sunrise.fragment;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.OnSuccessListener;

import app.format.PlaceLookup;
import app.manager.LocationHelper;
import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import model.Location2;
import app.util.Analytics;
import app.util.PrefsManager;
import forecast.ForecastDispatcher;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;

import com.google.android.gms.maps.GoogleMap;

public class LocationWeatherFragment extends WeatherFragment {
    private LocationCallback locationCallback;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationRequest locationRequest;
    /**
     * Guards reverseGeocode so only one name lookup runs at a time; it is reset inside the lookup
     * callback.
     */
    private boolean isLocating = false;
    private Handler timeoutHandler;
    /**
     * Runs 10000 ms after initViews when the page started without coordinates; if placeInfo still
     * has none, the empty state is shown.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!placeInfo.hasLocation()) {
                showEmptyState();
            }
        }
    };

    /**
     * Called on the first non-null fix so the empty state is not shown once a position has
     * arrived; a no-op when the timer was never created.
     */
    private void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Stores the page position and place in the argument bundle so they survive fragment
     * recreation.
     */
    public static LocationWeatherFragment newInstance2(int position, Location2 placeInfo) {
        LocationWeatherFragment pageFragment = new LocationWeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("placeinfo", placeInfo);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    /**
     * Reads the persisted flag, false when it was never set.
     */
    public static boolean isTurnOffCurrentPlace() {
        return PrefsManager.getInstance().getBoolean("prefTurnOffCurrentPlace", false);
    }

    private void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }

        cancelTimeout();

        Location2 current = PlaceManager.getInstance().getCurrentPlace();
        double oldLat = current.getLatitude();
        double oldLon = current.getLongitude();

        // Fetches only when the saved place has no coordinates yet or the new fix is beyond
        // PlaceLookup's distance threshold from it, so repeated fixes around the same spot cause
        // no lookups.
        if (!current.hasLocation() || PlaceLookup.isBeyondThreshold(
                location.getLatitude(), location.getLongitude(), oldLat, oldLon
        )) {
            loadWeatherForLocation(location);
            Analytics.logEvent("", "isLocationChanged");
        }
    }

    private void loadWeatherForLocation(Location location) {
        if (location != null) {
            reverseGeocode(location.getLatitude(), location.getLongitude());
        }
    }

    public static void setTurnOffCurrentPlace(boolean enable) {
        PrefsManager.getInstance().putBoolean("prefTurnOffCurrentPlace", enable);
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Both checks are needed: the client is created only in initViews and only when permission
        // was granted, so otherwise there is nothing to request updates on.
        if (LocationHelper.isLocationGranted() && fusedLocationClient != null) {
            fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    private void stopLocationUpdates() {
        if (LocationHelper.isLocationGranted() && fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
    }

    private void reverseGeocode(final double lat, final double lon) {
        // A fix arriving while a lookup is pending is dropped rather than queued.
        if (isLocating) return;
        isLocating = true;

        PlaceManager.getInstance().requestLocationName(activity,
                new PlaceManager.LocationCallback() {
                    @Override
                    public void onLocationFound(String locationName, String state) {
                        // An empty name leaves placeInfo unchanged, but the flag below is still
                        // cleared so the next fix can try again.
                        if (!TextUtils.isEmpty(locationName)) {
                            Analytics.logScreen(LocationWeatherFragment.class, ": " + locationName);
                            placeInfo.setName(locationName);
                            placeInfo.setState(state);
                            placeInfo.setLatitude(lat);
                            placeInfo.setLongitude(lon);

                            // The place is persisted with its new name and coordinates before the
                            // manager reloads its places and forecasts are requested for it.
                            WeatherDatabase.getInstance().savePlace(placeInfo);
                            PlaceManager.getInstance().reloadPlaces();

                            ForecastDispatcher.getInstance().refreshForecast(placeInfo);
                            ForecastDispatcher.getInstance().fetchForecast(placeInfo);
                            loadWeather(true);
                        }
                        isLocating = false;
                    }
                }, lat, lon);
    }

    /**
     * Location updates are removed in this override and requested again in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void initViews(View view) {
        super.initViews(view);

        if (LocationHelper.isLocationGranted()) {
            // Both intervals are 600000 ms, ten minutes, so fixes are delivered no more often than
            // every ten minutes.
            locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(600000L);
            locationRequest.setFastestInterval(600000L);

            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // A result without a last location falls back to the client's cached last
                    // known location; onLocationChanged ignores a null cached value.
                    Location location = locationResult.getLastLocation();
                    if (location != null) {
                        onLocationChanged(location);
                    } else {
                        fusedLocationClient.getLastLocation().addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location cached) {
                                onLocationChanged(cached);
                            }
                        });
                    }
                }
            };

            // The radar map's own my-location updates feed the same path, so either source can
            // trigger a lookup.
            mRadarView.setCurrent(true);
            mRadarView.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    onLocationChanged(location);
                }
            });

            // With no coordinates yet, the refresh spinner is turned on through the layout's
            // message queue and the 10000 ms timeout is armed.
            if (!placeInfo.hasLocation()) {
                mSwipeToRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeToRefreshLayout.setRefreshing(true);
                    }
                });

                // Handler() binds to the current thread's looper, the main thread here, so the
                // timeout runs on the UI thread.
                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(timeoutRunnable, 10000L);
            }
        }
    }

}
