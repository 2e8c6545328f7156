package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * A block of the weather page. Its children come from the layout; they are bound once inflated.
 */
public abstract class BaseView extends LinearLayout {
    protected Context context;
    protected Resources resources;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.resources = context.getResources();
    }

    /** The block's heading, or null for none. */
    public abstract String getGroupTitle();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
