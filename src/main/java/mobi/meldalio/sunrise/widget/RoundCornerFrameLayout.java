/*
 * Clips all child drawing to a rounded rectangle the size of the view. The corner radius comes
 * from the first styleable attribute and defaults to 0, which gives square corners. onSizeChanged
 * rebuilds the clip path for the new size, and dispatchDraw applies it around the children.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import g8.Styleable;

public class RoundCornerFrameLayout extends FrameLayout {

    private final Path clipPath = new Path();
    private float cornerRadius = 0;

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.RoundCornerFrameLayout, 0, 0);
        try {
            cornerRadius = ta.getDimension(0, 0);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving the canvas and restoring it to that count keeps the clip from reaching any
        // drawing done after the children.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The path is reset first, so the outline for an earlier size does not stay in the clip.
        clipPath.reset();
        clipPath.addRoundRect(0, 0, w, h, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.close();
    }
}
