/*
 * Builds the screen that lists weather data providers. initData runs each provider through
 * shouldShowSource against the map from MainActivity.loadWeatherSources and creates a NORMAL
 * DataSourceItem for each one it keeps. Regional providers are inserted near the front when the
 * first saved place lies in their region. The finished list feeds a DataSourceAdapter on a
 * vertical RecyclerView with a divider, and the list then scrolls to the entry whose source
 * matches the data source stored in AppSettings. initData dereferences mRecyclerView, so
 * DataSourceActivity_ViewBinding must already have bound it.
 */
package mobi.meldalio.sunrise.activity;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.manager.AppSettings;
import app.manager.PlaceManager;

import app.util.Analytics;
import app.util.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.DataSourceAdapter;

import app.weather.ProviderType;

import datasource.DataSourceItem;

import model.Location2;

public class DataSourceActivity extends BaseActivity {

    /**
     * Bound by DataSourceActivity_ViewBinding as a required view, so it is non-null once binding
     * has succeeded.
     */
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;

    @BindView(R.id.loadingView)
    View mLoadingView;

    /**
     * Created in initData over the list built there, so its item order is the final order after
     * all regional inserts.
     */
    private DataSourceAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.data_source_activity;
    }

    /**
     * Decides whether a provider appears in the list, and logs one Analytics event per call naming
     * the branch taken. A null map lets every provider through. Otherwise a provider is shown only
     * when the map has an entry for it whose isEnabled() is true. Example: with a map holding only
     * OPENMETEO, enabled, OPENMETEO returns true, while WEATHER_BIT has no entry and returns
     * false.
     */
    public static boolean shouldShowSource(HashMap<ProviderType, DataSourceItem> hashDataSource, ProviderType providerType) {
        if (hashDataSource == null) {
            Analytics.logEvent("hashDataSource", "" + providerType);
            return true;
        }
        if (hashDataSource.containsKey(providerType) && hashDataSource.get(providerType).isEnabled()) {
            Analytics.logEvent("containsKey", "" + providerType);
            return true;
        }
        Analytics.logEvent("disable", "" + providerType);
        return false;
    }

    @Override
    protected void initData() {
        // May be null, in which case shouldShowSource shows every provider below.
        HashMap<ProviderType, DataSourceItem> hashDataSource = MainActivity.loadWeatherSources();
        ArrayList<DataSourceItem> sources = new ArrayList<>();

        // Only the first saved place drives regional ordering. With no places, placeInfo stays
        // null and every provider is appended in code order.
        ArrayList<Location2> places = PlaceManager.getInstance().getPlaces();
        Location2 placeInfo = null;
        if (places != null && places.size() > 0) {
            placeInfo = places.get(0);
        }

        // The seven global providers from here to ACCUWEATHER are appended in fixed order. They
        // keep that order among themselves, but later regional inserts push them down the list.
        if (shouldShowSource(hashDataSource, ProviderType.HERE_NEW_NEW)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.HERE_NEW_NEW);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        if (shouldShowSource(hashDataSource, ProviderType.OPEN_WEATHER_MAP)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.OPEN_WEATHER_MAP);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        if (shouldShowSource(hashDataSource, ProviderType.OPENMETEO)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.OPENMETEO);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        if (shouldShowSource(hashDataSource, ProviderType.WEATHER_BIT)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.WEATHER_BIT);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        if (shouldShowSource(hashDataSource, ProviderType.VISUAL_CROSSING)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.VISUAL_CROSSING);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        if (shouldShowSource(hashDataSource, ProviderType.WEATHER_API)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.WEATHER_API);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        // AccuWeather is left out whenever the isNewUser preference is true, even if the map
        // enables it; an unset preference reads as false.
        if (shouldShowSource(hashDataSource, ProviderType.ACCUWEATHER) && !PrefsManager.getInstance().getBoolean("isNewUser", false)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.ACCUWEATHER);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        // Regional sources covering the first place are moved towards the top of the list
        if (shouldShowSource(hashDataSource, ProviderType.ECMWF)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.ECMWF);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            // ECMWF goes to index 1, second place at that moment, or first when the list is empty.
            // Every later index-0 insert below pushes it one step further down.
            if (placeInfo != null && placeInfo.isEcmwfRegion()) {
                // Math.min keeps the index within 0..size, so the insert cannot go past the end of
                // a short or empty list.
                sources.add(Math.min(1, sources.size()), item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.FORECA)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.FORECA);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            sources.add(item);
        }

        if (shouldShowSource(hashDataSource, ProviderType.YRNO)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.YRNO);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            // Each regional provider from here on goes to index 0 when placeInfo matches its
            // region, so a matching provider inserted later ends above one inserted earlier.
            // Example: with every provider enabled and a place that is in the YrNo and ECMWF
            // regions but matches no country check, the list starts YRNO, HERE_NEW_NEW, ECMWF.
            if (placeInfo != null && placeInfo.isYrNoRegion()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.NATIONAL_WEATHER_SERVICE)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.NATIONAL_WEATHER_SERVICE);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            if (placeInfo != null && placeInfo.isUs()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.WEATHER_CA)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.WEATHER_CA);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            if (placeInfo != null && placeInfo.isCanada()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.BOM)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.BOM);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            if (placeInfo != null && placeInfo.isAustralia()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.METEO_FRANCE)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.METEO_FRANCE);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            if (placeInfo != null && placeInfo.isFrance()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.SMHI)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.SMHI);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            if (placeInfo != null && placeInfo.isSweden()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.DWD)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.DWD);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            if (placeInfo != null && placeInfo.isInGermany()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }

        if (shouldShowSource(hashDataSource, ProviderType.AEMET)) {
            DataSourceItem item = new DataSourceItem();
            item.setProviderType(ProviderType.AEMET);
            item.setItemType(DataSourceItem.DataSourceItemType.NORMAL);
            if (placeInfo != null && placeInfo.isSpain()) {
                sources.add(0, item);
            } else {
                sources.add(item);
            }
        }


        adapter = new DataSourceAdapter(this, sources);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adapter);
        // Scrolls to the first entry whose getSource() equals the current data source, compared
        // with ==. If none matches, no scroll is scheduled.
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).getSource() == AppSettings.getInstance().getDataSource()) {
                int position = i;
                scrollToPosition(position);
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        mToolbar.setTitle(getString(R.string.data_source));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Defers the scroll by 200 ms through postDelayed on the RecyclerView, so it runs on the main
     * thread after the adapter just set has had time to lay out. The Runnable captures i, which is
     * effectively final.
     */
    public void scrollToPosition(int i) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(i);
            }
        }, 200L);
    }
}
