/*
 * A square custom View that paints the current moon phase. setCalendar builds a
 * MoonPhaseCalculator, looks up the phase name and invalidates the view. onDraw stores the canvas
 * and calls drawMoon, which paints a glowing disc, masks or relights half of it with an oval, then
 * outlines it. The calculator's phase runs from -100 to 100: positive means waxing and negative
 * means waning, as getPhaseNameRes reads it. Nothing is drawn, and getMoonPhase cannot be used,
 * until setCalendar has run.
 */
package mobi.meldalio.sunrise.widget.moon;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import mobi.meldalio.sunrise.R;

import astronomy.MoonPhaseCalculator;

public class Moon extends View {

    /**
     * Valid only during onDraw; drawMoon draws onto it.
     */
    private Canvas canvas;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Null until setCalendar runs, which makes drawMoon return early.
     */
    private MoonPhaseCalculator moonData;
    private String phaseName;
    private String[] phaseNames;
    private int moonColor = Color.TRANSPARENT;
    private int shadowColor = Color.TRANSPARENT;

    public Moon(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadPhaseNames();
    }

    private void drawMoon() {
        int width = getWidth();
        int height = getHeight();

        if (moonData == null) {
            return;
        }
        // Scales the phase to the range -1 to 1; for example, 75 becomes 0.75.
        double moon_phase = moonData.getPhase() / 100.0;

        Paint moonLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        moonLine.setStyle(Paint.Style.STROKE);
        moonLine.setColor(moonColor);
        moonLine.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.moon_stroke));
        Paint moonGlow = new Paint(Paint.ANTI_ALIAS_FLAG);
        moonGlow.setColor(moonColor);
        moonGlow.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));
        // width / 2 is integer division before the float conversion, so an odd width of 101 gives
        // cx = 50.
        float cx = width / 2;
        float cy = height / 2;
        // Keeps the disc 5% inside the smaller half-dimension, so the stroke stays within the
        // view.
        float radius = (float) (Math.min(cx, cy) * 0.95);
        // At phase exactly 0 no glow is drawn; the last branch below still runs for 0 and paints
        // only shadow.
        if (moon_phase != 0)
            canvas.drawCircle(cx, cy, radius, moonGlow);

        // Waxing
        if (moon_phase > 0) {
            if (moon_phase <= 0.5) {
                Paint xferPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                xferPaint1.setColor(shadowColor);
                // SRC_OUT keeps the source only where the destination is transparent, so this
                // paint erases the glow where it overlaps it and shows shadowColor elsewhere.
                xferPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                xferPaint1.setAntiAlias(true);

                // 1. draw a square on left
                float top = cy - radius - 8;
                // Pads the shape 8 px above and below the disc, so the blurred rim is covered as
                // well.
                float bottom = cy + radius + 8;
                canvas.drawRect(0, top, cx, bottom, xferPaint1);

                // 2. draw oval
                RectF bounds = new RectF();
                double v = (2 * radius * moon_phase);
                // The oval narrows as the phase grows. With r=100 and p=0.25 it spans cx-50 to
                // cx+50. At p=0.5 it has zero width, leaving only the left half shadowed.
                bounds.set((float) (cx - radius + v), top, (float) (cx + radius - v), bottom);
                canvas.drawOval(bounds, xferPaint1);
            } else {
                // Phase above 0.5: after shadowing the left half, a lit oval is drawn back over
                // it.
                Paint xferPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                xferPaint1.setColor(shadowColor);
                xferPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                xferPaint1.setAntiAlias(true);

                Paint moonPaint = new Paint();
                moonPaint.setColor(moonColor);
                moonPaint.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));

                // 1. draw a square on left
                float top = cy - radius;
                float bottom = cy + radius;
                canvas.drawRect(0, top - 8, cx, bottom + 8, xferPaint1);

                // 2. draw oval
                RectF bounds = new RectF();
                double v = (2 * radius * moon_phase);
                // Left and right are the reverse of the branch above. With r=100 and p=0.75 it
                // spans cx-50 to cx+50, and at p=1 it covers the full disc.
                bounds.set((float) (cx + radius - v), top, (float) (cx - radius + v), bottom);
                canvas.drawOval(bounds, moonPaint);
            }
        } else if (moon_phase < -0.5) {
            Paint xferPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            xferPaint1.setColor(shadowColor);
            xferPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            xferPaint1.setAntiAlias(true);

            Paint moonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            moonPaint.setColor(moonColor);
            moonPaint.setMaskFilter(new BlurMaskFilter(1f, BlurMaskFilter.Blur.NORMAL));

            // 1. draw a square on right
            float top = cy - radius;
            float bottom = cy + radius;
            canvas.drawRect(cx, top - 8, width, bottom + 8, xferPaint1);

            RectF bounds = new RectF();
            // With r=100 and p=-0.75 this is 150, so the oval spans cx-50 to cx+50.
            double moon_phase1 = Math.abs(moon_phase) * (2 * radius);
            bounds.set((float) (cx + radius - moon_phase1), top, (float) (cx - radius + Math.abs(moon_phase) * (2 * radius)), bottom);
            // 2. draw oval
            canvas.drawOval(bounds, moonPaint);
        } else {
            // Covers phases from -0.5 up to 0, including 0: the right half is shadowed and a
            // shrinking shadow oval is drawn.
            Paint xferPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            xferPaint1.setColor(shadowColor);
            xferPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            xferPaint1.setAntiAlias(true);

            // 1. draw a square on right
            float top = cy - radius - 8;
            float bottom = cy + radius + 8;
            canvas.drawRect(cx, top, width, bottom, xferPaint1);

            // 2. draw oval
            RectF bounds = new RectF();
            double moon_phase1 = Math.abs(moon_phase) * (2 * radius);
            // With p=-0.25 and r=100 the oval spans cx-50 to cx+50; at -0.5 it collapses to zero
            // width.
            bounds.set((float) (cx - radius + Math.abs(moon_phase) * (2 * radius)), top, (float) (cx + radius - moon_phase1), bottom);
            canvas.drawOval(bounds, xferPaint1);
        }
        // The outline is drawn last, so it stays visible over the shadow shapes.
        canvas.drawCircle(cx, cy, radius, moonLine);
    }

    private void loadPhaseNames() {
        // The phase index from the calculator is later used as an index into this array, so the
        // array needs an entry for every index.
        phaseNames = getResources().getStringArray(R.array.moon);
    }

    public int getMoonColor() {
        return moonColor;
    }

    public double getMoonPhase() {
        return moonData.getPhase();
    }

    /**
     * Chooses the name from the raw phase. Within ±1 is new; ±99 or beyond is full; a magnitude
     * under 49 is a crescent; 49 to 50 is a quarter; anything else is gibbous. For example, -30
     * gives waning crescent and 50.5 gives waxing gibbous.
     */
    public int getPhaseNameRes() {
        double moon_phase = getMoonPhase();
        if (-1 <= moon_phase && moon_phase <= 1) {
            return R.string.moon_new_moon;
        } else if (moon_phase <= -99 || moon_phase >= 99) {
            return R.string.moon_full;
        } else {
            // A negative sign means waning; the magnitude then follows the same thresholds as
            // waxing.
            if (moon_phase < 0) {
                moon_phase = Math.abs(moon_phase);
                if (moon_phase < 49) {
                    return R.string.moon_waning_crescent;
                } else if (49 <= moon_phase && moon_phase <= 50) {
                    return R.string.moon_last_quarter;
                } else {
                    return R.string.moon_waning_gibbous;
                }
            } else {
                if (moon_phase < 49) {
                    return R.string.moon_waxing_crescent;
                } else if (49 <= moon_phase && moon_phase <= 50) {
                    return R.string.moon_first_quarter;
                } else {
                    return R.string.moon_waxing_gibbous;
                }
            }
        }
    }

    public String getPhaseString() {
        return phaseName;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Keeps the canvas so drawMoon can use it without taking a parameter.
        this.canvas = canvas;
        drawMoon();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Uses the smaller measured side for both dimensions; for example, 300x200 becomes
        // 200x200.
        if (width > height) width = height;
        setMeasuredDimension(width, width);
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        // The calculator is rebuilt on each call, so the drawing and the name always follow the
        // latest calendar.
        moonData = new MoonPhaseCalculator(this.calendar);
        // Throws ArrayIndexOutOfBoundsException if the index is outside the loaded name array.
        phaseName = phaseNames[moonData.getPhaseIndex()];
        invalidate();
    }

    public void setMoonColor(int moonColor) {
        this.moonColor = moonColor;
        invalidate();
    }
}
