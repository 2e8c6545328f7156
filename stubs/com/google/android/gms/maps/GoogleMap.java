/*
 * Stand-in for Google Maps GoogleMap (play-services-maps needs the Play services app on a device):
 * keeps the markers and tile overlays added to it and the camera position; draws no map. With
 * my-location on, fixes come from Android's LocationManager (GPS and network providers). A drag or
 * a tap on the stand-in MapView moves the camera or reports the tapped point (Web Mercator, 256 dp
 * tiles).
 */
package com.google.android.gms.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final float density;
    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<TileOverlay> tileOverlays = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 0f;
    private MapStyleOptions mapStyle;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationListener myLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    GoogleMap(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(tileOverlays, options);
        tileOverlays.add(overlay);
        return overlay;
    }

    /**
     * Removes every marker and tile overlay.
     */
    public void clear() {
        markers.clear();
        tileOverlays.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setMapStyle(MapStyleOptions style) {
        mapStyle = style;
    }

    /**
     * Needs location permission, as on a device.
     */
    @SuppressLint("MissingPermission")
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    manager.requestLocationUpdates(provider, 0L, 0f, myLocationListener, Looper.getMainLooper());
                } catch (IllegalArgumentException noSuchProvider) {
                    // The device has no such provider.
                }
            }
        } else {
            manager.removeUpdates(myLocationListener);
        }
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * A drag on the MapView by (dx, dy) pixels: the camera target moves the opposite way.
     */
    void dragBy(float dx, float dy) {
        if (!uiSettings.gesturesEnabled) {
            return;
        }
        cameraTarget = pointAt(-dx, -dy);
        if (cameraMoveListener != null) {
            cameraMoveListener.onCameraMove();
        }
    }

    void dragEnded() {
        if (uiSettings.gesturesEnabled && cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /**
     * A tap (dx, dy) pixels away from the MapView's centre.
     */
    void tapAt(float dx, float dy) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(pointAt(dx, dy));
        }
    }

    /**
     * The point (dx, dy) pixels away from the camera target, on a Web Mercator world 256 dp wide at
     * zoom 0.
     */
    private LatLng pointAt(float dx, float dy) {
        double worldSize = 256.0 * density * Math.pow(2, cameraZoom);
        double sinLat = Math.sin(Math.toRadians(cameraTarget.latitude));
        double x = (cameraTarget.longitude + 180.0) / 360.0 * worldSize + dx;
        double y = (0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI)) * worldSize + dy;
        double longitude = x / worldSize * 360.0 - 180.0;
        longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, longitude);
    }
}
