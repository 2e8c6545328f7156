/*
 * Shows three moon panels: today's phase, then the first new or full moon found by stepping
 * forward a day at a time for up to 60 days, then the next moon of the opposite kind.
 * onFinishInflate must run before updateMoons, because it fills moonViews with the three bound
 * panels in display order. updateMoons chooses the dates, and bindMoonDay fills each panel's date
 * label, its Moon drawing and its phase text. A phase value within 1 of zero counts as new moon,
 * and one within 1 of ±100 counts as full.
 */
package mobi.meldalio.sunrise.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import app.format.DateFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.widget.moon.Moon;

import astronomy.MoonPhaseCalculator;

import model.Location2;
import model.WeatherResult;

public class MoonView extends BaseView {

    @BindView(R.id.moonView1)
    View mMoonView1;
    @BindView(R.id.moonView2)
    View mMoonView2;
    @BindView(R.id.moonView3)
    View mMoonView3;

    public MoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds the panels by position: index 0 is today, 1 is the first event found and 2 is the one
     * after it. It stays empty until onFinishInflate, so a get on it before inflation throws.
     */
    private ArrayList<View> moonViews = new ArrayList<>();

    /**
     * Panel 0 gets the "today" label and the Moon's own phase name. The other panels get a
     * day-and-month date in the place's time zone and a text only for the new or full windows. Any
     * other phase leaves tvMoonInfo as it was.
     */
    private void bindMoonDay(Location2 place, View viewGroup, Calendar calendar, int dateIndex, int moonColor) {
        TextView tvDate = viewGroup.findViewById(R.id.tvDate);
        Moon moon = viewGroup.findViewById(R.id.moon);
        moon.setMoonColor(moonColor);
        TextView tvMoonInfo = viewGroup.findViewById(R.id.tvMoonInfo);
        moon.setCalendar(calendar);

        if (dateIndex == 0) {
            tvDate.setText(R.string.today);
            tvMoonInfo.setText(moon.getPhaseNameRes());
        } else {
            tvDate.setText(DateFormats.formatDayMonth(calendar.getTimeInMillis(), place.getTimeZone(), WeatherApplication.locale));
            // A phase between -1 and +1, for example -0.3, counts as new moon.
            if (-1 <= moon.getMoonPhase() && moon.getMoonPhase() <= +1) {
                tvMoonInfo.setText(R.string.moon_new_moon);
            } else {
                // A phase of magnitude 99 or more, for example 99.5 or -99.2, counts as full moon.
                // A value such as 50 sets no text.
                if (moon.getMoonPhase() <= -99 || moon.getMoonPhase() >= +99) {
                    tvMoonInfo.setText(R.string.moon_full);
                }
            }
        }
        // Panels become visible only once they have been bound.
        viewGroup.setVisibility(VISIBLE);
    }

    public void updateMoons(Location2 place, WeatherResult weatherResult) {
        int moonColor = ContextCompat.getColor(context, R.color.colorMoon);
        // Today is taken as the current instant in the place's own time zone.
        Calendar calendar0 = Calendar.getInstance(TimeZone.getTimeZone(place.getTimeZone()));
        View moonViewGroup = moonViews.get(0);
        bindMoonDay(place, moonViewGroup, calendar0, 0, moonColor);

        // Starts at now and moves to the place's zone. The loop adds a day before each check, so
        // the first date tested is tomorrow.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeZone(TimeZone.getTimeZone(place.getTimeZone()));

        // i is the next panel to fill. newMoon records whether panel 1 got a new moon, so that
        // panel 2 looks for the opposite phase.
        int i = 1;
        boolean newMoon = false;

        // The search is capped at 60 days. If no match turns up in that time, the later panels are
        // not bound by this call.
        for (int day = 0; day < 60; day++) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Each matching day is handed over as its own Calendar object, separate from the one
            // the loop keeps advancing.
            Calendar newDate = Calendar.getInstance(TimeZone.getTimeZone(place.getTimeZone()));
            newDate.setTimeInMillis(calendar.getTimeInMillis());

            MoonPhaseCalculator moonPhaseCalculator = new MoonPhaseCalculator(newDate);
            double moonPhase = moonPhaseCalculator.getPhase();

            if (i == 1) {
                // The first event uses the same wide windows as bindMoonDay, so the label it sets
                // agrees with the match.
                if ((-1 <= moonPhase && moonPhase <= +1) || moonPhase <= -99 || moonPhase >= +99) {
                    moonViewGroup = moonViews.get(i);
                    bindMoonDay(place, moonViewGroup, newDate, i, moonColor);
                    i++;
                    if (-1 <= moonPhase && moonPhase <= +1) {
                        newMoon = true;
                    }
                }
            } else {
                // if new moon, collect next full moon data
                if (newMoon) {
                    // The second event uses tighter windows, ±99.6 here and ±0.4 below. A day at
                    // 99.3 passes the panel 1 test but not this one. The return ends the search
                    // once panel 2 is filled.
                    if (moonPhase <= -99.6 || moonPhase >= +99.6) {
                        moonViewGroup = moonViews.get(i);
                        bindMoonDay(place, moonViewGroup, newDate, i, moonColor);
                        return;
                    }
                } else {
                    // if full moon, collect next new moon data
                    if (-0.4 <= moonPhase && moonPhase <= +0.4) {
                        moonViewGroup = moonViews.get(i);
                        bindMoonDay(place, moonViewGroup, newDate, i, moonColor);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public String getGroupTitle() {
        return resources.getString(R.string.moon);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the superclass finishes inflating, then adds the panels in the order that
        // updateMoons indexes them.
        super.onFinishInflate();
        moonViews.add(mMoonView1);
        moonViews.add(mMoonView2);
        moonViews.add(mMoonView3);
    }
}
