/*
 * Checks that the daily screen shows one row for each forecast day from the stub weather server,
 * plus one ad row. The forecast is fetched through DetailsFixture, and DailyActivity is opened
 * from a plain host activity with that result. The first row's title and temperature text are
 * compared with the shared formatters, using the place's time zone and the app locale.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.format.DateFormats;
import app.manager.WeatherFormatter;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.WeatherApplication;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    @Test
    public void listShowsTheStandInDays() throws Exception {
        Location2 place = DetailsFixture.place();
        WeatherResult result = DetailsFixture.fetch(place);
        Activity host = DetailsFixture.host();
        DailyActivity.launch(host, place, result);
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        ArrayList<ForecastEntry> days = result.getDaily().getData();
        ForecastEntry today = days.get(0);
        // Dividing milliseconds by 86,400,000 gives a UTC day number, so this only checks that the
        // first entry falls on the current UTC day.
        assertEquals(System.currentTimeMillis() / 86400000L, today.getTime() / 86400000L);

        RecyclerView list = activity.findViewById(R.id.recycleView);
        // One row a day, and the ad row after the fourth day (premium is not bought).
        assertEquals(days.size() + 1, list.getAdapter().getItemCount());
        // Measuring with zero specs (unspecified) and laying the list out 480 by 2400 px makes it
        // bind rows, so the holder for position 0 exists.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2400);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The expected title uses the place's time zone and the app locale, so the check holds in
        // any zone the tests run in.
        assertEquals(DateFormats.formatLongWeekday(today.getTime(), place.getTimeZone(), WeatherApplication.locale),
                ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // A row's temperature reads as max then min, joined by " / ".
        assertEquals(WeatherFormatter.getInstance().getTemperatureText(today.getTemperatureMax()) + " / "
                + WeatherFormatter.getInstance().getTemperatureText(today.getTemperatureMin()),
                ((TextView) row.findViewById(R.id.tvTemp)).getText().toString());
    }
}
