/*
 * Draws a smooth filled line chart of hourly dew point for the coming hours, converted to the
 * user's temperature unit. showDewPointChart checks the first entry for a missing value and hides
 * the whole view when there is one. It then fills time labels and values, and tracks the minimum
 * and maximum. The axis range and the tick step come from those two values. onFinishInflate hides
 * the inherited container.
 */
package mobi.meldalio.sunrise.widget.chart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.db.chart.view.LineChartView;

import app.format.DateFormats;

import app.manager.WeatherFormatter;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.widget.BaseView;

import com.db.chart.model.LineSet;

import app.weather.ProviderType;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

public class DewPointView extends BaseView {

    /**
     * Set by DewPointView_ViewBinding before any chart call.
     */
    @BindView(R.id.lineChart)
    LineChartView mLineChartView;

    public DewPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showDewPointChart(Location2 location, WeatherResult result) {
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
                // Shorter range for these providers: at most 6 points, all labelled.
                size = Math.min(6, dataList.size());
                step = 1;
            }

            String[] xLabels = new String[size];
            float[] yValues = new float[size];
            double firstDewPoint = dataList.get(0).getDewPoint();

            // Only the first entry is tested for NaN; if it is NaN the whole view is hidden and
            // nothing is added.
            if (Double.isNaN(firstDewPoint)) {
                this.setVisibility(GONE);
                return;
            }

            // Converted through getTemperatureValue; min and max both start here, so the loop only
            // widens them.
            double max = WeatherFormatter.getInstance().getTemperatureValue(firstDewPoint);
            double min = max;

            for (int i = 0; i < size; i++) {
                String xValue = DateFormats.formatShortTime(dataList.get(i).getTime(), location.getTimeZone(), WeatherApplication.locale);

                double yValue = WeatherFormatter.getInstance().getTemperatureValue(dataList.get(i).getDewPoint());

                if (i % step == 0) {
                    xLabels[i] = xValue;
                } else {
                    xLabels[i] = "";
                }
                yValues[i] = (float) yValue;

                if (yValue > max) {
                    max = yValue;
                }

                if (yValue < min) {
                    min = yValue;
                }
            }

            int colorPrimaryText = ContextCompat.getColor(context, R.color.color_text_primary);
            int colorSecondaryText = ContextCompat.getColor(context, R.color.w_divider_secondary);

            double delta = Math.abs(max - min);

            int ytick = 1;

            // Tick step from the spread, e.g. min 2 and max 13 give a spread of 11, and
            // round(2.75) = 3; a spread of 4 or less ticks every unit.
            if (delta <= 4) {
                ytick = 1;
            } else {
                ytick = (int) Math.round(delta / 4.0);
            }

            int circleColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
            int chartColor = ContextCompat.getColor(context, R.color.color_chart);
            LineSet dataSet = new LineSet(xLabels, yValues);
            // setColor(0) draws the line itself in transparent colour, and two equal gradient
            // stops give a solid fill below it, with white dots.
            dataSet.setDotsColor(circleColor)
                    .setGradientFill(new int[]{chartColor, chartColor}, null)
                    .setThickness(resources.getDimensionPixelSize(R.dimen.chart_thickness_size))
                    .setSmooth(true)
                    .setColor(0);

            mLineChartView.addData(dataSet);

            // The bottom border is min - 1 truncated toward zero, e.g. min 2.6 gives 1 and min
            // -3.4 gives -4; the top border is max rounded up.
            mLineChartView.setAxisLabelsSpacing(resources.getDimensionPixelSize(R.dimen.chartLabelPadding))
                    .setLabelsColor(colorPrimaryText)
                    .setFontSize(resources.getDimensionPixelSize(R.dimen.chartTextSize))
                    .setAxisColor(colorSecondaryText)
                    .setAxisThickness(resources.getDimensionPixelSize(R.dimen.divider))
                    .setAxisBorderValues((int) (min - 1), (int) Math.ceil(max))
                    .setXAxis(true)
                    .setYAxis(false);

            mLineChartView.getyRndr().setTextColor(colorPrimaryText);
            mLineChartView.getyRndr().setStep(ytick);

            mLineChartView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getGroupTitle() {
        return getResources().getString(R.string.dewPoint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inherited container starts hidden.
        container.setVisibility(GONE);
    }
}
