/*
 * Binds DetailsView's widget fields to views in its inflated layout. The parent binding runs
 * first, then each id is looked up in source and cast to the field's type. A missing or wrongly
 * typed view fails at bind time, with the quoted field name in the message. The ids must match the
 * @BindView annotations on DetailsView.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class DetailsView_ViewBinding extends BaseView_ViewBinding {

    public DetailsView_ViewBinding(DetailsView target, View source) {
        super(target, source);
        target.mTvFeelsLike = Utils.findRequiredViewAsType(source, R.id.tvFeelsLike, "field 'mTvFeelsLike'", TextView.class);
        target.mTvUvIndex = Utils.findRequiredViewAsType(source, R.id.tvUvIndex, "field 'mTvUvIndex'", TextView.class);
        target.mTvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'mTvHumidity'", TextView.class);
        target.mTvDewPoint = Utils.findRequiredViewAsType(source, R.id.tvDewPoint, "field 'mTvDewPoint'", TextView.class);
        target.mTvVisibility = Utils.findRequiredViewAsType(source, R.id.tvVisibility, "field 'mTvVisibility'", TextView.class);
        target.mTvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'mTvPressure'", TextView.class);
        target.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'mTvSummary'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
        target.mTvTextClock = Utils.findRequiredViewAsType(source, R.id.tvTextClock, "field 'mTvTextClock'", TextClock.class);
    }
}
