/*
 * Draws a weekly temperature graph. setData turns up to seven daily forecast entries into
 * DataPoint records holding whole-degree temperatures, labels, icon ids and positions normalized
 * against the shared extremes. onDraw lays them out in equal columns with smoothed high and low
 * lines, temperature labels, summaries, icons and day names. The points array is the only content
 * onDraw reads, so nothing appears until setData succeeds. A one-time reveal advances animProgress
 * by one step per frame, whether it has already run survives state saving through SavedState, and
 * the drawing size comes from onSizeChanged.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.format.DateFormats;
import app.manager.WeatherFormatter;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;
import app.util.WeatherUtils;
import app.weather.WeatherIcons;

import java.util.ArrayList;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.activity.DailyActivity;

public class DailyView extends View {

    /**
     * Reveal progress from 0 to 1. onDraw adds 0.02 per frame until it reaches 1, so a full reveal
     * takes 50 frames.
     */
    private float animProgress = 0;
    private int viewWidth;
    private int viewHeight;

    /**
     * Pixels per density-independent unit, used to scale the text sizes and the label stroke.
     */
    private final float density;

    private ArrayList<ForecastEntry> entries = new ArrayList<>();
    /**
     * One entry per column, built by setData. It is set to null after a failure while building,
     * which makes onDraw draw nothing.
     */
    private DataPoint[] points;

    private Path highPath;
    private Path lowPath;
    private final TextPaint labelPaint;
    private final TextPaint linePaint;
    private final TextPaint descPaint;
    /**
     * True until the first animated reveal starts. It is saved and restored so the animation is
     * not replayed after state restoration.
     */
    private boolean firstDraw = true;

    private Location2 location;
    private WeatherResult weatherData;

    public DailyView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        highPath = new Path();
        lowPath = new Path();
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        descPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

        // In the layout editor the paints keep their defaults and no click handler is set.
        if (isInEditMode()) {
            return;
        }

        initPaints(context);
    }

    /**
     * Returns the amount to add to a y coordinate so that text drawn there is vertically centered
     * on it: with top -20 and bottom 5 the result is -12.5 + 20 = 7.5.
     */
    public static float baselineOffset(Paint paint) {
        final Paint.FontMetrics f = paint.getFontMetrics();
        return -((f.bottom - f.top) / 2) - f.top;
    }

    private void initPaints(final Context context) {
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStrokeWidth(1f * density);
        labelPaint.setTextSize(14f * density);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        linePaint.setColor(ContextCompat.getColor(context, R.color.color_path));
        linePaint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.chart_thickness_size));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setTextAlign(Paint.Align.CENTER);

        descPaint.setColor(Color.WHITE);
        descPaint.setTextSize(12f * density);
        descPaint.setStyle(Paint.Style.FILL);
        descPaint.setTextAlign(Paint.Align.CENTER);
        descPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        // Tapping opens the daily screen with the location and result stored by the last
        // successful setData; both are null before that.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyActivity.launch(context, location, weatherData);
            }
        });
    }

    public void setData(Location2 location, final WeatherResult result) {
        // With no daily data the view only redraws, so points keep whatever an earlier call built.
        if (result.getDaily() == null || result.getDaily().getData().size() < 1) {
            invalidate();
            return;
        }
        weatherData = result;
        this.location = location;
        entries.clear();
        entries.addAll(result.getDaily().getData());

        // Remove entries without a valid high/low
        for (int i = entries.size() - 1; i >= 0; i--) {
            // Walking from the end means a removal never shifts an index that is still to be
            // visited.
            ForecastEntry entry = entries.get(i);
            if (Double.isNaN(entry.getTemperatureMax()) || Double.isNaN(entry.getTemperatureMin())) {
                entries.remove(i);
            }
        }
        if (entries.size() < 2) {
            // We don't have enough data to show the graph.
            invalidate();
            return;
        }

        // Only the first seven remaining entries become columns, and the extremes below are taken
        // over those same entries.
        int count = Math.min(7, entries.size());
        points = new DataPoint[count];

        // Starting at the opposite extremes guarantees that the first entry replaces both.
        int dayHigh = Integer.MIN_VALUE;
        int dayLow = Integer.MAX_VALUE;
        try {
            // find max/min temps for scaling graph
            for (int i = 0; i < count; i++) {
                ForecastEntry entry = entries.get(i);
                int high = WeatherFormatter.getInstance().getTemperatureValue(entry.getTemperatureMax());
                int low = WeatherFormatter.getInstance().getTemperatureValue(entry.getTemperatureMin());
                if (dayHigh < high) {
                    dayHigh = high;
                }
                if (dayLow > low) {
                    dayLow = low;
                }
                DataPoint point = new DataPoint();
                point.high = high;
                point.low = low;
                point.timeLabel = DateFormats.formatDayOfWeek(entry.getTime(), location.getTimeZone(), WeatherApplication.locale);
                point.summary = WeatherFormatter.getInstance().formatSummary(entry.getSummary());
                point.iconId = WeatherIcons.getIconResIdOrDefault(entry.getIcon());
                points[i] = point;
            }

            // Columns whose values span 10 to 30 give scale 20 and offset 20, so 30 normalizes to
            // 0.5 and 10 to -0.5. Every value lands between -0.5 and 0.5.
            float scale = Math.abs(dayHigh - dayLow);
            float offset = (dayHigh + dayLow) / 2.0f;

            // calculate normalized points
            for (DataPoint point : points) {
                // The point's high goes into lowNorm and its low into highNorm. onDraw places the
                // upper line (y1) from lowNorm and the lower line (y2) from highNorm, so the highs
                // end up on top.
                point.lowNorm = (point.high - offset) / scale;
                point.highNorm = (point.low - offset) / scale;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            points = null;
        }

        // Animate the graph if it hasn't been shown before.
        if (firstDraw && WeatherUtils.isAndroid10OrLater()) {
            // Only the first successful setData on which the version check passes animates. Later
            // calls, and every call where the check fails, show the finished graph at once.
            animProgress = 0f;
            firstDraw = false;
        } else {
            // Set progress to 1 to skip running the animation.
            animProgress = 1f;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }

        labelPaint.setStyle(Paint.Style.FILL);
        final float labelSize = labelPaint.getTextSize();
        float baselineOffset = baselineOffset(labelPaint);
        // Layout is measured in multiples of the label size L. Values of ±0.5 put the lines
        // between 2.5L and 9.5L around a center of 6L; summaries sit at 12.5L, icons are centered
        // at 15L and day names at 17L.
        float drawHeight = labelSize * 7f;
        float centerY = labelSize * 6f;


        float iconTopY = labelSize * 15f;

        if (points != null && points.length > 1) {
            // The columns are equal and each x is a column center: a width of 700 with 7 points
            // gives 100-pixel columns and x values 50, 150, … 650.
            float itemWidth = viewWidth * 1f / points.length;
            highPath.reset();
            lowPath.reset();

            // build up lists of x and y positions, centered in our view
            float[] x = new float[points.length];
            float[] y1 = new float[points.length];
            float[] y2 = new float[points.length];
            DataPoint point;

            // figure out how far to animate, labels get animated based on lines
            float textAnimProgress = animProgress >= 0.6 ? ((animProgress - 0.6f) / 0.4f) : 0f;
            float pathAnimProgress = animProgress >= 0.6 ? 1f : (animProgress / 0.6f);

            // Only labelPaint fades; summaries drawn with descPaint appear at full opacity
            // straight away.
            labelPaint.setAlpha((int) (255 * textAnimProgress));

            for (int i = 0; i < points.length; i++) {
                point = points[i];
                x[i] = i * itemWidth + (itemWidth / 2);
                y1[i] = centerY - (point.lowNorm * drawHeight);
                y2[i] = centerY - (point.highNorm * drawHeight);

                // The high label sits one text size above its point on the upper line, and the low
                // label one text size below its point on the lower line.
                canvas.drawText(point.high + "°", x[i], (y1[i] - labelSize) + baselineOffset, labelPaint);
                canvas.drawText(point.low + "°", x[i], (y2[i] + labelSize) + baselineOffset, labelPaint);

                canvas.drawText(point.summary, x[i], labelSize * 12.5f + baselineOffset, descPaint);

                Bitmap icon = WeatherIcons.decodeScaledBitmap(point.iconId);
                if (icon != null) {
                    // Half the bitmap width is used as both offsets, centering the icon on the
                    // column center and on iconTopY.
                    int iconMargin = icon.getWidth() / 2;
                    canvas.drawBitmap(icon, x[i] - iconMargin, iconTopY - iconMargin, new Paint(Paint.FILTER_BITMAP_FLAG));
                }

                canvas.drawText(point.timeLabel, x[i], (labelSize * 17f) + baselineOffset, labelPaint);
            }
            // Full opacity is restored here because labelPaint is reused on later draws.
            labelPaint.setAlpha(0xff);

            // build paths for lines
            for (int i = 0; i < points.length - 1; i++) {
                // Each segment ends at the midpoint between neighbouring points, with both control
                // points at the current point, so the curve bends smoothly around each point.
                float midX = (x[i] + x[i + 1]) / 2;
                float midY1 = (y1[i] + y1[i + 1]) / 2;
                float midY2 = (y2[i] + y2[i + 1]) / 2;
                if (i == 0) {
                    // The lines start at the left edge, at the first point's height, rather than
                    // at the first column center.
                    highPath.moveTo(0, y1[i]);
                    lowPath.moveTo(0, y2[i]);
                }
                highPath.cubicTo(x[i] - 1, y1[i], x[i], y1[i], midX, midY1);
                lowPath.cubicTo(x[i] - 1, y2[i], x[i], y2[i], midX, midY2);
                if (i == points.length - 2) {
                    // Extend the lines to the right edge
                    highPath.cubicTo(x[i + 1] - 1, y1[i + 1], x[i + 1], y1[i + 1], viewWidth, y1[i + 1]);
                    lowPath.cubicTo(x[i + 1] - 1, y2[i + 1], x[i + 1], y2[i + 1], viewWidth, y2[i + 1]);
                }
            }

            // During the line phase the canvas is clipped to a left-hand fraction of the width, so
            // the lines grow from left to right. Save and restore keep the clip from affecting
            // later drawing.
            boolean clipping = pathAnimProgress < 1f;
            if (clipping) {
                canvas.save();
                canvas.clipRect(0, 0, viewWidth * pathAnimProgress, viewHeight);
            }
            canvas.drawPath(highPath, linePaint);
            canvas.drawPath(lowPath, linePaint);
            if (clipping) {
                canvas.restore();
            }

            // The next frame is scheduled only while the reveal is unfinished; capping at 1 ends
            // the loop.
            if (animProgress < 1f) {
                animProgress += 0.02f;
                animProgress = Math.min(animProgress, 1f);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * Carries firstDraw through saved view state, alongside the parent's state.
     */
    static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        boolean firstDraw;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // firstDraw true is written as 0 and false as 1, so reading 0 restores true and the
            // value round-trips.
            this.firstDraw = in.readInt() == 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(!firstDraw ? 1 : 0);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // States that this view did not create are passed to the parent unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.firstDraw = savedState.firstDraw;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.firstDraw = this.firstDraw;
        return savedState;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw. Before the first layout both are 0, which gives zero-width columns.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Holds one column's values: the whole-degree high and low, their normalized positions, the
     * day name, the formatted summary and the icon resource id.
     */
    public class DataPoint {

        public int high;
        public int low;
        public float lowNorm;
        public float highNorm;
        public String timeLabel;
        public String summary;
        public int iconId;
    }
}
