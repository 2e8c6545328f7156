package mobi.meldalio.sunrise.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import app.binding.ViewBindingUtils;

import mobi.meldalio.sunrise.R;

/**
 * Fills the four setup views. Every id is required, and the text and image views use the
 * empty-state ids.
 */
public class Setup2Fragment_ViewBinding implements Unbinder {

    public Setup2Fragment_ViewBinding(Setup2Fragment target, View source) {
        target.mTvInfo = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvEmptyInfo, "field 'mTvInfo'", TextView.class);
        target.mTvTitle = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'mTvTitle'", TextView.class);
        target.mIv = ViewBindingUtils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'mIv'", ImageView.class);
        target.mTvPrivacy = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvPrivacy, "field 'mTvPrivacy'", TextView.class);
    }
}
