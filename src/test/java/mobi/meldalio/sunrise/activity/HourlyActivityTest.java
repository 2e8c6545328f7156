/*
 * Launches HourlyActivity the way another screen would, then checks its hourly list and
 * precipitation chart against the forecast fetched through DetailsFixture and the values
 * WeatherStubServer computes. HourlyActivity.start records the launch intent on the host, and the
 * test builds the activity from that intent. The helper page finds a fragment's view by its class,
 * and text reads a row's title; text needs the list laid out first.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.db.chart.model.ChartSet;
import com.db.chart.view.ChartView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
import mobi.meldalio.sunrise.fragment.ChartFragment;
import mobi.meldalio.sunrise.fragment.HourlyFragment;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class HourlyActivityTest {
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    /**
     * Returns the root view of the first fragment of the given class. It fails with the class name
     * rather than returning null, so a missing page shows up directly in the test report.
     */
    private static View page(HourlyActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * findViewHolderForAdapterPosition only returns holders for bound rows, so the list must be
     * measured and laid out before this is called.
     */
    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listAndChartsShowTheStandInHours() throws Exception {
        Location2 place = DetailsFixture.place();
        WeatherResult result = DetailsFixture.fetch(place);
        Activity host = DetailsFixture.host();
        HourlyActivity.start(host, place, result);
        HourlyActivity activity = Robolectric.buildActivity(HourlyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        ArrayList<ForecastEntry> hours = result.getHourly().getData();
        ForecastEntry first = hours.get(0);

        // Row 0 heads the first day (the hours start now, so today); row 1 is the first hour.
        RecyclerView list = page(activity, HourlyFragment.class).findViewById(R.id.recycleView);
        // Without a measure and layout pass no view holders exist. The 480 by 2400 size leaves
        // room for at least the first two rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2400);
        assertEquals(activity.getString(R.string.today), text(list, 0));
        assertEquals(DateFormats.formatShortTime(first.getTime(), place.getTimeZone(), WeatherApplication.locale), text(list, 1));
        assertEquals(WeatherFormatter.getInstance().getTemperatureText(first.getTemperature()),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTemp)).getText().toString());

        // The stand-in chart keeps its data unexposed.
        ChartView chart = page(activity, ChartFragment.class).findViewById(R.id.chartPrecipitation).findViewById(R.id.lineChart);
        // The chart has no getter for its private data list, so it is read by reflection, and the
        // first set is taken.
        Field data = ChartView.class.getDeclaredField("data");
        data.setAccessible(true);
        ChartSet set = ((List<ChartSet>) data.get(chart)).get(0);
        // One value per hour is expected, and each is compared with the forecast entry at the same
        // index.
        assertEquals(24, set.size());
        for (int i = 0; i < set.size(); i++) {
            // Forecast times are in milliseconds while WeatherStubServer takes seconds, hence the
            // division by 1000.
            assertEquals(WeatherStubServer.precipProbabilityPct(DetailsFixture.LAT, DetailsFixture.LON, hours.get(i).getTime() / 1000),
                    set.getValue(i), 0.001);
        }
    }
}
