package mobi.meldalio.sunrise.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import e1.b_2;
import e1.c_2;

import mobi.meldalio.sunrise.R;

/**
 * Binds the pager, button and skip link from the layout. Clicks go to onButtonClick and
 * onIgnoreClick.
 */
public class SetupActivity_ViewBinding extends BaseActivity_ViewBinding {
  public SetupActivity_ViewBinding(SetupActivity target, View source) {
    super(target, source);

    target.mViewPager = c_2.d(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The same view is stored as the field and given the click listener.
    view = c_2.c(source, R.id.btn, "field 'mBtn' and method 'onButtonClick'");
    target.mBtn = c_2.a(view, R.id.btn, "field 'mBtn'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onButtonClick();
      }
    });
    view = c_2.c(source, R.id.tvIgnore, "field 'mTvIgnore' and method 'onIgnoreClick'");
    target.mTvIgnore = c_2.a(view, R.id.tvIgnore, "field 'mTvIgnore'", TextView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View p0) {
        target.onIgnoreClick();
      }
    });
  }
}
