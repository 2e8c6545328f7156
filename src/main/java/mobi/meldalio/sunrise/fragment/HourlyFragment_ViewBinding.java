/*
 * Binds HourlyFragment's RecyclerView field to the view with id recycleView and clears it again on
 * unbind. unbind also drops its reference to the fragment, so a repeat call does nothing.
 */
package mobi.meldalio.sunrise.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class HourlyFragment_ViewBinding implements Unbinder {
    private HourlyFragment target;

    public HourlyFragment_ViewBinding(HourlyFragment target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        if (target != null) {
            target.mRecyclerView = null;
            target = null;
        }
    }
}
