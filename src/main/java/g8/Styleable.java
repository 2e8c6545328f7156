package g8;

import mobi.meldalio.sunrise.R;

/**
 * Styleable attribute sets read by index, kept next to R.styleable.
 */
public final class Styleable {
    /** roundCornerRadius (0). */
    public static final int[] RoundCornerFrameLayout = R.styleable.RoundCornerFrameLayout;

    private Styleable() {
    }
}
