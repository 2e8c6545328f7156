/*
 * A text view whose typeface is chosen from its layout attributes at construction; the lookup is a
 * static helper that other text views can call too.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import attrs.StyleableAttrs;
import app.manager.FontManager;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(this, context, attrs);
    }

    public static void applyCustomFont(TextView textView, Context context, AttributeSet attrs) {
        if (attrs != null) {
            // A plain myfont attribute with no namespace is tried first; the styled attribute is
            // read only when that is empty.
            String fontName = attrs.getAttributeValue(null, "myfont");
            if (TextUtils.isEmpty(fontName)) {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.FONT_TEXT_VIEW);
                fontName = typedArray.getString(0);
                // The typed array must be recycled once its value has been read.
                typedArray.recycle();
            }
            // With no font name from either source, the view keeps its default typeface.
            if (TextUtils.isEmpty(fontName)) {
                return;
            }
            textView.setTypeface(FontManager.getInstance().getTypeface(fontName));
        }
    }
}
