/*
 * Looks up the two required views in the inflated layout by id and assigns them to the activity's
 * bound fields after the base class binds its own.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;

import butterknife.internal.Utils;

import mobi.meldalio.mxxedgeeffect.widget.MxxViewPager;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.dynamicweather.DynamicWeatherView;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        super(mainActivity, view);
        // Butterknife's findRequiredViewAsType throws if the id is absent or the view has another
        // type, naming the field in its message.
        mainActivity.mWeatherView = Utils.findRequiredViewAsType(view, R.id.dynamicWeatherView, "field 'mWeatherView'", DynamicWeatherView.class);
        mainActivity.mViewPager = Utils.findRequiredViewAsType(view, R.id.main_viewpager, "field 'mViewPager'", MxxViewPager.class);
    }
}
