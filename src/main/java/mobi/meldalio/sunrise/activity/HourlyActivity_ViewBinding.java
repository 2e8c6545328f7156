/*
 * Binds HourlyActivity's views: the ViewPager is required and throws if absent, while the loading
 * view uses plain findViewById and may stay null, which is why HourlyActivity checks it before
 * use.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class HourlyActivity_ViewBinding extends BaseActivity_ViewBinding {

    public HourlyActivity_ViewBinding(HourlyActivity target, View source) {
        super(target, source);

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);

        target.mLoadingView = source.findViewById(R.id.loadingView);
    }
}
