/*
 * Shows an animated weather map around the place passed in the intent. loadTimestamps fetches
 * frame times for the saved layer and data source, the ruler picker selects a frame index, and
 * showFrame adds or reuses one tile overlay per index. mOverlays, mCurrentOverlay, mFirstLoad and
 * mPlayHandler are shared by the frame runnable, the ruler callbacks and the camera callbacks.
 * Playback is a loop: mFrameRunnable shows the next frame, scrolls the ruler to it and reposts
 * itself when the scroll ends, until stopPlayback nulls the handler. A camera move drops every
 * cached overlay, and camera idle redraws the current frame.
 */
package mobi.meldalio.sunrise.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.kevalpatel2106.rulerpicker.RulerValuePicker;

import app.format.DateFormats;
import app.manager.AppSettings;
import app.manager.WeatherFormatter;
import app.util.PrefsManager;
import app.weather.ProviderType;
import app.weather.WeatherLayer;
import quickaction.QuickActionItem;
import quickaction.QuickActionPopup;
import api.ApiKeys;
import offline.PurchaseManager;
import model.Location2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

import com.google.android.gms.maps.model.TileOverlay;

public class MapActivity extends BaseActivity implements com.google.android.gms.maps.OnMapReadyCallback, com.google.android.gms.maps.GoogleMap.OnCameraIdleListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveListener, com.kevalpatel2106.rulerpicker.RulerValuePickerListener {

    /**
     * Delays in milliseconds for the ruler scroll between frames: the short one during the first,
     * still-loading playback pass, the long one afterwards.
     */
    private static int SHORT_DURATION;
    private static int LONG_DURATION;

    static {
        new HashSet<>();
        SHORT_DURATION = 100;
        LONG_DURATION = 600;
    }

