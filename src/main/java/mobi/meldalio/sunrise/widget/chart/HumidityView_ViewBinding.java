/*
 * Binds HumidityView's mLineChartView to the LineChartView with id lineChart under root, after the
 * base binding runs; ButterKnife throws when it is missing or mistyped.
 */
package mobi.meldalio.sunrise.widget.chart;

import android.view.View;

import com.db.chart.view.LineChartView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.BaseView_ViewBinding;

public class HumidityView_ViewBinding extends BaseView_ViewBinding {
    public HumidityView_ViewBinding(HumidityView view, View root) {
        super(view, root);

        view.mLineChartView = Utils.findRequiredViewAsType(root, R.id.lineChart, "field 'mLineChartView'", LineChartView.class);
    }
}
