/*
 * Draws an air-quality gauge: a 240-degree arc filled in proportion to the AQI over 500 (capped at
 * 500), a needle, a centre dot, the rounded AQI value and an "AQI" label. All sizes come from u, a
 * tenth of the view height, so the drawing scales with height only. setData stores the reading and
 * invalidates, and onDraw does all the work on each pass.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import airquality.AirQualityInfo;

public class AqiView extends View {

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private AirQualityInfo data;

    private RectF arcBounds = new RectF();

    public AqiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scale = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        isInEditMode();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        // With zero width or height nothing is drawn. With no data the paint is set up and the
        // method returns without drawing.
        if (width > 0 && height > 0) {
            float u = height / 10f;
            if (data == null) {
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(1.25f * u);
                textPaint.setColor(0xAAFFFFFF);
                return;
            }

            // Stays -1 if reading the AQI throws. Then the track arc starts at -450 degrees and
            // sweeps 480, a full ring, and everything in the branch guarded by >= 0 is skipped.
            float aqiPosInGauge = -1;
            try {
                // For example, AQI 125 gives 0.25, and AQI 650 is capped at 1.
                aqiPosInGauge = (float) data.getAqi() / 500f;
                aqiPosInGauge = Math.min(aqiPosInGauge, 1f);
            } catch (Exception e) {
                e.printStackTrace();
            }

            float gaugeWidth = u * 4;
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(u * 1f);
            textPaint.setColor(0x55FFFFFF);

            // The box is centred on the origin because the canvas is translated to the view centre
            // below. A radius of 4u with a stroke width of u puts the ring's outer edge at 4.5u,
            // inside the half-height of 5u.
            arcBounds.set(-gaugeWidth, -gaugeWidth, gaugeWidth, gaugeWidth);

            int count = canvas.save();

            canvas.translate(width / 2, height / 2);
            // Angles run clockwise from 3 o'clock, so the gauge goes from -210 at lower left, over
            // the top, to +30 at lower right. This call draws the unfilled rest, from the AQI
            // point to the end; for 0.25 it starts at -150 and sweeps 180.
            canvas.drawArc(arcBounds, -210 + aqiPosInGauge * 240, (1f - aqiPosInGauge) * 240, false, textPaint);

            if (aqiPosInGauge >= 0) {
                textPaint.setColor(0x99FFFFFF);
                canvas.drawArc(arcBounds, -210, aqiPosInGauge * 240, false, textPaint);
                textPaint.setColor(0xFFFFFFFF);
                textPaint.setStrokeWidth(u / 8f);
                canvas.drawCircle(0f, 0f, u / 3f, textPaint);

                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setTextSize(1.5f * u);
                textPaint.setColor(0xFFFFFFFF);
                try {
                    canvas.drawText(Math.round(data.getAqi()) + "", 0, 3f * u, textPaint);
                } catch (Exception e) {
                    //ignore
                }
                textPaint.setTextSize(1f * u);
                textPaint.setColor(0x88FFFFFF);
                try {
                    canvas.drawText("AQI", 0, 4.25f * u, textPaint);
                } catch (Exception e) {
                    //ignore
                }

                // Rotating by the AQI angle minus 180 and drawing along negative x points the
                // needle at the end of the filled arc. For 0.25 the rotation is -330, so the
                // needle points at -150 degrees.
                canvas.rotate(-210 + aqiPosInGauge * 240 - 180);

                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(0xFFFFFFFF);

                canvas.drawLine(-u/3, 0, -u * 4.5f, 0, textPaint);
            }
            // Restoring to the saved count undoes both the translate and the rotate before the
            // next draw.
            canvas.restoreToCount(count);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setData(AirQualityInfo data) {
        this.data = data;
        invalidate();
    }
}