    @BindView(R.id.mapView)
    MapView mMapView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.ivPlay)
    ImageView mIvPlay;

    @BindView(R.id.ivLayers)
    ImageView mIvLayers;

    @BindView(R.id.avLoading)
    View mViewLoading;

    @BindView(R.id.buttonLayers)
    public View mBtnLayers;

    @BindView(R.id.viewRuler)
    public RulerValuePicker mRulerValuePicker;

    /**
     * Null until onMapReady runs; showFrame returns early until then.
     */
    private com.google.android.gms.maps.GoogleMap mGoogleMap;
    /**
     * Overlay of the frame on screen; showFrame makes it fully transparent before showing another
     * frame.
     */
    private TileOverlay mCurrentOverlay;
    /**
     * Overlays cached by ruler frame index, so a replayed frame reuses its overlay instead of
     * adding a new one; emptied by clearOverlays.
     */
    private HashMap<Integer, TileOverlay> mOverlays = new HashMap<>();
    private Location2 mPlaceInfo;
    private QuickActionPopup mLayerMenu;
    /**
     * True until one playback pass has cached enough frames; while true, playback uses
     * SHORT_DURATION and keeps new overlays invisible.
     */
    private boolean mFirstLoad = true;

    /**
     * Non-null only while playing; isPlaying tests it, and the scroll-end callback stops reposting
     * once stopPlayback sets it to null.
     */
    private Handler mPlayHandler;
    private boolean mPlaying = false;

    /**
     * Frame times in seconds from the last non-null fetch, indexed like the ruler values;
     * mTimestamp is that fetch's reference time and is 0 before any result arrives.
     */
    private ArrayList<Long> mTimestamps;
    private long mTimestamp;

    // Shows the next frame, animates the ruler to it and reschedules itself once the animation ends
    private Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any queued copy of this runnable so only one frame step is pending at a time.
            mPlayHandler.removeCallbacks(this);

            int size = mOverlays.size();
            int maxFrame = getMaxFrameIndex();
            // The first pass counts as done once the cache holds at least maxFrame entries, i.e.
            // frames 0..maxFrame-1. With 12 timestamps, maxFrame is 11.
            if (size >= maxFrame && mFirstLoad) {
                mFirstLoad = false;
                hideLoading();
            }

            // Steps one past the ruler value and wraps to 0 when that reaches getMaxFrameIndex:
            // with 12 timestamps and the ruler at 10, the step gives 11, which equals the max, so
            // playback restarts at frame 0.
            int currentRulerIndex = mRulerValuePicker.getCurrentValue() + 1;
            int nextIndex = (currentRulerIndex == getMaxFrameIndex()) ? 0 : currentRulerIndex;

            showFrame(nextIndex);

            int duration = mFirstLoad ? SHORT_DURATION : LONG_DURATION;

            // The next step is posted only from the scroll-end callback, so the frame rate follows
            // the scroll duration, and a null handler after stopPlayback ends the loop.
            mRulerValuePicker.scrollToValue(nextIndex, duration, new com.kevalpatel2106.rulerpicker.ScrollEndListener() {
                @Override
                public void onScrollEnd() {
                    if (mPlayHandler != null) {
                        mPlayHandler.post(mFrameRunnable);
                    }
                }
            });
        }
    };

    /**
     * Playback always stops and mFirstLoad is reset, because the next pass must load tiles again.
     * Only a non-empty cache leads to removing the overlays and clearing the map, which also
     * removes the place marker; showFrame adds the marker back with the next new overlay.
     */
    private void clearOverlays() {
        stopPlayback();
        mFirstLoad = true;
        if (mOverlays.size() > 0) {
            for (Map.Entry<Integer, TileOverlay> entry : mOverlays.entrySet()) {
                int key = entry.getKey();
                if (mOverlays.containsKey(key)) {
                    mOverlays.get(key).remove();
                }
            }
            mOverlays.clear();
            mGoogleMap.clear();
        }
    }

    /**
     * Builds the legend dialog: sample precipitation, temperature and wind values are formatted
     * through WeatherFormatter, and the rain and snow headers take their unit from the rain unit
     * setting, index 1 giving in/hr and any other index mm/hr.
     */
    private void showColorPaletteDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_maps_help, null);

        // rain
        TextView tvRain = view.findViewById(R.id.tvRain);
        TextView tvRain1 = view.findViewById(R.id.tvRain1);
        TextView tvRain2 = view.findViewById(R.id.tvRain2);
        TextView tvRain3 = view.findViewById(R.id.tvRain3);
        TextView tvRain4 = view.findViewById(R.id.tvRain4);
        TextView tvRain5 = view.findViewById(R.id.tvRain5);

        tvRain.setText(getString(R.string.rain).toUpperCase() + (AppSettings.getInstance().getRainUnitIndex() == 1 ? " (in/hr)" : " (mm/hr)"));
        tvRain1.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(2.54));
        tvRain2.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(6.35));
        tvRain3.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(31.75));
        tvRain4.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(101.6));
        tvRain5.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(406.4) + "+");

        // snow
        TextView tvSnow = view.findViewById(R.id.tvSnow);
        TextView tvSnow1 = view.findViewById(R.id.tvSnow1);
        TextView tvSnow2 = view.findViewById(R.id.tvSnow2);
        TextView tvSnow3 = view.findViewById(R.id.tvSnow3);
        TextView tvSnow4 = view.findViewById(R.id.tvSnow4);
        TextView tvSnow5 = view.findViewById(R.id.tvSnow5);

        tvSnow.setText(getString(R.string.snow).toUpperCase() + (AppSettings.getInstance().getRainUnitIndex() == 1 ? " (in/hr)" : " (mm/hr)"));
        tvSnow1.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(2.54));
        tvSnow2.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(6.35));
        tvSnow3.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(31.75));
        tvSnow4.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(101.6));
        tvSnow5.setText(WeatherFormatter.getInstance().formatPrecipitationNumber(203.2) + "+");

        // temperature
        TextView tvTemperatureMin = view.findViewById(R.id.tvTempMin);
        TextView tvTemperatureMax = view.findViewById(R.id.tvTempMax);

        tvTemperatureMax.setText(WeatherFormatter.getInstance().getTemperatureWithUnit(130.0));
        tvTemperatureMin.setText(WeatherFormatter.getInstance().getTemperatureWithUnit(-70.0));

        // wind
        TextView tvWindMin = view.findViewById(R.id.tvWindMin);
        TextView tvWindMax = view.findViewById(R.id.tvWindMax);
        tvWindMin.setText(WeatherFormatter.getInstance().getWindSpeedText(4.4704));
        tvWindMax.setText(WeatherFormatter.getInstance().getWindSpeedText(26.8224) + " +");

        new AlertDialog.Builder(activity)
                .setTitle(R.string.color_palette)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private int getCurrentRulerValue() {
        return mRulerValuePicker.getCurrentValue();
    }

    /**
     * Maps the saved layer to the code the selected data source expects, with one branch per
     * source; any layer not matched gets the same code as RADAR for that source.
     */
    public static String getRadarLayerParam() {
        WeatherLayer layer = getRadarLayer();
        if (AppSettings.getInstance().getRadarDataSource() == ProviderType.RADAR_OPEN_WEATHERMAP) {
            if (layer == WeatherLayer.RADAR) {
                return "TA2";
            } else if (layer == WeatherLayer.CLOUD) {
                return "CL";
            } else if (layer == WeatherLayer.TEMPERATURES) {
                return "TA2";
            } else if (layer == WeatherLayer.WIND) {
                return "WND";
            } else {
                return "TA2";
            }
        } else {
            if (layer == WeatherLayer.RADAR) {
                return "radarFcst";
            } else if (layer == WeatherLayer.CLOUD) {
                return "cloudsFcst";
            } else if (layer == WeatherLayer.TEMPERATURES) {
                return "tempFcst";
            } else if (layer == WeatherLayer.WIND) {
                return "windSpeedFcst";
            } else {
                return "radarFcst";
            }
        }
    }

    /**
     * Temperature and cloud layers have their own icons; every other layer, wind included, shows
     * the radar icon.
     */
    private int getLayerIconRes() {
        int result;
        WeatherLayer layer = getRadarLayer();
        if (layer == WeatherLayer.TEMPERATURES) {
            result = R.drawable.ic_temperature;
        } else if (layer == WeatherLayer.CLOUD) {
            result = R.drawable.ic_cloud;
        } else {
            result = R.drawable.ic_radar;
        }
        return result;
    }

    /**
     * Highest ruler index, one less than the timestamp count, e.g. 11 for 12 timestamps; before
     * any timestamps load it falls back to 10.
     */
    private int getMaxFrameIndex() {
        if (mTimestamps != null && mTimestamps.size() > 0) {
            return mTimestamps.size() - 1;
        } else {
            return 10;
        }
    }

    /**
     * Reads the layer name stored by saveRadarLayer, defaulting to RADAR; Enum.valueOf throws
     * IllegalArgumentException if the stored text is not a WeatherLayer constant name.
     */
    private static WeatherLayer getRadarLayer() {
        String layer = PrefsManager.getInstance().getString("prefRadarLayer", WeatherLayer.RADAR.toString());
        return WeatherLayer.valueOf(layer);
    }

    /**
     * Provider of 256-pixel tiles from the first tile server; each request URL embeds the layer
     * code, zoom, x, y and the frame time. A malformed URL becomes an AssertionError instead of a
     * checked exception.
     */
    public static com.google.android.gms.maps.model.UrlTileProvider createOpenWeatherTileProvider(final long timestamp, final String layer, final String place) {
        return new com.google.android.gms.maps.model.UrlTileProvider(256, 256) {
            @Override
            public synchronized URL getTileUrl(int x, int y, int zoom) {
                try {
                    String str = String.format("https://maps.openweathermap.org/maps/2.0/weather/%s/%s/%s/%s?date=%s&opacity=1&appid=YOUR_OPENWEATHERMAP_APP_ID", layer, zoom, x, y, timestamp);
                    return new URL(str);
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /**
     * Provider for the second tile server: ts carries the fetch's reference time, fts the frame
     * time, and xyz orders x, y, then zoom. The key is read from ApiKeys on every tile request.
     */
    public static com.google.android.gms.maps.model.UrlTileProvider createTwcTileProvider(final long timestamp, final long frameTimestamp, final String layer) {
        return new com.google.android.gms.maps.model.UrlTileProvider(256, 256) {
            @Override
            public synchronized URL getTileUrl(int x, int y, int zoom) {
                String str = String.format("https://api.weather.com/v3/TileServer/tile?product=%s&ts=%s&fts=%s&xyz=%s:%s:%s&apiKey=%s", layer, timestamp, frameTimestamp, x, y, zoom, ApiKeys.getApiKey());
                try {
                    return new URL(str);
                } catch (MalformedURLException e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    /**
     * Spinner and ruler are shown alternately, so no frame can be picked while loading is shown.
     */
    private void showLoading() {
        if (mViewLoading.getVisibility() == View.GONE) {
            mViewLoading.setVisibility(View.VISIBLE);
        }
        if (mRulerValuePicker.getVisibility() == View.VISIBLE) {
            mRulerValuePicker.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the ruler range to 0..getMaxFrameIndex and builds its labels: "now" first, then the
     * time of every fourth frame from 1 up to but excluding the max index, in the place's time
     * zone. With 12 timestamps the loop visits 1..10 and labels frames 4 and 8. Timestamps are
     * seconds, hence the factor 1000.
     */
    private void setupRulerTexts() {
        mRulerValuePicker.setMinMaxValue(0, getMaxFrameIndex());

        ArrayList<String> timestrings = new ArrayList<>();

        for (int i = 1, length = getMaxFrameIndex(); i < length; i++) {
            if (i % 4 == 0) {
                String time = DateFormats.formatTime12(mTimestamps.get(i) * 1000L, mPlaceInfo.getTimeZone(), WeatherApplication.locale);
                timestrings.add(time);
            }
        }
        timestrings.add(0, getString(R.string.now));
        mRulerValuePicker.setTexts(timestrings);
    }

    private boolean hasTimestamps() {
        return mTimestamps != null && mTimestamps.size() > 0;
    }

    private boolean isPlaying() {
        return mPlayHandler != null;
    }

    /**
     * Always hides the spinner and shows the ruler, even when not playing; only an active handler
     * gets its pending step removed, is set to null and has the play icon restored.
     */
    private void stopPlayback() {
        hideLoading();
        if (mPlayHandler != null) {
            mPlayHandler.removeCallbacks(mFrameRunnable);
            mPlayHandler = null;
            mIvPlay.setImageResource(R.drawable.ic_play);
        }
    }

    private void saveRadarLayer(WeatherLayer layer) {
        PrefsManager.getInstance().putString("prefRadarLayer", layer.toString());
    }

    /**
     * Items are added only when the popup is first built, but the listener is set again on each
     * call. A selection saves the layer, updates the icon, drops all overlays and refetches
     * timestamps; an unknown action id runs the same three steps with the layer unchanged.
     */
    private void showLayersMenu() {
        QuickActionItem radar = new QuickActionItem(0, getString(R.string.radar), R.drawable.ic_radar);
        QuickActionItem temps = new QuickActionItem(1, getString(R.string.temperature), R.drawable.ic_temperature);
        QuickActionItem clouds = new QuickActionItem(2, getString(R.string.clouds), R.drawable.ic_cloud);

        if (mLayerMenu == null) {
            mLayerMenu = new QuickActionPopup(activity, 1);
            mLayerMenu.getContentView().setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.quickActionPadding), 0, 0, 0);
            mLayerMenu.addActionItem(radar);
            mLayerMenu.addActionItem(temps);
            mLayerMenu.addActionItem(clouds);
        }

        mLayerMenu.setOnActionItemClickListener(new QuickActionPopup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(QuickActionItem item) {
                switch (item.getActionId()) {
                    case 0:
                        saveRadarLayer(WeatherLayer.RADAR);
                        break;
                    case 1:
                        saveRadarLayer(WeatherLayer.TEMPERATURES);
                        break;
                    case 2:
                        saveRadarLayer(WeatherLayer.CLOUD);
                        break;
                    default:
                        break;

                }
                updateLayerIcon();
                clearOverlays();
                loadTimestamps();
            }
        });

        mLayerMenu.show(mBtnLayers);
    }

    /**
     * Unlike showLoading, it sets the ruler visible unconditionally.
     */
    private void hideLoading() {
        if (mViewLoading.getVisibility() == View.VISIBLE) {
            mViewLoading.setVisibility(View.GONE);
        }
        mRulerValuePicker.setVisibility(View.VISIBLE);
    }

    private void updateLayerIcon() {
        mIvLayers.setImageResource(getLayerIconRes());
    }

    /**
     * Shows the spinner, then fetches timestamps for the current layer code, data source and place
     * time zone. A non-null result replaces the old times, rebuilds the ruler and draws the
     * current frame; a null result keeps earlier timestamps and redraws the current frame from
     * them if any exist.
     */
    private void loadTimestamps() {
        showLoading();
        ApiKeys.fetchTimestamps(activity, new ApiKeys.TimestampsCallback() {
            @Override
            public void onResult(long t, ArrayList<Long> results) {
                hideLoading();
                if (results != null) {
                    mTimestamp = t;
                    mTimestamps = results;
                    setupRulerTexts();
                    if (mTimestamp != 0 && mTimestamps != null) {
                        showFrame(getCurrentRulerValue());
                    }
                } else if (mTimestamp != 0 && mTimestamps != null) {
                    showFrame(getCurrentRulerValue());
                }

            }
        }, getRadarLayerParam(), AppSettings.getInstance().getRadarDataSource(), mPlaceInfo.getTimeZone());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_activity;
    }

    /**
     * The map may not be ready yet; showFrame draws nothing until it is, and onMapReady then draws
     * the current frame.
     */
    @Override
    protected void initData() {
        loadTimestamps();
    }

    /**
     * Needs both the map and timestamps: without the map it returns, without timestamps it starts
     * a fetch instead. The previous overlay is made fully transparent, then the frame's cached
     * overlay is reused, or a new one is built for that frame's time, cached by index and added
     * together with the place marker.
     */
    public void showFrame(int frame) {
        if (mGoogleMap == null) {
            return;
        }
        if (mTimestamp != 0 && mTimestamps != null) {
            if (mCurrentOverlay != null) {
                mCurrentOverlay.setTransparency(1f);
            }

            if (!mOverlays.containsKey(frame)) {
                mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(new LatLng(mPlaceInfo.getLatitude(), mPlaceInfo.getLongitude())).title(mPlaceInfo.getName()));
                if (AppSettings.getInstance().getRadarDataSource() == ProviderType.RADAR_OPEN_WEATHERMAP) {
                    mCurrentOverlay = mGoogleMap.addTileOverlay(new com.google.android.gms.maps.model.TileOverlayOptions().tileProvider(MapActivity.createOpenWeatherTileProvider(mTimestamps.get(frame), getRadarLayerParam(), mPlaceInfo.getTimeZone())));
                } else {
                    mCurrentOverlay = mGoogleMap.addTileOverlay(new com.google.android.gms.maps.model.TileOverlayOptions().tileProvider(MapActivity.createTwcTileProvider(mTimestamp, mTimestamps.get(frame), getRadarLayerParam())));
                }
                mOverlays.put(frame, mCurrentOverlay);
            } else {
                mCurrentOverlay = mOverlays.get(frame);
            }

            // During the first playback pass the overlay stays fully transparent so its tiles load
            // hidden; otherwise transparency 0.25 shows it at 75% opacity.
            if (mCurrentOverlay != null) {
                if (mPlayHandler != null && mFirstLoad) {
                    mCurrentOverlay.setTransparency(1f);
                } else {
                    mCurrentOverlay.setTransparency(0.25f);
                }

            }

        } else {
            loadTimestamps();
        }
    }

    /**
     * A touch on the ruler stops playback and returns false, so the ruler still scrolls and
     * reports the chosen value through onValueChange. getMapAsync at the end leads to onMapReady.
     */
    @Override
    protected void initViews() {
        updateLayerIcon();

        mRulerValuePicker.setValuePickerListener(this);
        mRulerValuePicker.setHorizontalScrollViewOntouch(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                stopPlayback();
                return false;
            }
        });

        mToolbar.inflateMenu(R.menu.map);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menuHelp) {
                    showColorPaletteDialog();
                }
                // Returning false leaves the menu click marked as not consumed.
                return false;
            }
        });

        mMapView.getMapAsync(this);
    }

    /**
     * Any camera movement stops playback, resets mFirstLoad and discards all overlays;
     * onCameraIdle redraws once movement ends.
     */
    @Override
    public void onCameraMove() {
        clearOverlays();
    }

    /**
     * Exceptions from MapsInitializer are ignored. The camera starts on the place at zoom 6 and
     * the marker is added; the current ruler frame is drawn here only when no overlay exists yet.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        if (googleMap != null) {
            try {
                com.google.android.gms.maps.MapsInitializer.initialize(activity);
            } catch (Exception ignored) {

            }
            mGoogleMap = googleMap;
            mGoogleMap.setIndoorEnabled(false);
            mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
            mGoogleMap.setMapStyle(com.google.android.gms.maps.model.MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
            LatLng center = new LatLng(mPlaceInfo.getLatitude(), mPlaceInfo.getLongitude());
            mGoogleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(center, 6.0F));
            mGoogleMap.setOnCameraIdleListener(this);
            mGoogleMap.setOnCameraMoveListener(this);

            mGoogleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(new LatLng(mPlaceInfo.getLatitude(), mPlaceInfo.getLongitude())).title(mPlaceInfo.getName()));

            if (mCurrentOverlay == null) {
                showFrame(getCurrentRulerValue());
            }
        }
    }

    @OnClick
    public void onClickLayers() {
        showLayersMenu();
    }

    /**
     * Playback needs a purchase; without one the tap opens PremiumActivity. A tap while playing
     * stops playback. Otherwise playback starts only if timestamps exist, and a fresh first pass
     * shows the spinner until enough frames are cached. Without timestamps the tap only fetches
     * them, and another tap is needed to play.
     */
    @OnClick
    public void onClickPlay() {
        if (PurchaseManager.isPurchased(activity)) {
            if (isPlaying()) {
                mPlaying = false;
                stopPlayback();
            } else {
                if (hasTimestamps()) {
                    mPlayHandler = new Handler();

                    if (mFirstLoad) {
                        showLoading();
                    }

                    mPlayHandler.post(mFrameRunnable);
                    mIvPlay.setImageResource(R.drawable.ic_pause);
                    mPlaying = true;
                } else {
                    loadTimestamps();
                }
            }
        } else {
            BaseActivity.launchActivity(activity, PremiumActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An invalid place finishes the activity; super.onCreate is still called, as the framework
        // requires. mMapView is only used after super.onCreate.
        mPlaceInfo = getIntent().getExtras().getParcelable("extra_placeinfo");
        if (mPlaceInfo == null || !mPlaceInfo.isValid()) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        // MapView needs each activity lifecycle call forwarded, here and in onResume, onPause and
        // onDestroy.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * Overlays are removed before the MapView is destroyed. clearOverlays touches the map only
     * when its cache is non-empty, and overlays are cached only after the map exists.
     */
    @Override
    protected void onDestroy() {
        if (mCurrentOverlay != null) {
            mCurrentOverlay.remove();
        }

        clearOverlays();

        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Stops playback so no frame step stays queued on the handler after the pause.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * A ruler value is drawn only when idle; during playback mFrameRunnable calls showFrame
     * itself.
     */
    @Override
    public void onValueChange(int index) {
        if (!isPlaying()) {
            showFrame(index);
        }
    }

    @Override
    public void onIntermediateValueChange(int index) {

    }

    /**
     * Runs after every camera stop: clearing again stops any playback before the current ruler
     * frame is drawn for the new view.
     */
    @Override
    public void onCameraIdle() {
        clearOverlays();
        showFrame(getCurrentRulerValue());
    }
}
