/*
 * Stand-in for williamchart (com.db.chart, not served by Maven Central): a chart that draws each set
 * as bars, side by side within each point's slot, rising from zero (or from the bottom of the
 * range when zero is outside it).
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.db.chart.model.ChartSet;

import java.util.List;

public class BarChartView extends ChartView {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDrawData(Canvas canvas, List<ChartSet> data) {
        float base = yOf(0f);
        for (int s = 0; s < data.size(); s++) {
            ChartSet set = data.get(s);
            barPaint.setColor(set.getColor());
            float slot = slotWidth(set.size());
            float barWidth = slot * 0.6f / data.size();
            for (int i = 0; i < set.size(); i++) {
                float left = xOf(i, set.size()) - slot * 0.3f + s * barWidth;
                float top = yOf(set.getValue(i));
                canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), barPaint);
            }
        }
    }
}
