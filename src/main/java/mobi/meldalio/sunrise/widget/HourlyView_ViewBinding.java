/*
 * Binds HourlyView's list field to recycleView after the parent binding has run; a missing or
 * wrongly typed view fails at bind time.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class HourlyView_ViewBinding extends BaseView_ViewBinding {

    public HourlyView_ViewBinding(HourlyView target, View source) {
        super(target, source);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecycleView'", RecyclerView.class);
    }
}
