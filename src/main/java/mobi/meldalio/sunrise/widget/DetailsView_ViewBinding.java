package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import binding.ViewBindingUtils;

import mobi.meldalio.sunrise.R;

/**
 * Every id must be present in the layout with the listed view type. The quoted string names the
 * field each lookup fills.
 */
public class DetailsView_ViewBinding extends BaseView_ViewBinding {

    public DetailsView_ViewBinding(DetailsView target, View source) {
        super(target, source);
        target.mTvFeelsLike = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvFeelsLike, "field 'mTvFeelsLike'", TextView.class);
        target.mTvUvIndex = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvUvIndex, "field 'mTvUvIndex'", TextView.class);
        target.mTvHumidity = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'mTvHumidity'", TextView.class);
        target.mTvDewPoint = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'mTvDewPoint'", TextView.class);
        target.mTvVisibility = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvVisibility, "field 'mTvVisibility'", TextView.class);
        target.mTvPressure = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvPressure, "field 'mTvPressure'", TextView.class);
        target.mTvSummary = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvSummary, "field 'mTvSummary'", TextView.class);
        target.mTvDate = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
        target.mTvTextClock = ViewBindingUtils.findRequiredViewAsType(source, R.id.tvTextClock, "field 'mTvTextClock'", TextClock.class);
    }
}
