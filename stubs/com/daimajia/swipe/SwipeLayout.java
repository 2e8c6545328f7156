/*
 * Stand-in for daimajia SwipeLayout (not served by Maven Central): a FrameLayout whose last child
 * (the surface) is dragged sideways to uncover the children beneath it: a drag to the right
 * uncovers the first child, to the left the second (or the first when it is the only one).
 * Released past half of the uncovered child's width it stays open, else it closes; the swipe
 * listeners are told each step.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onClose(SwipeLayout layout);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onStartOpen(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    private View getSurface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /**
     * The child uncovered by the surface at this offset: the first for a positive offset, the
     * second for a negative one.
     */
    private View getUncovered(float offset) {
        int beneath = getChildCount() - 1;
        if (beneath <= 0) {
            return null;
        }
        // Sides go by child order here; the library picks each side's child by its layout gravity.
        return getChildAt(offset < 0 && beneath > 1 ? 1 : 0);
    }

    private float limit(float offset) {
        View uncovered = getUncovered(offset);
        float width = uncovered != null ? uncovered.getWidth() : 0;
        return Math.max(-width, Math.min(width, offset));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View surface = getSurface();
        if (surface == null || getChildCount() < 2) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = surface.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
        velocityTracker = VelocityTracker.obtain();
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (open) {
                listener.onStartClose(this);
            } else {
                listener.onStartOpen(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View surface = getSurface();
        if (surface == null) {
            return super.onTouchEvent(event);
        }
        if (!dragging) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
                startOffset = surface.getTranslationX();
                startDrag();
            } else {
                return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
            }
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveSurface(surface, limit(startOffset + event.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float xvel = velocityTracker.getXVelocity();
                float yvel = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                release(surface, xvel, yvel);
                break;
            default:
                break;
        }
        return true;
    }

    private void moveSurface(View surface, float offset) {
        surface.setTranslationX(offset);
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            // The top offset is always 0 because only sideways drags exist here; the library also
            // drags vertically.
            listener.onUpdate(this, (int) offset, 0);
        }
    }

    private void release(View surface, float xvel, float yvel) {
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        float offset = surface.getTranslationX();
        View uncovered = getUncovered(offset);
        // Only position decides, at half the uncovered width; the velocity just goes to listeners,
        // whereas the library's release also opens or closes on a fast fling.
        boolean stayOpen = uncovered != null && offset != 0 && Math.abs(offset) > uncovered.getWidth() / 2f;
        // The surface jumps to its end place at once, where the library animates the settle.
        moveSurface(surface, stayOpen ? limit(Math.signum(offset) * uncovered.getWidth()) : 0);
        open = stayOpen;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            if (stayOpen) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }
}
