/*
 * Looks up the title and info text views, the image view and the privacy label in the source view
 * and assigns them to Setup2Fragment's fields. It throws if any of them is missing or of another
 * type. unbind leaves the fields as they are and keeps no reference to the fragment.
 */
package mobi.meldalio.sunrise.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class Setup2Fragment_ViewBinding implements Unbinder {

    public Setup2Fragment_ViewBinding(Setup2Fragment target, View source) {
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tvEmptyInfo, "field 'mTvInfo'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'mTvTitle'", TextView.class);
        target.mIv = Utils.findRequiredViewAsType(source, R.id.ivEmpty, "field 'mIv'", ImageView.class);
        target.mTvPrivacy = Utils.findRequiredViewAsType(source, R.id.tvPrivacy, "field 'mTvPrivacy'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
