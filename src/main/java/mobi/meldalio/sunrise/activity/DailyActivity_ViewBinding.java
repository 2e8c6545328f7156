/*
 * Fills DailyActivity's recycler view after the base class binds its own views, looking it up by
 * R.id.recycleView in the source view.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class DailyActivity_ViewBinding extends BaseActivity_ViewBinding {

    public DailyActivity_ViewBinding(DailyActivity target, View source) {
        super(target, source);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    }
}
