/*
 * Shows five charts (precipitation, wind, UV index, humidity and dew point) for one place and its
 * weather result. newInstance packs both objects into the argument bundle, readArguments restores
 * them into fields, and initData hands the same pair to each bound chart view.
 */
package mobi.meldalio.sunrise.fragment;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.chart.ChartWindView;
import mobi.meldalio.sunrise.widget.chart.DewPointView;
import mobi.meldalio.sunrise.widget.chart.HumidityView;
import mobi.meldalio.sunrise.widget.chart.PrecipitationView;
import mobi.meldalio.sunrise.widget.chart.UVIndexView;

import model.Location2;
import model.WeatherResult;

public class ChartFragment extends BaseFragment {
    @BindView(R.id.chartPrecipitation)
    PrecipitationView mPrecipitationView;
    @BindView(R.id.chartWind)
    ChartWindView mChartWindView;
    @BindView(R.id.chartUV)
    UVIndexView mUVIndexView;
    @BindView(R.id.chartHumidity)
    HumidityView mHumidityView;
    @BindView(R.id.chartDewPoint)
    DewPointView mDewPointView;

    private Location2 placeInfo;
    private WeatherResult weatherInfo;

    /**
     * The keys "placeinfo" and "weatherinfo" must match the ones readArguments reads, and both
     * objects travel as parcelables.
     */
    public static ChartFragment newInstance(Location2 placeInfo, WeatherResult weatherInfo) {

        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putParcelable("placeinfo", placeInfo);
        args.putParcelable("weatherinfo", weatherInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chart_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        this.placeInfo = arguments.getParcelable("placeinfo");
        this.weatherInfo = arguments.getParcelable("weatherinfo");
    }

    @Override
    protected void initViews(View view) {

    }

    /**
     * Needs the five views bound and readArguments already run. A null view throws, while null
     * data is passed to each chart as it is.
     */
    @Override
    protected void initData() {
        mPrecipitationView.showPrecipitationChart(placeInfo, weatherInfo);
        mChartWindView.showWindChart(placeInfo, weatherInfo);
        mUVIndexView.showUvIndexChart(placeInfo, weatherInfo);
        mHumidityView.showHumidityChart(placeInfo, weatherInfo);
        mDewPointView.showDewPointChart(placeInfo, weatherInfo);
    }
}
