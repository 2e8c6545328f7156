/*
 * Draws a bar chart of the hourly UV index on a fixed 0–11 axis. showUvIndexChart rounds each
 * value and turns missing values into 0. When every bar ends up at 0, it asks AccuWeatherProvider3
 * for another result and returns. The callback then copies that result's UV values into the same
 * value array and draws it, reusing the original time labels. drawChart resets the chart before
 * drawing, so only the newest arrays show.
 */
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

import com.db.chart.model.BarSet;

import app.weather.ProviderType;
import app.weather.WeatherListener;

import app.weather2.AccuWeatherProvider3;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

public class UVIndexView extends BaseView {

    /**
     * Set by UVIndexView_ViewBinding before drawChart can run.
     */
    @BindView(R.id.barChartView)
    BarChartView mChartView;

    public UVIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the chart first, so each call shows only the arrays passed in.
     */
    private void drawChart(String[] labelsX, float[] valuesY) {
        mChartView.reset();

        BarSet barSet = new BarSet(labelsX, valuesY);
        barSet.setColor(ContextCompat.getColor(context, R.color.color_chart));
        mChartView.addData(barSet);

        // A fixed 0–11 axis with a tick every 3 gives y labels at 0, 3, 6 and 9.
        mChartView.setAxisLabelsSpacing(resources.getDimensionPixelSize(R.dimen.chartLabelPadding))
                .setLabelsColor(getResources().getColor(R.color.color_text_primary))
                .setFontSize(resources.getDimensionPixelSize(R.dimen.chartTextSize))
                .setAxisColor(ContextCompat.getColor(context, R.color.w_divider_secondary))
                .setAxisThickness(resources.getDimensionPixelSize(R.dimen.divider))
                .setAxisBorderValues(0, 11)
                .setXAxis(true)
                .setYAxis(false);

        mChartView.getyRndr().setTextColor(ContextCompat.getColor(context, R.color.color_text_primary));
        mChartView.getyRndr().setTextAlign(Paint.Align.LEFT);
        mChartView.getyRndr().setStep(3);
        mChartView.show();
    }

    public void showUvIndexChart(Location2 location, WeatherResult result) {
        // No hourly block: return with nothing drawn and no reset.
        if (result.getHourly() == null) {
            return;
        }

        try {
            ArrayList<ForecastEntry> dataList = result.getHourly().getData();

            // At most 24 bars, with a time label on every fourth bar.
            int size = Math.min(24, dataList.size());
            int step = 4;

            if (size == 0) {
                return;
            }

            // These providers get a shorter range with a label on every point
            if (result.getProvider() == ProviderType.FORECA || result.getProvider() == ProviderType.BOM) {
                // For these providers: at most 6 bars, each labelled.
                size = Math.min(6, dataList.size());
                step = 1;
            }

            String[] xLabels = new String[size];
            float[] yValues = new float[size];
            // Starts at 0 rather than from the first entry, so max stays 0 when every entry is
            // missing or rounds to zero.
            double max = 0;

            for (int i = 0; i < size; i++) {
                ForecastEntry entry = dataList.get(i);

                String xValue = DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale);
                int yValue = 0;

                // Rounded to whole index values, e.g. 5.6 gives 6; NaN leaves the bar at 0.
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

            // Every bar is 0 here, so the values are refetched before anything is drawn.
            if (max == 0 || Double.isNaN(max)) {

                // No UV values from this result: request them separately and fill them in
                AccuWeatherProvider3.getInstance().requestWeather(false, location, 2, new WeatherListener() {
                    @Override
                    public void onResult(Location2 location, WeatherResult result) {
                        // Missing data in the second result hides the whole view and nothing is
                        // drawn.
                        if (result == null || result.getHourly() == null || result.getHourly().getData() == null) {
                            UVIndexView.this.setVisibility(GONE);
                            return;
                        }

                        try {
                            ArrayList<ForecastEntry> dataList = result.getHourly().getData();
                            // Only the first min(bars, entries) slots are overwritten, without
                            // rounding. E.g. 24 bars and 10 entries leave slots 10 to 23 at the 0
                            // they already held.
                            int size = Math.min(yValues.length, dataList.size());

                            for (int i = 0; i < size; i++) {
                                double uv = dataList.get(i).getUvIndex();
                                yValues[i] = Double.isNaN(uv) ? 0 : (float) uv;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The view is hidden here, and drawChart below still runs with
                            // whatever values were copied.
                            UVIndexView.this.setVisibility(GONE);
                        }

                        drawChart(xLabels, yValues);
                    }

                    @Override
                    public void onStart(Location2 location) {

                    }
                });

                // Returns now, and drawing happens later in onResult.
                return;
            }

            // Reached only when at least one bar is above 0.
            drawChart(xLabels, yValues);

        } catch (Exception e) {
            // Failures in the first pass are printed and swallowed.
            e.printStackTrace();
        }

    }

    @Override
    public String getGroupTitle() {
        return getResources().getString(R.string.uv_index);
    }
}
