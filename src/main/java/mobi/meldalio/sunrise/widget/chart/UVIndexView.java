package mobi.meldalio.sunrise.widget.chart;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.db.chart.view.BarChartView;

import app.format.DateFormats;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.widget.BaseView;

import n1.b_2;

import app.weather.ProviderType;
import app.weather.WeatherListener;

import app.weather2.AccuWeatherProvider3;

import model.ForecastEntry;
import model.Location;
import model.WeatherResult;

/**
 * Hourly UV index bar chart that falls back to a separate request when the result carries no UV
 * values.
 */
public class UVIndexView extends BaseView {

    @BindView
    BarChartView mChartView;

    public UVIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the whole bar chart from the given arrays, and is used both directly and from the
     * fallback callback.
     */
    private void drawChart(String[] labelsX, float[] valuesY) {
        mChartView.A();

        b_2 barSet = new b_2(labelsX, valuesY);
        barSet.l(ContextCompat.getColor(context, R.color.color_chart));
        mChartView.i(barSet);

        // The 0 and 11 here are fixed, so high UV values do not change the scale.
        mChartView.D(resources.getDimensionPixelSize(R.dimen.chartLabelPadding))
                .G(getResources().getColor(R.color.color_text_primary))
                .F(resources.getDimensionPixelSize(R.dimen.chartTextSize))
                .C(ContextCompat.getColor(context, R.color.w_divider_secondary))
                .E(resources.getDimensionPixelSize(R.dimen.divider))
                .B(0, 11)
                .I(true)
                .J(false);

        mChartView.getyRndr().P(ContextCompat.getColor(context, R.color.color_text_primary));
        mChartView.getyRndr().O(Paint.Align.LEFT);
        mChartView.getyRndr().D(3);
        mChartView.K();
    }

    public void showUvIndexChart(Location location, WeatherResult result) {
        if (result.getHourlyForecast() == null) {
            return;
        }

        try {
            ArrayList<ForecastEntry> dataList = result.getHourlyForecast().getDataList();

            int size = Math.min(24, dataList.size());
            int step = 4;

            if (size == 0) {
                return;
            }

            // These providers get a shorter range with a label on every point
            if (result.getProvider() == ProviderType.FORECA || result.getProvider() == ProviderType.BOM) {
                size = Math.min(6, dataList.size());
                step = 1;
            }

            String[] xLabels = new String[size];
            float[] yValues = new float[size];
            double max = 0;

            for (int i = 0; i < size; i++) {
                ForecastEntry entry = dataList.get(i);

                String xValue = DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale);
                int yValue = 0;

                // A NaN UV index counts as 0, and other values are rounded, so 2.5 plots as 3.
                if (!Double.isNaN(entry.getUvIndex())) {
                    yValue = (int) Math.round(entry.getUvIndex());
                }

                if (i % step == 0) {
                    xLabels[i] = xValue;
                } else {
                    xLabels[i] = "";
                }
                yValues[i] = yValue;

                if (max < yValues[i]) {
                    max = yValues[i];
                }
            }

            // All-zero or NaN values trigger the fallback request, and so does a real all-zero
            // forecast.
            if (max == 0 || Double.isNaN(max)) {

                // No UV values from this result: request them separately and fill them in
                AccuWeatherProvider3.getInstance().requestWeather(false, location, 2, new WeatherListener() {
                    @Override
                    public void onSuccess2(Location location, WeatherResult result) {
                        // A null result, forecast or list hides the view and skips drawing.
                        if (result == null || result.getHourlyForecast() == null || result.getHourlyForecast().getDataList() == null) {
                            UVIndexView.this.setVisibility(GONE);
                            return;
                        }

                        try {
                            ArrayList<ForecastEntry> dataList = result.getHourlyForecast().getDataList();
                            // Copies at most as many values as there are labels, and the time
                            // labels from the first result are kept.
                            int size = Math.min(yValues.length, dataList.size());

                            for (int i = 0; i < size; i++) {
                                yValues[i] = (float) dataList.get(i).getUvIndex();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            UVIndexView.this.setVisibility(GONE);
                        }

                        drawChart(xLabels, yValues);
                    }

                    // Failure does nothing, so the view keeps whatever it showed before.
                    @Override
                    public void onFailure(Location location) {

                    }
                });

                // Returns now, and drawing happens later in onSuccess2.
                return;
            }

            drawChart(xLabels, yValues);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getGroupTitle() {
        return getResources().getString(R.string.uv_index);
    }
}
