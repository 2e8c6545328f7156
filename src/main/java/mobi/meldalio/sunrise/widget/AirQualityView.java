/*
 * Shows an air-quality reading as a gauge, per-pollutant concentrations, and a level title and
 * summary. setAirQualityData pushes one AirQualityInfo into views bound by
 * AirQualityView_ViewBinding. The title and summary texts use the same AQI bands.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import mobi.meldalio.sunrise.R;

import airquality.AirQualityInfo;

public class AirQualityView extends BaseView {

    @BindView(R.id.w_aqi_view)
    AqiView mAqiView;

    @BindView(R.id.tvPM25)
    TextView mTvPM25;

    @BindView(R.id.tvPM10)
    TextView mTvPM10;

    @BindView(R.id.tvSO2)
    TextView mTvSO2;

    @BindView(R.id.tvNO2)
    TextView mTvNO2;

    @BindView(R.id.tvCO)
    TextView mTvCO;

    @BindView(R.id.tvTitle)
    TextView mTvTile;

    @BindView(R.id.tvSummary)
    TextView mTvSummary;


    public AirQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps the AQI to a summary string by bands whose upper bounds are exclusive: below 50, then
     * below 100, 150, 200 and 300, then 300 or more. So 50 already reads as moderate. NaN fails
     * every comparison and lands on the hazardous text.
     */
    private int getSummaryResId(double airQualityIndex) {
        if (airQualityIndex < 50) {
            return R.string.air_good_summary;
        } else if (airQualityIndex < 100) {
            return  R.string.air_moderate_summary;
        } else if (airQualityIndex < 150) {
            return  R.string.air_unhealthy_for_summary;
        } else if (airQualityIndex < 200) {
            return R.string.air_unhealthy_summary;
        } else if (airQualityIndex < 300) {
            return R.string.air_very_unhealthy_summary;
        }
        return R.string.air_hazardous_summary;
    }

    /**
     * Same bands as getSummaryResId, returning the short level title. It is static, so it can be
     * called without an instance.
     */
    public static int getLevelTitleResId(double airQualityIndex) {
        if (airQualityIndex < 50) {
            return R.string.air_good;
        } else if (airQualityIndex < 100) {
            return  R.string.air_moderate;
        } else if (airQualityIndex < 150) {
            return  R.string.air_unhealthy_for;
        } else if (airQualityIndex < 200) {
            return R.string.air_unhealthy;
        } else if (airQualityIndex < 300) {
            return R.string.air_very_unhealthy;
        }
        return R.string.air_hazardous;
    }

    /**
     * Truncates toward zero rather than rounding: 12.8 gives "12 μg/m3" and -0.4 gives "0 μg/m3".
     * NaN shows "- μg/m3".
     */
    public String formatMicrograms(double p) {
        if (!Double.isNaN(p)) {
            return (int) p + " μg/m3";
        }
        return "- μg/m3";
    }

    @Override
    public String getGroupTitle() {
        return resources.getString(R.string.air_quality);
    }

    /**
     * airQuality must not be null, since a getter is called on it for each field. The gauge
     * receives the whole object and redraws itself.
     */
    public void setAirQualityData(AirQualityInfo airQuality) {
        mAqiView.setData(airQuality);
        mTvPM25.setText(formatMicrograms(airQuality.getPm25()));
        mTvPM10.setText(formatMicrograms(airQuality.getPm10()));
        mTvSO2.setText(formatMicrograms(airQuality.getSo2()));
        mTvNO2.setText(formatMicrograms(airQuality.getNo2()));
        mTvCO.setText(formatMicrograms(airQuality.getCo()));
        mTvTile.setText(getLevelTitleResId(airQuality.getAqi()));
        mTvSummary.setText(getSummaryResId(airQuality.getAqi()));
    }
}
