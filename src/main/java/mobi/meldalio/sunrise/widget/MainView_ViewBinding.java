/*
 * Binds MainView's fields to their views after the parent binding. mViewCurrently is taken as a
 * plain view, and every other field is looked up and cast to its declared type, including the
 * DailyView graph. A missing or wrongly typed view fails at bind time with the quoted field name.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class MainView_ViewBinding extends BaseView_ViewBinding {

    public MainView_ViewBinding(MainView target, View source) {
        super(target, source);
        target.mViewCurrently = Utils.findRequiredView(source, R.id.viewCurrently, "field 'mViewCurrently'");
        target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tvTemp, "field 'mTvTemp'", TextView.class);
        target.mTvCondition = Utils.findRequiredViewAsType(source, R.id.tvCondition, "field 'mTvCondition'", TextView.class);
        target.mTvTempCharacter = Utils.findRequiredViewAsType(source, R.id.tvTempCharacter, "field 'mTvTempCharacter'", TextView.class);
        target.mDailyView = Utils.findRequiredViewAsType(source, R.id.viewDaily, "field 'mDailyView'", DailyView.class);
        target.mTvAlert = Utils.findRequiredViewAsType(source, R.id.tvAlert, "field 'mTvAlert'", TextView.class);
        target.mTvAQI = Utils.findRequiredViewAsType(source, R.id.tvAQI, "field 'mTvAQI'", TextView.class);
    }
}
