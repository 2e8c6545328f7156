package ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A loading indicator: a filled circle of the given colour and radius, with its image turning
 * round the centre while the view is shown.
 */
public class SpinnerView extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    /**
     * Degrees turned per frame; 0 stops the turning.
     */
    private int speed;
    private float angle;

    /**
     * The view is 2 * radius square and centred in a FrameLayout parent.
     */
    public SpinnerView(Context context, int color, int radius) {
        super(context);
        this.radius = radius;
        circlePaint.setColor(color);
        setScaleType(ScaleType.CENTER_INSIDE);
        setLayoutParams(new FrameLayout.LayoutParams(2 * radius, 2 * radius, Gravity.CENTER));
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(2 * radius, 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        super.onDraw(canvas);
        canvas.restore();
        if (speed != 0 && isShown()) {
            angle = (angle + speed) % 360;
            postInvalidateOnAnimation();
        }
    }
}
