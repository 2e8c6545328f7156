package styleable;

import mobi.meldalio.sunrise.R;

/**
 * Styleable attribute sets read by index, kept next to R.styleable.
 */
public final class Styleables {
    /** aspectRatio (0), aspectRatioEnabled (1), dominantMeasurement (2). */
    public static final int[] ASPECT_RATIO_LINEARLAYOUT = R.styleable.AspectRatioLinearlayout;

    private Styleables() {
    }
}
