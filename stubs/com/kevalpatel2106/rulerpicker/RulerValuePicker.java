/*
 * Stand-in for kevalpatel2106 RulerValuePicker (not served by Maven Central): a plain View holding a
 * value in a range [min, max], drawn as a ruler with one tick per value, its labels spread evenly
 * over the ticks, and a marker on the value. A touch (after the touch listener, if it does not
 * consume it) picks the value under the finger.
 */
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RulerValuePicker extends View {

    private final float density;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int minValue = 0;
    private int maxValue = 100;
    private int currentValue = 0;
    private List<String> texts = new ArrayList<>();
    private RulerValuePickerListener valuePickerListener;
    private OnTouchListener scrollTouchListener;
    private Runnable pendingScroll;

    public RulerValuePicker(Context context) {
        this(context, null);
    }

    public RulerValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        markerPaint.setColor(Color.RED);
        markerPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setMinMaxValue(int min, int max) {
        minValue = min;
        maxValue = Math.max(min, max);
        currentValue = Math.max(minValue, Math.min(maxValue, currentValue));
        invalidate();
    }

    public void setTexts(List<String> texts) {
        this.texts = new ArrayList<>(texts);
        invalidate();
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        valuePickerListener = listener;
    }

    /**
     * Touches go to this listener first; when it returns true the ruler does not handle them.
     */
    public void setHorizontalScrollViewOntouch(OnTouchListener listener) {
        scrollTouchListener = listener;
    }

    /**
     * Moves the marker to the value once the duration has passed, then tells the listener. A later
     * call replaces a pending one.
     */
    public void scrollToValue(final int value, int duration, final ScrollEndListener listener) {
        if (pendingScroll != null) {
            removeCallbacks(pendingScroll);
        }
        pendingScroll = new Runnable() {
            @Override
            public void run() {
                pendingScroll = null;
                currentValue = Math.max(minValue, Math.min(maxValue, value));
                invalidate();
                if (listener != null) {
                    listener.onScrollEnd();
                }
            }
        };
        postDelayed(pendingScroll, duration);
    }

    private float slotWidth() {
        int count = maxValue - minValue + 1;
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
    }

    private float xOf(int value) {
        return getPaddingLeft() + (value - minValue + 0.5f) * slotWidth();
    }

    private int valueAt(float x) {
        float slot = slotWidth();
        int value = slot > 0 ? minValue + (int) Math.floor((x - getPaddingLeft()) / slot) : currentValue;
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = maxValue - minValue + 1;
        int labelStep = texts.isEmpty() ? 0 : (count + texts.size() - 1) / texts.size();
        float top = getPaddingTop();
        float tick = 8 * density;
        for (int value = minValue; value <= maxValue; value++) {
            boolean labelled = labelStep > 0 && (value - minValue) % labelStep == 0
                    && (value - minValue) / labelStep < texts.size();
            float x = xOf(value);
            canvas.drawLine(x, top, x, top + (labelled ? 2 * tick : tick), tickPaint);
            if (labelled) {
                canvas.drawText(texts.get((value - minValue) / labelStep), x, top + 2 * tick + textPaint.getTextSize(), textPaint);
            }
        }
        float markerX = xOf(currentValue);
        canvas.drawLine(markerX, top, markerX, top + 3 * tick, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollTouchListener != null && scrollTouchListener.onTouch(this, event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int value = valueAt(event.getX());
                if (value != currentValue) {
                    currentValue = value;
                    invalidate();
                    if (valuePickerListener != null) {
                        valuePickerListener.onIntermediateValueChange(value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (valuePickerListener != null) {
                    valuePickerListener.onValueChange(currentValue);
                }
                return true;
            default:
                return true;
        }
    }
}
