/*
 * Binds the about screen's two text views after the base binding has found the toolbar.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class AboutActivity_ViewBinding extends BaseActivity_ViewBinding {

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        super(target, source);

        // A required binding fails at once if the view is missing or has another type.
        target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'mTvAppName'", TextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'mTvVersion'", TextView.class);
    }
}
