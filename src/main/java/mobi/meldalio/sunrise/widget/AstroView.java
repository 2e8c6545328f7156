/*
 * Draws today's daylight arc and the current wind for one place. update copies what drawing needs
 * out of a WeatherResult into fields: sunrise and sunset in milliseconds from the first daily
 * entry, their texts in the place's time zone, and the current entry's wind bearing and text. It
 * then invalidates, and onDraw reads only those fields. Until update runs, the texts are empty,
 * the sun is not placed and no arrow is drawn.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.format.DateFormats;
import app.manager.WeatherFormatter;
import model.DailyForecast;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;

/**
 * The sun and wind block of the weather page. Left: the sun's arc from today's sunrise to sunset,
 * the sun on it at the current time, and both times below. Right: the current wind as an arrow
 * turned by its bearing, with its speed and direction below.
 */
public class AstroView extends View {

    /**
     * Pixels per dp; every size below is a dp value times it, so a 2 dp stroke is 6 px at density
     * 3.
     */
    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /** Today's sunrise and sunset in milliseconds, 0 when not known. */
    private long sunrise;
    private long sunset;
    private String sunriseText = "";
    private String sunsetText = "";
    /**
     * NaN means no known bearing, and onDraw then leaves the arrow out.
     */
    private double windBearing = Double.NaN;
    private String windText = "";

    public AstroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f * density);
        linePaint.setColor(0x88FFFFFF);
        sunPaint.setStyle(Paint.Style.FILL);
        sunPaint.setColor(0xFFFFD54F);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(13f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * weatherResult must not be null; place is read only when a sunrise or sunset is known, to
     * format it in the place's time zone.
     */
    public void update(Location2 place, WeatherResult weatherResult) {
        // Cleared first so a result without daily data shows N/A instead of the previous result's
        // times.
        sunrise = 0;
        sunset = 0;
        DailyForecast daily = weatherResult.getDaily();
        if (daily != null && daily.getData() != null && daily.getData().size() > 0) {
            ForecastEntry today = daily.getData().get(0);
            sunrise = today.getSunriseTime();
            sunset = today.getSunsetTime();
        }
        String sunriseLabel = getResources().getString(R.string.sunrise);
        String sunsetLabel = getResources().getString(R.string.sunset);
        sunriseText = sunriseLabel + " " + (sunrise > 0 ? DateFormats.formatShortTime(sunrise, place.getTimeZone(), WeatherApplication.locale) : "N/A");
        sunsetText = sunsetLabel + " " + (sunset > 0 ? DateFormats.formatShortTime(sunset, place.getTimeZone(), WeatherApplication.locale) : "N/A");

        windBearing = Double.NaN;
        windText = "";
        if (weatherResult.getCurrent() != null && weatherResult.getCurrent().getData() != null) {
            ForecastEntry current = weatherResult.getCurrent().getData();
            windBearing = current.getWindBearing();
            // A missing numeric bearing falls back to WeatherFormatter's degrees for the same
            // entry.
            if (Double.isNaN(windBearing)) {
                windBearing = WeatherFormatter.windBearingToDegrees(current);
            }
            windText = WeatherFormatter.getInstance().getWindSpeedText(current.getWindSpeed())
                    + " " + WeatherFormatter.getInstance().getWindDirectionText(getContext(), current);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float pad = 8f * density;
        float textSize = textPaint.getTextSize();

        // Sun: a half ellipse over the left 60 % of the width, resting on the label line.
        float sunWidth = width * 0.6f;
        // The baseline leaves two text lines and a pad below it: height 200, text 39 and pad 24
        // give 200 - 78 - 24 = 98.
        float baseY = height - textSize * 2 - pad;
        // A bottom of baseY * 2 - pad puts the ellipse's centre exactly on baseY, so its upper
        // half rests on the line.
        arcBounds.set(pad, pad, sunWidth - pad, baseY * 2 - pad);
        // Canvas angles run clockwise from 3 o'clock, so start 180 with sweep 180 traces the top
        // half from left to right.
        canvas.drawArc(arcBounds, 180, 180, false, linePaint);
        canvas.drawLine(0, baseY, sunWidth, baseY, linePaint);
        if (sunrise > 0 && sunset > sunrise) {
            // Share of daylight gone: sunrise 6:00, sunset 18:00 and now 12:00 give f 0.5, angle
            // 270 degrees, cos 0 and sin -1, so the sun sits at the top.
            float f = (System.currentTimeMillis() - sunrise) / (float) (sunset - sunrise);
            // Before sunrise or after sunset the sun is not drawn.
            if (f >= 0 && f <= 1) {
                double angle = Math.toRadians(180 + 180 * f);
                float x = arcBounds.centerX() + (float) (arcBounds.width() / 2 * Math.cos(angle));
                float y = arcBounds.centerY() + (float) (arcBounds.height() / 2 * Math.sin(angle));
                canvas.drawCircle(x, y, 6f * density, sunPaint);
            }
        }
        // Sunrise goes under the left quarter on the first text line and sunset under the right
        // quarter on the second, so long labels do not collide.
        canvas.drawText(sunriseText, sunWidth / 4, baseY + textSize + pad / 2, textPaint);
        canvas.drawText(sunsetText, sunWidth * 3 / 4, baseY + textSize * 2 + pad / 2, textPaint);

        // Wind: a circle with an arrow turned by the bearing, like the hourly strip's arrow.
        float cx = sunWidth + (width - sunWidth) / 2;
        float cy = height / 2 - textSize;
        // Fits the circle in the right 40 % and above three text lines: width 1000, height 200,
        // text 39 and pad 24 give min(400, 83) / 2 - 24 = 17.5.
        float radius = Math.min(width - sunWidth, height - textSize * 3) / 2 - pad;
        if (radius > 0) {
            canvas.drawCircle(cx, cy, radius, linePaint);
            if (!Double.isNaN(windBearing)) {
                int count = canvas.save();
                // The arrow is drawn pointing up, so this turns it clockwise by the bearing: 0
                // points up, 90 right.
                canvas.rotate((float) windBearing, cx, cy);
                canvas.drawLine(cx, cy + radius * 0.7f, cx, cy - radius * 0.7f, linePaint);
                canvas.drawLine(cx, cy - radius * 0.7f, cx - radius * 0.25f, cy - radius * 0.4f, linePaint);
                canvas.drawLine(cx, cy - radius * 0.7f, cx + radius * 0.25f, cy - radius * 0.4f, linePaint);
                // Drops the rotation so the wind text is drawn upright.
                canvas.restoreToCount(count);
            }
        }
        canvas.drawText(windText, cx, height - pad, textPaint);
    }
}
