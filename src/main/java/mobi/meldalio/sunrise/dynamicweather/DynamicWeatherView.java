package mobi.meldalio.sunrise.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sky behind the main and preview screens: a vertical gradient in the colours of the current
 * drawer type. It has no animation, so resume only redraws, and pause and destroy have nothing to
 * stop.
 */
public class DynamicWeatherView extends View {

    private final Paint paint = new Paint();
    private DynamicWeatherTheme.DrawerType drawerType = DynamicWeatherTheme.DrawerType.DEFAULT;

    public DynamicWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerType(DynamicWeatherTheme.DrawerType drawerType) {
        if (drawerType != null && drawerType != this.drawerType) {
            this.drawerType = drawerType;
            invalidate();
        }
    }

    public void resume() {
        invalidate();
    }

    public void pause() {
    }

    public void destroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = drawerType.getSkyColors();
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), colors[0], colors[1], Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
