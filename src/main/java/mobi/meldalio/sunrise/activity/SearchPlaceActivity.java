/*
 * Runs a place search screen. Typing in the search field is debounced, and then one of two
 * background search tasks, chosen by a saved preference, fetches matching places into the list
 * adapter. Tapping a row either sends the current-location entry through the permission screens,
 * or builds a Location2 from the place. That Location2 goes to the preview screen or into a
 * forecast fetch whose onResult callback saves it. When the weather search fails before parsing
 * any rows, it hands the query to the ArcGIS search. The loadingDialog reference is shared by the
 * click handler, showLoadingDialog and onResult, and marks that a save is pending; each finished
 * flow returns a Location2 under "extra_placeinfo".
 */
package mobi.meldalio.sunrise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;

import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import app.manager.LocationHelper;
import app.format.PlaceLookup;
import app.format.NetworkState;
import app.util.Analytics;
import app.util.PrefsManager;
import app.weather.WeatherConfig;
import app.weather.WeatherListener;
import forecast.ForecastDispatcher;

import timezone.TimeZoneManager;

import java.util.ArrayList;
import java.util.Locale;

import m3.mz.NcRnb;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.SearchAdapter;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;
import mobi.meldalio.sunrise.widget.LoadingView;
import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import place.Place;
import model.Location2;
import model.WeatherResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.Sls.kIAHlwrcy;

/**
 * TextWatcher drives the debounced search from the field, and WeatherListener receives the
 * forecast started by ForecastDispatcher; the connection-failure callback does nothing.
 */
public class SearchPlaceActivity extends BaseActivity implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, TextWatcher, WeatherListener {

