/*
 * A LinearLayout that, when enabled, forces its measured size to a fixed ratio by deriving one
 * side from the other after normal measurement. The ratio, the on/off switch and which side leads
 * are read from XML attributes at construction. They can be changed later through setters, which
 * request a new layout when the change can affect the size.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import styleable.Styleables;

public class AspectRatioLinearlayout extends LinearLayout {

    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;

    private float aspectRatio;
    private boolean aspectRatioEnabled;
    private int dominantMeasurement;

    public AspectRatioLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by indexes 0, 1 and 2 of Styleables.ASPECT_RATIO_LINEARLAYOUT. The
        // defaults are ratio 1, disabled, and width leading.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ASPECT_RATIO_LINEARLAYOUT);
        aspectRatio = a.getFloat(0, 1f);
        aspectRatioEnabled = a.getBoolean(1, false);
        dominantMeasurement = a.getInt(2, WIDTH);

        a.recycle();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured by super.onMeasure with the original specs; only this layout's own
        // size is replaced afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!aspectRatioEnabled) {
            return;
        }

        int newWidth;
        int newHeight;
        // The ratio always multiplies the leading side. With width leading, width 300 at 0.5 gives
        // height 150; with height leading, height 200 at 1.5 gives width 300. The int cast drops
        // fractions.
        switch (dominantMeasurement) {
            case WIDTH:
                newWidth = getMeasuredWidth();
                newHeight = (int) (newWidth * aspectRatio);
                break;

            case HEIGHT:
                newHeight = getMeasuredHeight();
                newWidth = (int) (newHeight * aspectRatio);
                break;

            default:
                // Reached only if the XML attribute held a value other than 0 or 1, since the
                // setter rejects any other value.
                throw new IllegalStateException("Unknown measurement with ID " + dominantMeasurement);
        }

        setMeasuredDimension(newWidth, newHeight);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // While the ratio is off, the size does not depend on it, so no layout pass is requested.
        if (aspectRatioEnabled) {
            requestLayout();
        }
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    public void setDominantMeasurement(int dominantMeasurement) {
        if (dominantMeasurement != WIDTH && dominantMeasurement != HEIGHT) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }

        this.dominantMeasurement = dominantMeasurement;
        requestLayout();
    }

}
