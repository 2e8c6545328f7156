/*
 * Binds PreviewActivity's place label and animated weather view after the base bindings; a missing
 * or mistyped view throws, naming the field.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherView;

public class PreviewActivity_ViewBinding extends BaseActivity_ViewBinding {
    public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
        super(target, source);

        target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tvPlace, "field 'mTvPlace'", TextView.class);
        target.mWeatherView = Utils.findRequiredViewAsType(source, R.id.dynamicWeatherView, "field 'mWeatherView'", DynamicWeatherView.class);
    }
}
