package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.Button;

import binding.DebouncedClickListener;
import binding.ViewBindingUtils;

import mobi.meldalio.sunrise.R;

public class LocationPermissionActivity_ViewBinding extends BaseActivity_ViewBinding {

    public LocationPermissionActivity_ViewBinding(LocationPermissionActivity target, View source) {
        super(target, source);

        View view;
        // One lookup serves both the mBtn field and the click handler, so the button showing the
        // permission text is the one that calls onButtonAllowClick.
        view = ViewBindingUtils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onButtonAllowClick'");
        target.mBtn = ViewBindingUtils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onButtonAllowClick();
            }
        });
    }
}
