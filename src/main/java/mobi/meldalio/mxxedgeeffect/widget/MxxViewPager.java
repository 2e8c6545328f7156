package mobi.meldalio.mxxedgeeffect.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager of place pages. It pages like ViewPager, whose members its callers use
 * (adapter, current item, page change listener).
 */
public class MxxViewPager extends ViewPager {

    public MxxViewPager(Context context) {
        super(context);
    }

    public MxxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
