/*
 * Fills AirQualityView's bound fields by looking up each id in source and casting the view to the
 * field's type, after super has run the base binding. ButterKnife's findRequiredViewAsType throws
 * if a view is missing or has another type, and names the field in its message. So a layout that
 * drops one of these ids fails here, when binding, rather than later.
 */
package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class AirQualityView_ViewBinding extends BaseView_ViewBinding {
  public AirQualityView_ViewBinding(AirQualityView view, View source) {
    super(view, source);

    view.mAqiView = Utils.findRequiredViewAsType(source, R.id.w_aqi_view, "field 'mAqiView'", AqiView.class);
    view.mTvPM25 = Utils.findRequiredViewAsType(source, R.id.tvPM25, "field 'mTvPM25'", TextView.class);
    view.mTvPM10 = Utils.findRequiredViewAsType(source, R.id.tvPM10, "field 'mTvPM10'", TextView.class);
    view.mTvSO2 = Utils.findRequiredViewAsType(source, R.id.tvSO2, "field 'mTvSO2'", TextView.class);
    view.mTvNO2 = Utils.findRequiredViewAsType(source, R.id.tvNO2, "field 'mTvNO2'", TextView.class);
    view.mTvCO = Utils.findRequiredViewAsType(source, R.id.tvCO, "field 'mTvCO'", TextView.class);
    view.mTvTile = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTile'", TextView.class);
    view.mTvSummary = Utils.findRequiredViewAsType(source, R.id.tvSummary, "field 'mTvSummary'", TextView.class);
  }
}
