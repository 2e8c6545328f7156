/*
 * Binds ChartWindView's mChartView to the BarChartView with id barChartView under root, after the
 * base binding runs; ButterKnife throws when that view is missing or mistyped.
 */
package mobi.meldalio.sunrise.widget.chart;

import android.view.View;

import com.db.chart.view.BarChartView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.widget.BaseView_ViewBinding;

public class ChartWindView_ViewBinding extends BaseView_ViewBinding {
    public ChartWindView_ViewBinding(ChartWindView view, View root) {
        super(view, root);

        view.mChartView = Utils.findRequiredViewAsType(root, R.id.barChartView, "field 'mChartView'", BarChartView.class);
    }
}
