/*
 * Lists a place's hourly forecast in a vertical RecyclerView. The place and the weather result
 * travel through the argument bundle from newInstance to readArguments. initData copies the hourly
 * entries into a new list and builds the adapter with the provider and the place's time zone.
 * onDestroy asks the ad holder at one adapter position to release its ads.
 */
package mobi.meldalio.sunrise.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.AdsHolder;
import mobi.meldalio.sunrise.adapter.HourlyDetailAdapter;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

public class HourlyFragment extends BaseFragment {

    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private HourlyDetailAdapter adapter;
    private Location2 placeInfo;
    private WeatherResult weatherInfo;

    public static HourlyFragment newInstance(Location2 placeInfo, WeatherResult weatherInfo) {

        HourlyFragment fragment = new HourlyFragment();
        Bundle args = new Bundle();
        args.putParcelable("placeinfo", placeInfo);
        args.putParcelable("weatherinfo", weatherInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        try {
            // Only the holder returned for 5 is checked, and other holder types are left alone.
            // Errors are logged and swallowed so super.onDestroy() below always runs.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(5);
            if (holder != null && holder instanceof AdsHolder) {
                ((AdsHolder) holder).destroyAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hourly;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        this.placeInfo = arguments.getParcelable("placeinfo");
        this.weatherInfo = arguments.getParcelable("weatherinfo");
    }

    @Override
    protected void initData() {
        // addAll copies the entries into a list the adapter gets for itself, so adding or removing
        // items there leaves the weather result's own list unchanged. weatherInfo, its hourly
        // block and placeInfo must all be non-null here.
        ArrayList<ForecastEntry> entries = new ArrayList<>();

        entries.addAll(weatherInfo.getHourly().getData());

        layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new HourlyDetailAdapter(activity,
                weatherInfo.getProvider(), entries, placeInfo.getTimeZone());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews(View view) {

    }
}
