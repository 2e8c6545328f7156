/*
 * Stand-in for williamchart (com.db.chart, not served by Maven Central): a plain View that keeps the
 * data sets given to it and, once show() is called, draws the value labels on the left, the point
 * labels underneath, the axes asked for and the data (by the subclass) between them.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.model.ChartSet;
import com.db.chart.renderer.AxisRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends View {

    private final ArrayList<ChartSet> data = new ArrayList<>();
    private final AxisRenderer yRndr = new AxisRenderer();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float labelsSpacing;
    private boolean hasBorderValues;
    private int minValue;
    private int maxValue;
    private boolean xAxis = true;
    private boolean yAxis = true;
    private boolean shown;
    private float areaLeft;
    private float areaTop;
    private float areaRight;
    private float areaBottom;
    private float areaMin;
    private float areaMax;

    public ChartView(Context context, AttributeSet attrs) {
        // Only the View itself takes the XML attributes; the library also reads its chart styling
        // from them.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(12 * density);
        labelsSpacing = 4 * density;
    }

    /**
     * Drops the data and hides the chart until show() is called again.
     */
    public void reset() {
        data.clear();
        shown = false;
        invalidate();
    }

    public void addData(ChartSet set) {
        // There is no check here; the library's addData throws when a set's size differs from that
        // of the first set.
        data.add(set);
    }

    public ChartView setAxisLabelsSpacing(float spacing) {
        labelsSpacing = spacing;
        return this;
    }

    public ChartView setLabelsColor(int color) {
        labelPaint.setColor(color);
        return this;
    }

    public ChartView setFontSize(int size) {
        labelPaint.setTextSize(size);
        return this;
    }

    public ChartView setAxisColor(int color) {
        axisPaint.setColor(color);
        return this;
    }

    public ChartView setAxisThickness(float thickness) {
        axisPaint.setStrokeWidth(thickness);
        return this;
    }

    /**
     * The value range of the chart; values outside it are drawn at its edge.
     */
    public ChartView setAxisBorderValues(int min, int max) {
        hasBorderValues = true;
        minValue = min;
        maxValue = max;
        return this;
    }

    public ChartView setXAxis(boolean show) {
        xAxis = show;
        return this;
    }

    public ChartView setYAxis(boolean show) {
        yAxis = show;
        return this;
    }

    public void show() {
        shown = true;
        invalidate();
    }

    public AxisRenderer getyRndr() {
        return yRndr;
    }

    protected abstract void onDrawData(Canvas canvas, List<ChartSet> data);

    protected float getAreaTop() {
        return areaTop;
    }

    protected float getAreaBottom() {
        return areaBottom;
    }

    /**
     * The slot width of each of count points across the data area.
     */
    protected float slotWidth(int count) {
        return count > 0 ? (areaRight - areaLeft) / count : 0;
    }

    /**
     * The centre of point index's slot.
     */
    protected float xOf(int index, int count) {
        return areaLeft + (index + 0.5f) * slotWidth(count);
    }

    protected float yOf(float value) {
        float clamped = Math.max(areaMin, Math.min(areaMax, value));
        if (areaMax == areaMin) {
            return areaBottom;
        }
        return areaBottom - (clamped - areaMin) / (areaMax - areaMin) * (areaBottom - areaTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shown || data.isEmpty()) {
            return;
        }
        int min = minValue;
        int max = maxValue;
        if (!hasBorderValues) {
            float low = Float.MAX_VALUE;
            float high = -Float.MAX_VALUE;
            for (ChartSet set : data) {
                for (int i = 0; i < set.size(); i++) {
                    low = Math.min(low, set.getValue(i));
                    high = Math.max(high, set.getValue(i));
                }
            }
            min = low == Float.MAX_VALUE ? 0 : (int) Math.floor(low);
            max = high == -Float.MAX_VALUE ? 0 : (int) Math.ceil(high);
        }
        areaMin = min;
        areaMax = max;

        // Value labels: min, min + step, ... up to max.
        int step = yRndr.getStep(min, max);
        ArrayList<String> yLabels = new ArrayList<>();
        ArrayList<Integer> yValues = new ArrayList<>();
        for (int value = min, position = 0; value <= max; value += step, position++) {
            yLabels.add(yRndr.getLabelText(position, value));
            yValues.add(value);
        }
        float labelWidth = 0;
        for (String label : yLabels) {
            labelWidth = Math.max(labelWidth, labelPaint.measureText(label));
        }
        float textSize = labelPaint.getTextSize();
        areaLeft = getPaddingLeft() + labelWidth + labelsSpacing;
        areaRight = getWidth() - getPaddingRight();
        areaTop = getPaddingTop() + textSize / 2;
        areaBottom = getHeight() - getPaddingBottom() - textSize - labelsSpacing;

        Paint yPaint = new Paint(labelPaint);
        yPaint.setColor(yRndr.getTextColor(labelPaint.getColor()));
        Paint.Align align = yRndr.getTextAlign();
        yPaint.setTextAlign(align);
        float yLabelX = align == Paint.Align.LEFT ? getPaddingLeft()
                : align == Paint.Align.RIGHT ? areaLeft - labelsSpacing
                : getPaddingLeft() + labelWidth / 2;
        for (int i = 0; i < yLabels.size(); i++) {
            canvas.drawText(yLabels.get(i), yLabelX, yOf(yValues.get(i)) + textSize / 3, yPaint);
        }

        // Point labels of the first set under the data area.
        ChartSet first = data.get(0);
        Paint xPaint = new Paint(labelPaint);
        xPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < first.size(); i++) {
            String label = first.getLabel(i);
            if (label != null && !label.isEmpty()) {
                canvas.drawText(label, xOf(i, first.size()), areaBottom + labelsSpacing + textSize, xPaint);
            }
        }

        if (xAxis) {
            canvas.drawLine(areaLeft, areaBottom, areaRight, areaBottom, axisPaint);
        }
        if (yAxis) {
            canvas.drawLine(areaLeft, areaTop, areaLeft, areaBottom, axisPaint);
        }

        onDrawData(canvas, data);
    }
}
