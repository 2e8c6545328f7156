/*
 * Stand-in for williamchart (com.db.chart, not served by Maven Central): one data set, a label and a
 * value per point, and its colour.
 */
package com.db.chart.model;

import android.graphics.Color;

public abstract class ChartSet {

    private final String[] labels;
    private final float[] values;
    private int color = Color.BLACK;

    protected ChartSet(String[] labels, float[] values) {
        this.labels = labels.clone();
        this.values = values.clone();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int size() {
        return values.length;
    }

    public String getLabel(int index) {
        return labels[index];
    }

    public float getValue(int index) {
        return values[index];
    }

    public int getColor() {
        return color;
    }
}
