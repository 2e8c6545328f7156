/*
 * Draws a smooth filled line chart of hourly relative humidity, shown as whole percentages on a
 * fixed 0–100 axis. showHumidityChart scales each humidity fraction by 100, rounds it and tracks
 * the largest value. When that largest value is 0 the whole view is hidden. A label formatter adds
 * a percent sign to each y-axis label. Unlike the dew point and wind views, onFinishInflate leaves
 * the container visible.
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

public class HumidityView extends BaseView {

    /**
     * Set by HumidityView_ViewBinding before any chart call.
     */
    @BindView(R.id.lineChart)
    LineChartView mLineChartView;

    public HumidityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showHumidityChart(Location2 location, WeatherResult result) {
        // No hourly block: return before reset, keeping the old chart.
        if (result.getHourly() == null) {
            return;
        }

        try {
            mLineChartView.reset();

            ArrayList<ForecastEntry> dataList = result.getHourly().getData();

            // At most 24 points, with a time label on every fourth one.
            int size = Math.min(24, dataList.size());
            int step = 4;

            if (size == 0) {
                return;
            }

            // These providers get a shorter range with a label on every point
            if (result.getProvider() == ProviderType.FORECA || result.getProvider() == ProviderType.BOM) {
                // For these providers: at most 6 points, each labelled.
                size = Math.min(6, dataList.size());
                step = 1;
            }

            String[] xLabels = new String[size];
            float[] yValues = new float[size];
            // Starts from the first entry's raw fraction; the loop then raises it to the largest
            // rounded percentage.
            double max = dataList.get(0).getHumidity();

            for (int i = 0; i < size; i++) {
                ForecastEntry entry = dataList.get(i);

                String xValue = DateFormats.formatShortTime(entry.getTime(), location.getTimeZone(), WeatherApplication.locale);
                // The fraction becomes a percentage, e.g. 0.634 gives 63.4, stored below as 63.
                double yValue = entry.getHumidity() * 100;

                if (i % step == 0) {
                    xLabels[i] = xValue;
                } else {
                    xLabels[i] = "";
                }
                yValues[i] = (int) Math.round(yValue);

                if (max < yValues[i]) {
                    max = yValues[i];
                }
            }

            // A maximum of 0 means every point is zero, so the view is hidden instead of drawing a
            // flat line.
            if (max == 0) {
                this.setVisibility(GONE);
                return;
            }

            int circleColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
            int chartColor = ContextCompat.getColor(context, R.color.color_chart);
            LineSet dataSet = new LineSet(xLabels, yValues);
            dataSet.setDotsColor(circleColor)
                    .setGradientFill(new int[]{chartColor, chartColor}, null)
                    .setThickness(resources.getDimensionPixelSize(R.dimen.chart_thickness_size))
                    .setSmooth(true)
                    .setColor(0);

            mLineChartView.addData(dataSet);

            mLineChartView.setAxisLabelsSpacing(resources.getDimensionPixelSize(R.dimen.chartLabelPadding))
                    .setLabelsColor(ContextCompat.getColor(context, R.color.color_text_primary))
                    .setFontSize(resources.getDimensionPixelSize(R.dimen.chartTextSize))
                    .setAxisColor(ContextCompat.getColor(context, R.color.w_divider_secondary))
                    .setAxisThickness(resources.getDimensionPixelSize(R.dimen.divider))
                    .setAxisBorderValues(0, 100)
                    .setXAxis(true)
                    .setYAxis(false);

            mLineChartView.getyRndr().setTextColor(ContextCompat.getColor(context, R.color.color_text_primary));
            mLineChartView.getyRndr().setTextAlign(Paint.Align.LEFT);
            mLineChartView.getyRndr().setLabelsSuffix("%");
            // Adds "%" to every label. At any position other than 0, a label "0" is replaced by
            // its position number, e.g. pos 3 with "0" gives "3%".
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
        } catch (Exception e) {
            // Failures are printed and swallowed.
            e.printStackTrace();
        }

    }

    @Override
    public String getGroupTitle() {
        return getResources().getString(R.string.humidity);
    }

    @Override
    protected void onFinishInflate() {
        // Only the base behaviour runs here; no container is hidden.
        super.onFinishInflate();
    }
}
