package attrs;

import mobi.meldalio.sunrise.R;

/**
 * Styleable attribute sets read by index, kept next to R.styleable.
 */
public final class StyleableAttrs {
    /** fontName (0): a FontManager key. */
    public static final int[] FONT_TEXT_VIEW = R.styleable.FontTextView;

    private StyleableAttrs() {
    }
}
