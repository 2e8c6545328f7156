/*
 * Draws a bar chart of hourly wind speed for the coming hours of a weather result, converted to
 * the user's speed unit. The group title carries that unit's label. showWindChart reads the hourly
 * entries and fills parallel arrays of time labels and bar values. It keeps the largest converted
 * speed and uses it for both the top of the y axis and the tick step. onFinishInflate runs once
 * the layout is inflated: it builds the title from getUnit and hides the inherited container.
 */
package mobi.meldalio.sunrise.widget.chart;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.units.SpeedUnit;

import com.db.chart.view.BarChartView;

import app.format.DateFormats;

import app.manager.AppSettings;
import app.manager.WeatherFormatter;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.widget.BaseView;

import com.db.chart.model.BarSet;

import app.weather.ProviderType;

import text.labels.UnitLabels;

import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

public class ChartWindView extends BaseView {

    /**
     * Set by ChartWindView_ViewBinding; it must be bound before showWindChart runs, since every
     * chart call goes through it.
     */
    @BindView(R.id.barChartView)
    BarChartView mChartView;

    public ChartWindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWindChart(Location2 location, WeatherResult result) {
        // Without an hourly block the method returns before reset, so whatever chart was drawn
        // before stays on screen.
        if (result.getHourly() == null) {
            return;
        }

        try {
            // Clears the bars from any earlier call so repeated calls don't stack data sets.
            mChartView.reset();

            ArrayList<ForecastEntry> dataList = result.getHourly().getData();

            // At most 24 hourly bars. With step 4 only every fourth bar gets a time label, e.g. 24
            // bars are labelled at indexes 0, 4, 8, 12, 16 and 20.
            int size = Math.min(24, dataList.size());
            int step = 4;

            // An empty list returns after the reset, leaving the chart empty; it also guards the
            // get(0) below.
            if (size == 0) {
                return;
            }

            // These providers get a shorter range with a label on every point
            if (result.getProvider() == ProviderType.FORECA || result.getProvider() == ProviderType.BOM) {
                // For example, a list of 30 entries gives 6 bars, each with its own label.
                size = Math.min(6, dataList.size());
                step = 1;
            }

            String[] xLabels = new String[size];
            float[] yValues = new float[size];
            // Seeded from the first converted speed, so the loop only has to raise it.
            double max = WeatherFormatter.getInstance().convertWindSpeed(dataList.get(0).getWindSpeed());

            for (int i = 0; i < size; i++) {
                String xValue = DateFormats.formatShortTime(dataList.get(i).getTime(), location.getTimeZone(), WeatherApplication.locale);

                double yValue = WeatherFormatter.getInstance().convertWindSpeed(dataList.get(i).getWindSpeed());

                // Bars between labelled ones get an empty string instead of null, so every slot of
                // the label array is filled.
                if (i % step == 0) {
                    xLabels[i] = xValue;
                } else {
                    xLabels[i] = "";
                }
                yValues[i] = (float) yValue;

                if (yValue > max) {
                    max = yValue;
                }

            }

            int colorPrimaryText = ContextCompat.getColor(context, R.color.color_text_primary);
            int colorSecondaryText = ContextCompat.getColor(context, R.color.w_divider_secondary);


            BarSet barSet = new BarSet(xLabels, yValues);
            barSet.setColor(ContextCompat.getColor(context, R.color.color_chart));
            mChartView.addData(barSet);

            // The top border rounds the largest speed up to a whole number, e.g. a max of 7.3
            // gives an axis from 0 to 8.
            mChartView.setAxisLabelsSpacing(resources.getDimensionPixelSize(R.dimen.chartLabelPadding))
                    .setLabelsColor(colorPrimaryText)
                    .setFontSize(resources.getDimensionPixelSize(R.dimen.chartTextSize))
                    .setAxisColor(colorSecondaryText)
                    .setAxisThickness(resources.getDimensionPixelSize(R.dimen.divider_small))
                    .setAxisBorderValues(0, (int) Math.ceil(max))
                    .setXAxis(true)
                    .setYAxis(false);

            int delta;

            // One unit per tick for small maxima; otherwise about a quarter of the max. For
            // example, max 7.3 gives round(1.825) = 2, and max 10 gives round(2.5) = 3.
            if (max <= 4.0) {
                delta = 1;
            } else {
                delta = (int) Math.round(max / 4.0);
            }
            mChartView.getyRndr().setTextColor(colorPrimaryText);
            mChartView.getyRndr().setTextAlign(Paint.Align.LEFT);
            mChartView.getyRndr().setStep(delta);

            mChartView.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getGroupTitle() {
        return getResources().getString(R.string.wind);
    }

    /**
     * Maps the speed-unit setting to a label. KPH takes the UnitLabels constant and the other
     * named units take fixed English strings. Any other value, including null (all == tests then
     * fail), falls through to "m/s".
     */
    public String getUnit() {
        SpeedUnit speedUnit = AppSettings.getInstance().getSpeedUnit();

        String windUnit;

        if (speedUnit == SpeedUnit.KPH) {
            windUnit = UnitLabels.KPH;
        } else if (speedUnit == SpeedUnit.MPH) {
            windUnit = "mph";
        } else if (speedUnit == SpeedUnit.KMH) {
            windUnit = "km/h";
        } else if (speedUnit == SpeedUnit.Knots) {
            windUnit = "knots";
        } else if (speedUnit == SpeedUnit.Beaufort) {
            windUnit = "Beaufort";
        } else {
            windUnit = "m/s";
        }

        return windUnit;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The title reads "<wind string> (<unit>)" and is set here only at inflation, from the
        // setting at that moment.
        String mTitle = getResources().getString(R.string.wind) + " (" + getUnit() + ")";
        mTvGroupTitle.setText(mTitle);
        // The inherited container starts hidden.
        container.setVisibility(GONE);
    }
}
