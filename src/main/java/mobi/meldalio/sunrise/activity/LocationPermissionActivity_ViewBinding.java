/*
 * Binds LocationPermissionActivity's required button, type-cast to Button, and attaches a
 * DebouncingOnClickListener that calls onButtonAllowClick, so the button's clicks reach the
 * activity only through this binding. A missing or wrongly typed view throws during binding.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class LocationPermissionActivity_ViewBinding extends BaseActivity_ViewBinding {

    public LocationPermissionActivity_ViewBinding(LocationPermissionActivity target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onButtonAllowClick'");
        target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonAllowClick();
            }
        });
    }
}
