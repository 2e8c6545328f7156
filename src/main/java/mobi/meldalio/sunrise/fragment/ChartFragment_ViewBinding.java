/*
 * Connects ChartFragment's five chart fields to the views in a layout, and later disconnects them.
 * The constructor looks up each id in the given source view and stores the typed result on the
 * fragment. unbind reverses this once.
 */
package mobi.meldalio.sunrise.fragment;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.chart.ChartWindView;
import mobi.meldalio.sunrise.widget.chart.DewPointView;
import mobi.meldalio.sunrise.widget.chart.HumidityView;
import mobi.meldalio.sunrise.widget.chart.PrecipitationView;
import mobi.meldalio.sunrise.widget.chart.UVIndexView;

public class ChartFragment_ViewBinding implements Unbinder {
    private ChartFragment target;

    public ChartFragment_ViewBinding(ChartFragment target, View source) {
        this.target = target;
        // Utils.findRequiredViewAsType throws if the id is absent or the view is of another type,
        // and puts the quoted field name in the message.
        target.mPrecipitationView = Utils.findRequiredViewAsType(source, R.id.chartPrecipitation, "field 'mPrecipitationView'", PrecipitationView.class);
        target.mChartWindView = Utils.findRequiredViewAsType(source, R.id.chartWind, "field 'mChartWindView'", ChartWindView.class);
        target.mUVIndexView = Utils.findRequiredViewAsType(source, R.id.chartUV, "field 'mUVIndexView'", UVIndexView.class);
        target.mHumidityView = Utils.findRequiredViewAsType(source, R.id.chartHumidity, "field 'mHumidityView'", HumidityView.class);
        target.mDewPointView = Utils.findRequiredViewAsType(source, R.id.chartDewPoint, "field 'mDewPointView'", DewPointView.class);
    }

    @Override
    public void unbind() {
        // Clearing target makes a second unbind call do nothing.
        if (target != null) {
            target.mPrecipitationView = null;
            target.mChartWindView = null;
            target.mUVIndexView = null;
            target.mHumidityView = null;
            target.mDewPointView = null;
            target = null;
        }
    }
}
