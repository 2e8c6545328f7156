/*
 * Checks that the alert screen lists the alerts the stub weather server returns for the fixture
 * place. The test fetches the forecast through DetailsFixture, opens AlertActivity from a plain
 * host activity and compares the list against the fetched alerts. The class rule keeps the server
 * up for the whole class.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.meldalio.sunrise.R;
import model.Location2;
import model.WeatherAlert;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    @Test
    public void listShowsTheResultsAlerts() throws Exception {
        // Guards the precondition that these coordinates get an alert; with an empty list the
        // get(0) below would fail instead of this clearer check.
        assertTrue(WeatherStubServer.alertActive(DetailsFixture.LAT, DetailsFixture.LON));
        Location2 place = DetailsFixture.place();
        ArrayList<WeatherAlert> alerts = DetailsFixture.fetch(place).getAlerts();
        Activity host = DetailsFixture.host();
        AlertActivity.launch(host, place, alerts);
        // launch only records the intent on the host, so building from that intent carries the
        // place and alerts in through its extras.
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(alerts.size(), list.getAdapter().getCount());
        // A null convertView makes the adapter inflate and bind a fresh first row.
        TextView text = list.getAdapter().getView(0, null, list).findViewById(R.id.tvAlert);
        assertEquals(alerts.get(0).getDescription(), text.getText().toString());
    }
}
