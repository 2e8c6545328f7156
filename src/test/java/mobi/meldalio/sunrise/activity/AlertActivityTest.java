package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.meldalio.sunrise.R;
import model.Location2;
import model.WeatherAlert;
import model.WeatherResult;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest {
    private static WeatherStubServer server;

    @BeforeClass
    public static void startStub() {
        server = WeatherStubServer.start();
        System.setProperty("sunrise.http.base", server.baseUrl());
    }

    @AfterClass
    public static void stopStub() {
        server.stop();
        System.clearProperty("sunrise.http.base");
    }

    @Test
    public void listShowsTheResultsAlerts() throws Exception {
        Location2 place = DetailsFixture.place();
        assertTrue(WeatherStubServer.alertActive(DetailsFixture.LAT, DetailsFixture.LON));
        WeatherResult result = DetailsFixture.fetch(place);
        ArrayList<WeatherAlert> alerts = result.getAlerts();
        Activity host = DetailsFixture.host();
        AlertActivity.launch(host, place, alerts);
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, DetailsFixture.nextStarted(host)).setup().get();

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(alerts.size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(alerts.get(0).getDescription(), ((TextView) row.findViewById(R.id.tvAlert)).getText().toString());
    }
}
