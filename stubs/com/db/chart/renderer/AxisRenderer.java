/*
 * Stand-in for williamchart (com.db.chart, not served by Maven Central): how a chart's value axis
 * labels look: the step between labelled values, the text colour and alignment, and either a
 * suffix or a formatter that turns each label (its position from the bottom and its value as text)
 * into the text shown.
 */
package com.db.chart.renderer;

import android.graphics.Paint;

public class AxisRenderer {

    public interface LabelFormatter {
        String format(int position, String label);
    }

    private int step;
    private String labelsSuffix = "";
    private LabelFormatter labelFormatter;
    private Paint.Align textAlign = Paint.Align.RIGHT;
    private boolean hasTextColor;
    private int textColor;

    public void setStep(int step) {
        this.step = step;
    }

    public void setLabelsSuffix(String suffix) {
        labelsSuffix = suffix != null ? suffix : "";
    }

    public void setLabelFormatter(LabelFormatter formatter) {
        labelFormatter = formatter;
    }

    public void setTextAlign(Paint.Align align) {
        textAlign = align;
    }

    public void setTextColor(int color) {
        hasTextColor = true;
        textColor = color;
    }

    /**
     * The step that was set, or about a quarter of the range when none was.
     */
    public int getStep(int min, int max) {
        if (step > 0) {
            return step;
        }
        return Math.max(1, (max - min + 3) / 4);
    }

    public String getLabelText(int position, int value) {
        String text = String.valueOf(value);
        if (labelFormatter != null) {
            return labelFormatter.format(position, text);
        }
        return text + labelsSuffix;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public int getTextColor(int fallback) {
        return hasTextColor ? textColor : fallback;
    }
}
