/*
 * Binds tvPowerBy both as the mTvPowerby field and as the click target that calls onClickPowerby,
 * and binds tvUpdateTime as a TextView.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class PowerByView_ViewBinding extends BaseView_ViewBinding {

    public PowerByView_ViewBinding(PowerByView target, View source) {
        super(target, source);

        // A single lookup serves both the field and the listener, which is why the error message
        // names both.
        View view = Utils.findRequiredView(source, R.id.tvPowerBy, "field 'mTvPowerby' and method 'onClickPowerby'");
        // castView fails if the view with this id is not a TextView.
        target.mTvPowerby = Utils.castView(view, R.id.tvPowerBy, "field 'mTvPowerby'", TextView.class);
        // The debouncing listener ignores a repeat click that arrives before the first has been
        // handled, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickPowerby();
            }
        });
        target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tvUpdateTime, "field 'mTvUpdateTime'", TextView.class);
    }
}
