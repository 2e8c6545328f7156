/*
 * Shows which weather source supplied the data and how long ago the result was cached, and opens
 * the data-source screen when tapped. updatePoweredBy takes the provider from the result, or from
 * the app setting when there is no result, and maps it to a "powered by" label. It updates the
 * time line only when a result is present. The binding class connects taps on tvPowerBy to
 * onClickPowerby.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.manager.AppSettings;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.BaseActivity;
import mobi.meldalio.sunrise.activity.DataSourceActivity;

import app.weather.ProviderType;

import model.Location2;
import model.WeatherResult;

public class PowerByView extends BaseView {

    @BindView(R.id.tvPowerBy)
    TextView mTvPowerby;
    @BindView(R.id.tvUpdateTime)
    TextView mTvUpdateTime;

    public PowerByView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The result's own provider wins over the stored setting, so the label names the source that
     * produced the data on screen.
     */
    public void updatePoweredBy(Location2 place, WeatherResult result) {
        ProviderType providerType;

        // With no result yet, the label falls back to the currently chosen data source.
        if (result == null) {
            providerType = AppSettings.getInstance().getDataSource();
        } else {
            providerType = result.getProvider();
        }
        // Update source
        if (providerType == ProviderType.FORECA) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_foreca));

        } else if (providerType == ProviderType.YRNO || providerType == ProviderType.YRNO_OLD) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_yr_no));

        } else if (providerType == ProviderType.OPEN_WEATHER_MAP) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_openweathermap));

        } else if (providerType == ProviderType.WEATHER_BIT) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_weather_bit));

        } else if (providerType == ProviderType.NATIONAL_WEATHER_SERVICE || providerType == ProviderType.NATIONAL_WEATHER_SERVICE_OLD) {
            // The National Weather Service and SMHI labels put a second source line after a
            // newline.
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.national_weather_service) + "\n" + resources.getString(R.string.source_weather_gov));

        } else if (providerType == ProviderType.SMHI) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_smhi) + "\n" + resources.getString(R.string.smhi_se));

        } else if (providerType == ProviderType.WEATHER_CA) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_weather_ca));

        } else if (providerType == ProviderType.BOM) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_weather_bom));
        } else if (providerType == ProviderType.METEO_FRANCE) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_meteo_france));
        } else if (providerType == ProviderType.ACCUWEATHER) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_accuweather_dot_com));
        } else if (providerType == ProviderType.DWD) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_dwd));
        } else if (providerType == ProviderType.AEMET) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_aemet));
        } else if (providerType == ProviderType.OPENMETEO) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_open_meteo));
        } else if (providerType == ProviderType.HERE_NEW_NEW) {
            // This provider is labelled with a fixed string instead of a string resource.
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + "WMO");
        } else if (providerType == ProviderType.VISUAL_CROSSING) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_visual_crossing));
        } else if (providerType == ProviderType.WEATHER_API) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_weather_api));
        } else if (providerType == ProviderType.ECMWF) {
            mTvPowerby.setText(resources.getString(R.string.powered_by) + " " + resources.getString(R.string.source_ecmwf));
        }

        // The update time is written only when there is a result. With null, the earlier time text
        // stays.
        if (result != null) {
            // The cache time is treated as epoch milliseconds and shown relative to now, so a time
            // five minutes ago reads as "5 minutes ago".
            String updateTime = DateUtils.getRelativeTimeSpanString(result.getCacheTime()).toString();
            mTvUpdateTime.setText(resources.getString(R.string.last_update, updateTime));
        }
    }

    /**
     * This annotation names no id. The binding class attaches the handler to tvPowerBy.
     */
    @OnClick
    public void onClickPowerby() {
        BaseActivity.launchActivity(context, DataSourceActivity.class);
    }

    @Override
    public String getGroupTitle() {
        return null;
    }
}
