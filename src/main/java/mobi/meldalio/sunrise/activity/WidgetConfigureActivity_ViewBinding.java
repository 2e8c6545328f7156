/*
 * Adds the three permission-tip views of WidgetConfigureActivity on top of the cities screen's
 * bindings. Each lookup is required and fails with the quoted field description if the id is
 * missing.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class WidgetConfigureActivity_ViewBinding extends CitiesActivity_ViewBinding {
  public WidgetConfigureActivity_ViewBinding(WidgetConfigureActivity target, View source) {
    super(target, source);

    target.mViewTips = Utils.findRequiredView(source, R.id.viewTips, "field 'mViewTips'");
    target.mTvLocationPermission = Utils.findRequiredViewAsType(source, R.id.tvLocationPermission, "field 'mTvLocationPermission'", TextView.class);
    target.mTvTurnOnLocation = Utils.findRequiredViewAsType(source, R.id.tvTurnOnLocation, "field 'mTvTurnOnLocation'", TextView.class);
  }
}
