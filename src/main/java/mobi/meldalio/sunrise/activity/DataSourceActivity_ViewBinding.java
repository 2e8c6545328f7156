/*
 * Binds DataSourceActivity's RecyclerView, looked up and type-cast, and its loading view after the
 * base binding; both lookups are required, so a missing id throws instead of leaving a null field.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class DataSourceActivity_ViewBinding extends BaseActivity_ViewBinding {

    public DataSourceActivity_ViewBinding(DataSourceActivity target, View source) {
        super(target, source);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    }
}
