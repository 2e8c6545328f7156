package mobi.meldalio.sunrise.widget;

import android.view.View;
import android.widget.TextView;

import binding.ViewBindingUtils;

import mobi.meldalio.sunrise.R;

public class AirQualityView_ViewBinding extends BaseView_ViewBinding {
  public AirQualityView_ViewBinding(AirQualityView view, View source) {
    super(view, source);

    view.mAqiView = ViewBindingUtils.findRequiredViewAs(source, R.id.w_aqi_view, "field 'mAqiView'", AqiView.class);
    view.mTvPM25 = ViewBindingUtils.findRequiredViewAs(source, R.id.tvPM25, "field 'mTvPM25'", TextView.class);
    view.mTvPM10 = ViewBindingUtils.findRequiredViewAs(source, R.id.tvPM10, "field 'mTvPM10'", TextView.class);
    view.mTvSO2 = ViewBindingUtils.findRequiredViewAs(source, R.id.tvSO2, "field 'mTvSO2'", TextView.class);
    view.mTvNO2 = ViewBindingUtils.findRequiredViewAs(source, R.id.tvNO2, "field 'mTvNO2'", TextView.class);
    view.mTvCO = ViewBindingUtils.findRequiredViewAs(source, R.id.tvCO, "field 'mTvCO'", TextView.class);
    view.mTvTile = ViewBindingUtils.findRequiredViewAs(source, R.id.tvTitle, "field 'mTvTile'", TextView.class);
    view.mTvSummary = ViewBindingUtils.findRequiredViewAs(source, R.id.tvSummary, "field 'mTvSummary'", TextView.class);
  }
}
