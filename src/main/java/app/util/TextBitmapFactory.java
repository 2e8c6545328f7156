/*
 * Draws one line of text into a new ARGB_8888 bitmap sized tightly to it, using "N/A" in place of
 * null or empty text.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextBitmapFactory {

  public static Bitmap renderText(Context context, String text, Typeface typeface, float textSize, int color) {

    if (TextUtils.isEmpty(text)) {
      text = "N/A";
    }

    TextPaint paint = new TextPaint();
    paint.setAntiAlias(true);
    paint.setTextSize(textSize);
    if (typeface != null) {
      paint.setTypeface(typeface);
    }
    paint.setColor(color);
    paint.setTextAlign(Paint.Align.LEFT);
    // ascent is negative, so negating it gives the distance from the top to the baseline; e.g.
    // ascent -20.3 and descent 5.1 give a height of 20.3 + 5.1 + 0.5 = 25.9, truncated to 25.
    float baseline = -paint.ascent();
    int width = (int) (paint.measureText(text));
    int height = (int) (baseline + paint.descent() + 0.5f);
    Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(image);
    canvas.drawText(text, 0, baseline, paint);

    return image;
  }
}
