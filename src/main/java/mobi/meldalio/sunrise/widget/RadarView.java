/*
 * Shows a small, still Google map centred on the place, with a marker, a semi-transparent radar
 * tile overlay, and a tap that opens MapActivity. The host calls initMap to create the MapView
 * inside the bound frame, then forwards onMapCreate, onMapResume, onMapPause, saveMapState and
 * onDestroy. loadRadar can run before or after the map is ready. Before, it only stores the place
 * and result, and onMapReady replays the load while placeSet is still false. Device location is
 * reported only when a listener is set, current is true and location permission is granted.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import api.ApiKeys;

import app.manager.AppSettings;
import app.manager.LocationHelper;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.MapActivity;

import model.Location2;
import model.WeatherResult;

public class RadarView extends BaseView implements OnMapReadyCallback {

    /**
     * Created in initMap, not bound from the layout. It is null before initMap and after
     * onDestroy, which turns resume, pause and save into no-ops.
     */
    MapView mapView;
    @BindView(R.id.mapView)
    FrameLayout mFrameMapView;
    private Location2 placeInfo;
    private WeatherResult weatherInfo;
    private GoogleMap googleMap;
    private TileOverlay radarOverlay;
    /**
     * Set once loadRadar has run against a ready map, so onMapReady does not load the radar a
     * second time.
     */
    private boolean placeSet = false;
    private GoogleMap.OnMyLocationChangeListener myLocationListener;
    /**
     * Works together with myLocationListener as the switch for reporting the device location in
     * onMapReady.
     */
    private boolean current = false;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Launches MapActivity with the place attached as the extra named extra_placeinfo.
     */
    public static void startMapActivity(Context context, Location2 placeInfo) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("extra_placeinfo", placeInfo);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Clears the map, destroys the MapView and removes the overlay. Any exception is
        // swallowed, so teardown never throws to the caller.
        try {
            if (googleMap != null) {
                googleMap.clear();
            }
            if (mapView != null) {
                mapView.onDestroy();
                mapView = null;
            }
            if (radarOverlay != null) {
                radarOverlay.remove();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Each call creates another MapView and adds it to the frame. A failure to initialise the maps
     * library is ignored.
     */
    public void initMap() {
        try {
            MapsInitializer.initialize(context);
        } catch (Exception e) {
            // ignore
        }
        mapView = new MapView(getContext());
        mFrameMapView.addView(mapView);
        // The map arrives later through onMapReady, which gets this view as its callback.
        mapView.getMapAsync(this);
    }

    @Override
    public String getGroupTitle() {
        return resources.getString(R.string.radar);
    }

    public GoogleMap.OnMyLocationChangeListener getOnMyLocationChangeListener() {
        return myLocationListener;
    }

    public boolean isCurrent() {
        return current;
    }

    public void openMap() {
        startMapActivity(context, placeInfo);
    }

    public void onMapCreate(Bundle savedInstanceState) {
        try {
            mapView.onCreate(savedInstanceState);
        } catch (Exception e) {
            // ignore
        }
    }

    public void onMapResume() {
        try {
            if (mapView != null) {
                mapView.onResume();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public void onMapPause() {
        try {
            if (mapView != null) {
                mapView.onPause();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap == null) {
            return;
        }
        this.googleMap = googleMap;
        googleMap.setIndoorEnabled(false);
        // The location callback passes only the first fix to the listener, then turns my-location
        // off, so the listener receives one update per ready map.
        if (myLocationListener != null && isCurrent()) {
            if (LocationHelper.isLocationGranted()) {
                this.googleMap.setMyLocationEnabled(true);
                this.googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        myLocationListener.onMyLocationChange(location);
                        RadarView.this.googleMap.setMyLocationEnabled(false);
                    }
                });
            }
        }
        // A tap anywhere on the preview opens the full map screen.
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                openMap();
            }
        });

        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_json));

        // With every gesture disabled the map stays a fixed preview, while taps still reach the
        // click listener.
        this.googleMap.getUiSettings().setAllGesturesEnabled(false);

        // Replays a loadRadar call that arrived before the map was ready.
        if (!placeSet) {
            if (placeInfo != null) {
                loadRadar(this.placeInfo, this.weatherInfo);
            }
        }
    }

    public void saveMapState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setOnMyLocationChangeListener(GoogleMap.OnMyLocationChangeListener listener) {
        myLocationListener = listener;
    }

    /**
     * Each call against a ready map moves the camera to the place at zoom level 7 and adds another
     * marker. It then fetches radar timestamps asynchronously and builds the overlay from the
     * first timestamp and the first entry of the list.
     */
    public void loadRadar(Location2 placeInfo, WeatherResult result) {
        try {
            this.placeInfo = placeInfo;
            this.weatherInfo = result;
            if (googleMap != null) {
                placeSet = true;
                LatLng location = new LatLng(this.placeInfo.getLatitude(), this.placeInfo.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 7f));

                googleMap.addMarker(new MarkerOptions().position(new LatLng(this.placeInfo.getLatitude(),
                        this.placeInfo.getLongitude())).title(this.placeInfo.getName()));

                ApiKeys.fetchTimestamps(context, new ApiKeys.TimestampsCallback() {
                    @Override
                    public void onResult(long t1, ArrayList<Long> other2dT) {
                        // The overlay is built only when a nonzero timestamp and a list both
                        // arrive.
                        if (t1 != 0 && other2dT != null) {
                            // The old overlay is removed first, so only one radar layer is ever on
                            // the map.
                            if (radarOverlay != null) {
                                radarOverlay.remove();
                            }

                            radarOverlay = googleMap.addTileOverlay(new TileOverlayOptions()
                                    .tileProvider(MapActivity.createTwcTileProvider(t1, other2dT.get(0), "radarFcst")));

                            if (radarOverlay != null) {
                                // A transparency of 0.25 draws the radar tiles 75 percent opaque
                                // over the map.
                                float alpha = .25f;
                                radarOverlay.setTransparency(alpha);
                            }
                        }
                    }
                }, MapActivity.getRadarLayerParam(), AppSettings.getInstance().getRadarDataSource(), this.placeInfo.getTimeZone());
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