    @BindView(R.id.searchView)
    EditText mSearchView;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.avLoading)
    LoadingView mLoadingView;
    @BindView(R.id.noDataView)
    View mNodataView;
    @BindView(R.id.tvNoData)
    TextView mTvNoData;
    /**
     * Read once in onCreate and consulted by performSearch on every search, so a preference change
     * made while the screen is open is not seen until it is recreated.
     */
    private SearchProvider searchProvider;
    /**
     * Set from the launch intent after initViews has run; when true, the current-location row is
     * never added and a tapped weather-provider result is saved without the preview screen.
     */
    private boolean manualAdd;
    /**
     * The last tapped row; the ArcGIS branch's background task reads it and writes resolved
     * coordinates back into it.
     */
    private Place selectedPlace;
    /**
     * Created on the main thread with the activity, so the debounced searchRunnable runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Non-null only while the loading dialog is on screen, because both dismissLoadingDialog and
     * the dismiss listener reset it to null.
     */
    private Dialog loadingDialog;
    private SearchAdapter adapter;
    /**
     * The most recently built place; the loading dialog's dismiss listener asks ForecastDispatcher
     * to refresh it.
     */
    private Location2 placeInfo;
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // getItem can return null for a position, and the null check that follows leaves the
            // click without effect.
            selectedPlace = adapter.getItem(position);
            if (selectedPlace == null) {
                return;
            }
            // "-1" marks the current-location entry
            if ("-1".equals(selectedPlace.id)) {
                // Request code 103 means the location permission is missing and 102 means it is
                // granted but location services are off; onActivityResult continues from either
                // one.
                if (!LocationHelper.isLocationGranted()) {
                    launchActivityForResult(activity, LocationPermissionActivity.class, 103);
                } else if (!PlaceLookup.isLocationEnabled(activity)) {
                    launchActivityForResult(activity, LocationPermissionActivity.class, 102);
                } else {
                    // With permission and services both available, the current place is switched
                    // back on, the places are reloaded, and the current place is returned to the
                    // caller.
                    LocationWeatherFragment.setTurnOffCurrentPlace(false);
                    PlaceManager.getInstance().reloadPlaces();
                    Intent intent = new Intent(SearchPlaceActivity.this, MainActivity.class);
                    intent.putExtra("extra_placeinfo", PlaceManager.getInstance().getCurrentPlace());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                final String placeId = selectedPlace.id;
                // A place id that is already stored only shows a toast, so the same place is never
                // saved twice.
                if (WeatherDatabase.getInstance().getPlace(placeId) != null) {
                    Toast.makeText(activity, getString(R.string.exists_place), Toast.LENGTH_LONG).show();
                } else {
                    // Weather-provider rows already carry coordinates, time zone and country code,
                    // so the Location2 is built at once without any network call.
                    if (selectedPlace.searchProvider == SearchProvider.WEATHER) {
                        placeInfo = new Location2();
                        placeInfo.setId(placeId);
                        placeInfo.setLongitude(selectedPlace.longitude);
                        placeInfo.setLatitude(selectedPlace.latitude);
                        placeInfo.setTimeZone(selectedPlace.timezone);
                        placeInfo.setCountryCode(selectedPlace.countryCode);
                        placeInfo.setName(selectedPlace.name);
                        // In manual-add mode the place is fetched and saved here, via
                        // `onResult`, instead of going through the preview screen.
                        if (manualAdd) {
                            showLoadingDialog();
                            ForecastDispatcher.getInstance().fetchForecastAsyncDefault(false, placeInfo, SearchPlaceActivity.this);
                        } else {
                            PreviewActivity.launch(activity, placeInfo);
                        }
                    } else {
                        // ArcGIS rows arrive with NaN coordinates and no time zone or country, so
                        // this task resolves them off the UI thread before it builds the
                        // Location2.
                        new AsyncTask<Void, Void, Void>() {
                            String zoneName;
                            String countryCode;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                showLoadingDialog();
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                // Coordinates are looked up only while still NaN, because a
                                // previous tap writes them into selectedPlace. From the first
                                // candidate, y becomes latitude and x becomes longitude. On any
                                // failure they stay NaN.
                                if (Double.isNaN(selectedPlace.latitude) || Double.isNaN(selectedPlace.longitude)) {
                                    String latlngUrl = String.format(Locale.ENGLISH, "", selectedPlace.id);
                                    String result = HttpClientHelper.getInstance().fetchBody(latlngUrl);
                                    if (!TextUtils.isEmpty(result)) {
                                        try {
                                            final JSONObject jsonObject = new JSONObject(result);
                                            final JSONArray candidates = jsonObject.getJSONArray("candidates");
                                            final JSONObject location = candidates.getJSONObject(0).getJSONObject("location");
                                            selectedPlace.latitude = location.getDouble("y");
                                            selectedPlace.longitude = location.getDouble("x");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // The time zone response is JSON whose zoneName and countryCode
                                // become the place's time zone and country. If it is empty or
                                // cannot be parsed, zoneName stays null and onPostExecute shows
                                // the error toast.
                                String zoneTime = TimeZoneManager.getInstance().getTimeZone(selectedPlace.latitude, selectedPlace.longitude);
                                if (!TextUtils.isEmpty(zoneTime)) {
                                    try {
                                        final JSONObject jsonObject = new JSONObject(zoneTime);
                                        zoneName = jsonObject.getString("zoneName");
                                        countryCode = jsonObject.getString("countryCode");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                // zoneName alone decides success; countryCode may still be null if
                                // its key was missing after zoneName was read.
                                if (!TextUtils.isEmpty(zoneName)) {
                                    placeInfo = new Location2();
                                    placeInfo.setId(placeId);
                                    placeInfo.setLongitude(selectedPlace.longitude);
                                    placeInfo.setLatitude(selectedPlace.latitude);
                                    placeInfo.setTimeZone(zoneName);
                                    placeInfo.setCountryCode(countryCode);
                                    placeInfo.setName(selectedPlace.name);
                                    // With no saved places yet, the place is saved directly:
                                    // `onResult` saves it and closes the dialog. Otherwise the
                                    // dialog is closed here and the preview screen decides.
                                    if (PlaceManager.getInstance().getPlaceCount() == 0) {
                                        ForecastDispatcher.getInstance().fetchForecastAsyncDefault(false, placeInfo, SearchPlaceActivity.this);
                                    } else {
                                        dismissLoadingDialog();
                                        PreviewActivity.launch(activity, placeInfo);
                                    }
                                } else {
                                    dismissLoadingDialog();
                                    Toast.makeText(activity, getString(R.string.oops_summary), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();
                    }
                }
            }
        }
    };
    /**
     * Each reference is kept so that a newer query can cancel the running task of the same kind.
     */
    private WeatherSearchTask weatherSearchTask;
    private ArcgisSearchTask arcgisSearchTask;
    /**
     * The text is read when the runnable fires, not when it is posted, so only the latest text is
     * searched.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            final String query = mSearchView.getText().toString();
            performSearch(query);
        }
    };

    private void searchWeather(final String query) {
        // A cancelled task skips its callback in onPostExecute, so a slow earlier query cannot
        // overwrite the results of a newer one.
        if (weatherSearchTask != null) {
            weatherSearchTask.cancel(true);
        }
        // A non-empty list replaces the adapter contents; a null or empty list shows the no-data
        // view and keeps the old rows hidden.
        weatherSearchTask = new WeatherSearchTask(query, new SearchCallback() {
            @Override
            public void onResults(ArrayList<Place> places) {
                if (places != null && places.size() > 0) {
                    adapter.setPlaces(places);
                    updateListVisibility(false);
                } else {
                    updateListVisibility(true);
                }
            }
        });
        weatherSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }

    private void hideSearchView() {
        mSearchView.setVisibility(View.GONE);
        // Clearing the text fires afterTextChanged with empty input, which re-adds the
        // current-location row (unless manualAdd) and hides the spinner.
        mSearchView.setText("");
        hideKeyboard();
    }

    private void showSearchView() {
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.requestFocus();
        showKeyboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_place_activity;
    }

    @Override
    protected void initViews() {
        mTvNoData.setText(R.string.not_found);
        // The listener is registered before initData creates the adapter, which afterTextChanged
        // uses, so the text must not change before onCreate finishes.
        mSearchView.addTextChangedListener(this);
        mListView.setOnItemClickListener(onItemClickListener);
        showSearchView();
    }

    @Override
    protected void initData() {
        adapter = new SearchAdapter(this);
        mListView.setAdapter(adapter);
        // The row is added here because manualAdd has already been read from the intent when
        // initData runs.
        if (!manualAdd) {
            adapter.addCurrentPlace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiUtils.getKey(this, 1);
        searchProvider = loadSearchProvider();
        initViews();

        // The check comes after initViews but before initData, so only the adapter setup sees the
        // manualAdd flag.
        if (getIntent().hasExtra("extra_manual_add_locations")) {
            manualAdd = true;
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while no place is stored, so the user cannot leave this screen without
        // adding one.
        if (PlaceManager.getInstance().getPlaceCount() != 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A screen started with request code 100 hands back a Location2, which is passed on
            // unchanged to this activity's caller.
            case 100:
                if (resultCode == RESULT_OK) {
                    Location2 placeInfo = data.getParcelableExtra("extra_placeinfo");
                    Intent intent = new Intent();
                    intent.putExtra("extra_placeinfo", placeInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case 103:
            case 102:
                // After the permission screen (103), location services may still be off, so the
                // flow chains to the services screen (102); once both are ready, the app is
                // restarted with the current place enabled.
                if (103 == requestCode) {
                    if (!PlaceLookup.isLocationEnabled(activity)) {
                        launchActivityForResult(activity, LocationPermissionActivity.class, 102);
                    } else if (PlaceLookup.isLocationEnabled(activity) && LocationHelper.isLocationGranted()) {
                        LocationWeatherFragment.setTurnOffCurrentPlace(false);
                        PlaceManager.getInstance().reloadPlaces();
                        MainActivity.restartApp(activity);
                    }
                } else if (PlaceLookup.isLocationEnabled(activity) && LocationHelper.isLocationGranted()) {
                    LocationWeatherFragment.setTurnOffCurrentPlace(false);
                    PlaceManager.getInstance().reloadPlaces();
                    MainActivity.restartApp(activity);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field restores the idle list. A runnable that is already pending is not
        // removed, but it reads the empty text and performSearch returns at once.
        if (editable.length() == 0) {
            if (!manualAdd) {
                adapter.addCurrentPlace();
            }
            mLoadingView.hide();
            mListView.setVisibility(View.VISIBLE);
            mNodataView.setVisibility(View.GONE);
        } else {
            // Each keystroke clears the rows, shows the spinner and restarts a 700 ms timer.
            // Typing "par" quickly posts three times, but only the last post survives, so one
            // search runs 700 ms after the final key.
            mLoadingView.show();
            adapter.setPlaces(new ArrayList<Place>());
            mNodataView.setVisibility(View.GONE);

            // Debounce: search only after typing pauses
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, 700);
        }
    }

    private void performSearch(String query) {
        // This guard also catches a delayed run that fires after the field was cleared.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        Analytics.logEvent("search", query + "");
        if (searchProvider == SearchProvider.WEATHER) {
            searchWeather(query);
        } else if (searchProvider == SearchProvider.ARCGIS) {
            searchArcgis(query);
        }
    }

    private void updateListVisibility(final boolean isNoData) {
        // The search callbacks run from onPostExecute on the UI thread, where runOnUiThread
        // executes the posted runnable immediately.
        mLoadingView.hide();
        if (isNoData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNodataView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListView.setVisibility(View.VISIBLE);
                    mNodataView.setVisibility(View.GONE);
                }
            });
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The boolean extra is added only for manual-add mode; the caller gets the result through the
     * given requestCode.
     */
    public static void launch(Activity activity, Class<?> cls, int requestCode, boolean isManualAdd) {
        Intent intent = new Intent(activity, cls);
        if (isManualAdd) {
            intent.putExtra(kIAHlwrcy.LRJUsWmmtAMPKE, isManualAdd);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private void searchArcgis(final String query) {
        if (arcgisSearchTask != null) {
            arcgisSearchTask.cancel(true);
        }
        arcgisSearchTask = new ArcgisSearchTask(query, new SearchCallback() {
            @Override
            public void onResults(ArrayList<Place> places) {
                if (places != null && places.size() > 0) {
                    adapter.setPlaces(places);
                    updateListVisibility(false);
                } else {
                    updateListVisibility(true);
                }
            }
        });
        arcgisSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The stored string must exactly match an enum constant name, because valueOf throws
     * IllegalArgumentException otherwise; a missing or empty value gives WEATHER.
     */
    public SearchProvider loadSearchProvider() {
        SearchProvider searchProvider = SearchProvider.WEATHER;
        String type = searchProvider.toString();
        final String searchType = PrefsManager.getInstance().getString(KLlbJdvqkczvEl.lfzLIAQRytwV, type);
        if (!TextUtils.isEmpty(searchType)) {
            searchProvider = SearchProvider.valueOf(searchType);
        }
        return searchProvider;
    }

    public interface SearchCallback {
        void onResults(ArrayList<Place> places);
    }

    /**
     * Dismissing also fires the dialog's dismiss listener, which refreshes placeInfo's forecast
     * and resets the field.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * `onResult` uses this as the guard for acting on a forecast result.
     */
    public boolean isLoadingShowing() {
        return loadingDialog != null;
    }

    /**
     * Each call builds a new non-cancelable dialog and overwrites the reference, so only code can
     * close it, through dismissLoadingDialog.
     */
    public void showLoadingDialog() {
        loadingDialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_loading_view)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (placeInfo != null) {
                            ForecastDispatcher.getInstance().refreshForecast(placeInfo);
                        }
                        loadingDialog = null;
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onStart(Location2 location) {

    }

    @Override
    public void onResult(Location2 placeInfo, WeatherResult forecastResult) {
        // A result that arrives after the dialog is gone is ignored apart from the dismiss call
        // below.
        if (isLoadingShowing()) {
            if (forecastResult != null) {
                // A place added by hand turns the current-location place off.
                if (manualAdd) {
                    LocationWeatherFragment.setTurnOffCurrentPlace(true);
                }
                // The place is written to the database, the places are reloaded, and then the new
                // place is added, before the result is returned and the screen closes.
                WeatherDatabase.getInstance().savePlace(placeInfo);
                PlaceManager.getInstance().reloadPlaces();
                PlaceManager.getInstance().addPlace(placeInfo);
                hideSearchView();

                final Intent resultIntent = new Intent();
                resultIntent.putExtra("extra_placeinfo", placeInfo);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                // With no forecast nothing is saved and the user stays on the search screen.
                Toast.makeText(activity, getString(R.string.oops_summary), Toast.LENGTH_LONG).show();
            }
        }
        // The dialog is dismissed whatever the outcome, which triggers the forecast refresh in its
        // dismiss listener whenever placeInfo is set.
        dismissLoadingDialog();
    }

    /**
     * The constant names double as the stored preference values that loadSearchProvider parses.
     */
    public enum SearchProvider {
        ARCGIS, WEATHER
    }

    /**
     * results stays null unless the response parses into a location object. hasError is set on an
     * empty response while online, on a parse failure, or on any bad row.
     */
    private class WeatherSearchTask extends AsyncTask<Void, Void, Void> {

        String query;
        SearchCallback callback;
        ArrayList<Place> results;
        boolean hasError = false;

        WeatherSearchTask(String query, SearchCallback callback) {
            this.query = query;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!isCancelled()) {
                final Context context = WeatherConfig.requireInstance().getContext();
                final int index = 0;
                final String key = ApiUtils.getKey(context, 0);
                final String weatherUrl = "https://api.weather.com/v3/location/search?query=%s&language=en-US&format=json&apiKey=%s";
                // The query is URI-encoded before it goes into the template; Locale.ENGLISH keeps
                // the formatting independent of the device language.
                final String searchURL = String.format(Locale.ENGLISH, weatherUrl, Uri.encode(query), key);
                final String result = HttpClientHelper.getInstance().fetchBody(searchURL);
                if (!TextUtils.isEmpty(result) && !isCancelled()) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        final JSONObject locationObject = jsonObject.getJSONObject("location");

                        // The response holds parallel arrays indexed alike, and the loop length is
                        // taken from addresses.
                        final JSONArray placeIds = locationObject.getJSONArray("placeId");
                        final JSONArray displayNames = locationObject.getJSONArray("displayName");
                        final JSONArray addresses = locationObject.getJSONArray("address");
                        final JSONArray latitudes = locationObject.getJSONArray("latitude");
                        final JSONArray longitudes = locationObject.getJSONArray("longitude");
                        final JSONArray countryCodes = locationObject.getJSONArray("countryCode");
                        final JSONArray ianaTimeZones = locationObject.getJSONArray("ianaTimeZone");

                        results = new ArrayList<>();
                        for (int i = index; i < addresses.length(); i++) {
                            try {
                                final double lat = latitudes.getDouble(i);
                                final double lng = longitudes.getDouble(i);
                                final String address = addresses.getString(i);
                                // The subtitle is the address after its first comma. "Paris,
                                // Ile-de-France, France" gives " Ile-de-France, France" with its
                                // leading space. An address with no comma gives indexOf -1 + 1 = 0
                                // and is kept whole.
                                final Place place = new Place(
                                        placeIds.getString(i),
                                        displayNames.getString(i),
                                        address.substring(address.indexOf(",") + 1),
                                        lat, lng,
                                        ianaTimeZones.getString(i),
                                        countryCodes.getString(i),
                                        SearchProvider.WEATHER);
                                results.add(place);
                            } catch (Exception e) {
                                // A bad row is skipped, but the rows already added stay and
                                // results is non-null, so no fallback happens.
                                hasError = true;
                            }
                        }
                    } catch (Exception e) {
                        hasError = true;
                    }
                } else {
                    // When offline, hasError stays false and results stays null, so the callback
                    // receives null and shows the no-data view.
                    if (NetworkState.getInstance(activity).isOnline()) {
                        hasError = true;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A cancelled task delivers nothing, neither results nor the fallback.
            if (!isCancelled()) {
                // Fall back to the ArcGIS search when the weather search failed
                if (hasError && results == null) {
                    // Runs only when nothing was parsed; a partly parsed or empty list goes to the
                    // callback instead.
                    searchArcgis(query);
                } else {
                    callback.onResults(results);
                }
            }
        }
    }

    /**
     * results starts as an empty list, so this callback never receives null, even after a failed
     * request.
     */
    private class ArcgisSearchTask extends AsyncTask<Void, Void, Void> {

        ArrayList<Place> results = new ArrayList<>();
        SearchCallback callback;
        String query;

        ArcgisSearchTask(String query, SearchCallback callback) {
            this.query = query;
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (!isCancelled()) {
                final String apiUrl = String.format(Locale.ENGLISH, NcRnb.HbjZSjW, Uri.encode(query));
                String result = HttpClientHelper.getInstance().fetchBody(apiUrl);
                if (!TextUtils.isEmpty(result) && !isCancelled()) {
                    try {
                        final JSONObject jsonObject = new JSONObject(result);
                        JSONArray suggestions = jsonObject.getJSONArray("suggestions");
                        for (int i = 0; i < suggestions.length(); i++) {
                            try {
                                JSONObject jSuggestion = suggestions.getJSONObject(i);
                                // magicKey becomes the place id, and the click handler later uses
                                // it to look up coordinates.
                                String magicKey = jSuggestion.getString("magicKey");
                                String placeName = jSuggestion.getString("text");
                                // Suggestions with no comma are dropped. "Springfield, IL, USA"
                                // gives city "Springfield" and address "IL, USA", because the cut
                                // skips the comma and the character after it.
                                if (placeName.contains(",")) {
                                    String cityName = placeName.substring(0, placeName.indexOf(","));
                                    String formattedAddress = placeName.substring(placeName.indexOf(",") + 1 + 1);
                                    // NaN coordinates and null time zone and country tell the
                                    // click handler that it must resolve them before building a
                                    // Location2.
                                    Place place = new Place(magicKey, cityName, formattedAddress, Double.NaN, Double.NaN, null, null, SearchProvider.ARCGIS);
                                    results.add(place);
                                }
                            } catch (Exception ignored) {

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // This branch also runs when the task was cancelled after the fetch, so a
                    // cancelled query is logged as a failure too.
                    Analytics.logEvent("ARCGIS Fail", apiUrl + "");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!isCancelled()) {
                callback.onResults(results);
            }
        }
    }
}
