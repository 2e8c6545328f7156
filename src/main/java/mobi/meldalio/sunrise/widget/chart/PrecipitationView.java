/*
 * Draws a smooth filled line chart of hourly precipitation probability against a fixed 0–100 axis
 * with percent labels. showPrecipitationChart turns the hourly entries into parallel arrays of
 * time labels and values. It hands those arrays to drawChart, which resets the chart, styles the
 * axes and draws. isChartEnabled reports false to the base class.
 */
package mobi.meldalio.sunrise.widget.chart;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.db.chart.view.LineChartView;

import app.format.DateFormats;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.widget.BaseView;

import com.db.chart.model.LineSet;

import com.db.chart.renderer.AxisRenderer;

import app.weather.ProviderType;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

public class PrecipitationView extends BaseView {

    /**
     * Set by PrecipitationView_ViewBinding before drawChart can run.
     */
    @BindView(R.id.lineChart)
    LineChartView mLineChartView;

    public PrecipitationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the chart before adding the set, so each call shows only the arrays passed in; both
     * arrays must have the same length.
     */
    private void drawChart(String[] labelsX, float[] valuesY) {
        mLineChartView.reset();

        int circleColor = ContextCompat.getColor(context, R.color.colorWhite);
        int chartColor = ContextCompat.getColor(context, R.color.color_chart);
        LineSet dataSet = new LineSet(labelsX, valuesY);
        // Transparent line over a solid fill of the chart colour, with white dots.
        dataSet.setDotsColor(circleColor)
                .setGradientFill(new int[]{chartColor, chartColor}, null)
                .setThickness(resources.getDimensionPixelSize(R.dimen.chart_thickness_size))
                .setSmooth(true)
                .setColor(0);
        mLineChartView.addData(dataSet);

        // Values are plotted as given against a fixed 0 to 100 range.
        mLineChartView.setAxisLabelsSpacing(resources.getDimensionPixelSize(R.dimen.chartLabelPadding))
                .setLabelsColor(getResources().getColor(R.color.color_text_primary))
                .setFontSize(resources.getDimensionPixelSize(R.dimen.chartTextSize))
                .setAxisColor(ContextCompat.getColor(context, R.color.w_divider_secondary))
                .setAxisThickness(resources.getDimensionPixelSize(R.dimen.divider))
                .setAxisBorderValues(0, 100)
                .setXAxis(true)
                .setYAxis(false);

        mLineChartView.getyRndr().setTextColor(ContextCompat.getColor(context, R.color.color_text_primary));
        mLineChartView.getyRndr().setTextAlign(Paint.Align.LEFT);
        mLineChartView.getyRndr().setLabelsSuffix("%");
        // Adds "%" to every label; away from position 0, a "0" label is replaced by its position
        // number, e.g. pos 2 gives "2%".
        mLineChartView.getyRndr().setLabelFormatter(new AxisRenderer.LabelFormatter() {
            @Override
            public String format(int pos, String s) {
                if (pos == 0) {
                    return s + "%";
                } else {
                    if ("0".equals(s)) {
                        return pos + "%";
                    } else {
                        return s + "%";
                    }
                }
            }
        });
        mLineChartView.show();
    }

    @Override
    protected boolean isChartEnabled() {
        return false;
    }

    public void showPrecipitationChart(Location2 location, WeatherResult result) {
        // No hourly block: nothing is drawn, and the chart is not reset.
        if (result.getHourly() == null) {
            return;
        }

        try {
            ArrayList<ForecastEntry> dataList = result.getHourly().getData();

            // At most 24 points, with a time label every fourth point.
            int size = Math.min(24, dataList.size());
            int step = 4;

            if (size == 0) {
                return;
            }

            // These providers get a shorter range with a label on every point
            if (result.getProvider() == ProviderType.FORECA || result.getProvider() == ProviderType.BOM) {
                // For these providers: at most 6 points, all labelled.
                size = Math.min(6, dataList.size());
                step = 1;
            }

            String[] xLabels = new String[size];
            float[] yValues = new float[size];
            double max = dataList.get(0).getPrecipProbability();

            for (int i = 0; i < size; i++) {
                ForecastEntry entry = dataList.get(i);

                String xValue = DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale);
                // The probability is only narrowed to float; unlike humidity, it is not multiplied
                // by 100.
                float yValue = (float) entry.getPrecipProbability();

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

            // Drawing happens only after both arrays are full.
            drawChart(xLabels, yValues);
        } catch (Exception e) {
            // Failures are printed and swallowed.
            e.printStackTrace();
        }

    }

    @Override
    public String getGroupTitle() {
        return getResources().getString(R.string.chance_of_precipitation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
