package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * A block of the weather page. Its children come from the layout; they are bound once inflated.
 */
public abstract class BaseView extends LinearLayout {
    protected Context context;
    protected Resources resources;
    /** The heading and the body, where the block's layout has them (null otherwise). */
    protected TextView mTvGroupTitle;
    protected View container;

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.resources = context.getResources();
    }

    /** The block's heading, or null for none. */
    public abstract String getGroupTitle();

    /** Whether the block draws a chart. */
    protected boolean isChartEnabled() {
        return true;
    }

    /** Loads the block's content again; blocks that load their own content override it. */
    public void refreshContent() {
    }

    /** Releases what the block holds once its page is gone; blocks holding resources override it. */
    public void onDestroy() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        if (mTvGroupTitle != null) {
            mTvGroupTitle.setText(getGroupTitle());
        }
    }
}
