/*
 * A ScrollView that joins ScrollSyncManager so that several of them scroll together. It registers
 * after its first global layout, so its content has a height when it is moved to the stored
 * offset. It unregisters on detach and registers again after the next layout once reattached. Each
 * change to its own scroll is broadcast to the others.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public class SynchronizedScrollView extends ScrollView implements ScrollSyncManager.ScrollListener {

    /**
     * True from a detach until the next attach, and used to decide whether to register again.
     */
    private boolean mDetached;

    public SynchronizedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLayoutListener();
    }

    private void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener());
    }

    @Override
    public void onScrollPositionChanged(int scrollY) {
        // ScrollView limits this offset to its content range. The scroll it causes is broadcast
        // again, but the echo ends there, because scrolling to the position a view already has
        // fires no further scroll change.
        scrollTo(getScrollX(), scrollY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach, once the next layout has happened.
        if (mDetached) {
            mDetached = false;
            addLayoutListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScrollSyncManager.getInstance().removeListener(this);
        mDetached = true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every scroll, whether from the user or from a sync, is forwarded with this view as the
        // source.
        ScrollSyncManager.getInstance().broadcastScroll(this, getScrollY());

    }

    private class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            // Removed at once so this view registers only once per attach.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            ScrollSyncManager.getInstance().addListener(SynchronizedScrollView.this);
        }
    }
}
