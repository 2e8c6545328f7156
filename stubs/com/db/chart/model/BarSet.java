/*
 * Stand-in for williamchart (com.db.chart, not served by Maven Central): a data set drawn as bars in
 * its colour.
 */
package com.db.chart.model;

public class BarSet extends ChartSet {

    public BarSet(String[] labels, float[] values) {
        super(labels, values);
    }
}
