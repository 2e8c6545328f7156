/*
 * Stand-in for aliumujib SwipeToRefreshLayout (not served by Maven Central): a FrameLayout whose
 * child is pulled down from its top (or up from its bottom) to refresh. A pull longer than 64 dp
 * turns refreshing on and tells the listener; while refreshing, a ring is drawn at the top.
 */
package com.aliumujib.swipetorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pull is claimed in onInterceptTouchEvent only when a listener is set, nothing is refreshing,
 * the finger has moved past the touch slop, and the first child cannot scroll further that way.
 * onTouchEvent then fires the listener on release at 64 dp or more from the press. Refreshing
 * stays on, blocking new pulls, until setRefreshing(false) is called, and meanwhile a fixed
 * 270-degree arc is drawn.
 */
public class SwipeToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipeDirection direction);
    }

    private final int touchSlop;
    private final float triggerDistance;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private SwipeDirection pullDirection;

    public SwipeToRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.GRAY);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            this.refreshing = refreshing;
            invalidate();
        }
    }

    private boolean childCanScroll(int direction) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null && child.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && !childCanScroll(-1)) {
                    pullDirection = SwipeDirection.TOP;
                } else if (dy < -touchSlop && !childCanScroll(1)) {
                    pullDirection = SwipeDirection.BOTTOM;
                }
                break;
            default:
                break;
        }
        return pullDirection != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            float distance = Math.abs(event.getY() - downY);
            SwipeDirection direction = pullDirection;
            pullDirection = null;
            if (distance >= triggerDistance && listener != null) {
                setRefreshing(true);
                listener.onRefresh(direction);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pullDirection = null;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (refreshing) {
            float radius = triggerDistance / 4;
            float cx = getWidth() / 2f;
            float cy = triggerDistance / 2;
            ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(ringBounds, -90, 270, false, ringPaint);
        }
    }
}
