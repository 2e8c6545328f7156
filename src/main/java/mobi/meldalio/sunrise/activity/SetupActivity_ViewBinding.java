/*
 * Wires SetupActivity's pager, button and skip link, and routes their clicks to onButtonClick and
 * onIgnoreClick. Each lookup is required and fails with the quoted field description when the id
 * is missing. Both click listeners are debouncing ones that filter rapid repeat taps.
 */
package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.meldalio.sunrise.R;

public class SetupActivity_ViewBinding extends BaseActivity_ViewBinding {
  public SetupActivity_ViewBinding(SetupActivity target, View source) {
    super(target, source);

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The button view is looked up once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onButtonClick'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIgnore, "field 'mTvIgnore' and method 'onIgnoreClick'");
    target.mTvIgnore = Utils.castView(view, R.id.tvIgnore, "field 'mTvIgnore'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIgnoreClick();
      }
    });
  }
}
