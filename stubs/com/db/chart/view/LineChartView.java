/*
 * Stand-in for williamchart (com.db.chart, not served by Maven Central): a chart that draws each
 * line set through the centres of its points' slots (straight segments, or curves when smooth),
 * with its gradient fill beneath and its dots when set.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.db.chart.model.ChartSet;
import com.db.chart.model.LineSet;

import java.util.List;

public class LineChartView extends ChartView {

    private final float dotRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 3 * context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDrawData(Canvas canvas, List<ChartSet> data) {
        for (ChartSet chartSet : data) {
            if (!(chartSet instanceof LineSet) || chartSet.size() == 0) {
                continue;
            }
            LineSet set = (LineSet) chartSet;
            int count = set.size();
            Path line = new Path();
            line.moveTo(xOf(0, count), yOf(set.getValue(0)));
            for (int i = 1; i < count; i++) {
                float x = xOf(i, count);
                float y = yOf(set.getValue(i));
                if (set.isSmooth()) {
                    float midX = (xOf(i - 1, count) + x) / 2;
                    // Each segment bends with flat tangents at its two points, where the library's
                    // smooth path takes its control points from the neighbouring points.
                    line.cubicTo(midX, yOf(set.getValue(i - 1)), midX, y, x, y);
                } else {
                    line.lineTo(x, y);
                }
            }

            if (set.getGradientColors() != null) {
                Path fill = new Path(line);
                fill.lineTo(xOf(count - 1, count), getAreaBottom());
                fill.lineTo(xOf(0, count), getAreaBottom());
                fill.close();
                fillPaint.setShader(new LinearGradient(0, getAreaTop(), 0, getAreaBottom(),
                        set.getGradientColors(), set.getGradientPositions(), Shader.TileMode.CLAMP));
                canvas.drawPath(fill, fillPaint);
            }

            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getThickness());
            canvas.drawPath(line, linePaint);

            if (set.hasDots()) {
                dotPaint.setColor(set.getDotsColor());
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(xOf(i, count), yOf(set.getValue(i)), dotRadius, dotPaint);
                }
            }
        }
    }
}
