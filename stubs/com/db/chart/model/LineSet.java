/*
 * Stand-in for williamchart (com.db.chart, not served by Maven Central): a data set drawn as a line
 * in its colour and thickness, straight or smooth, with the area beneath filled by a vertical
 * gradient and dots on the points when those are set.
 */
package com.db.chart.model;

public class LineSet extends ChartSet {

    private float thickness = 1f;
    private boolean smooth;
    private boolean hasDots;
    private int dotsColor;
    private int[] gradientColors;
    private float[] gradientPositions;

    public LineSet(String[] labels, float[] values) {
        super(labels, values);
    }

    public LineSet setDotsColor(int color) {
        hasDots = true;
        dotsColor = color;
        return this;
    }

    /**
     * Colours from the top of the chart to its bottom, at the given fractions (evenly spread when
     * null).
     */
    public LineSet setGradientFill(int[] colors, float[] positions) {
        gradientColors = colors.clone();
        gradientPositions = positions != null ? positions.clone() : null;
        return this;
    }

    public LineSet setSmooth(boolean smooth) {
        this.smooth = smooth;
        return this;
    }

    public LineSet setThickness(float thickness) {
        this.thickness = thickness;
        return this;
    }

    public float getThickness() {
        return thickness;
    }

    public boolean isSmooth() {
        return smooth;
    }

    public boolean hasDots() {
        return hasDots;
    }

    public int getDotsColor() {
        return dotsColor;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }
}
