/*
 * Binds the optional toolbar that every screen's binding inherits through its super call.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    /** The toolbar is optional: a layout without one leaves mToolbar null. */
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // A second unbind does nothing, because target is cleared after the first one.
        if (target != null) {
            target.mToolbar = null;
            target = null;
        }
    }
}
