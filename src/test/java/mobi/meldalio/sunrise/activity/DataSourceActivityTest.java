/*
 * Checks the data-source screen end to end. The test caches a default-source forecast for a saved
 * place. It then starts MainActivity so its remote-config fetch saves the enabled sources, and
 * opens DataSourceActivity. It checks that a premium source only opens the premium screen while
 * unpaid. It checks that choosing Open-Meteo switches the setting, expires the old provider's
 * cache for the place and returns to the main screen. The next fetch then comes from the new
 * source and matches the sample temperature shown in that source's row.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.manager.AppSettings;
import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import app.manager.WeatherFormatter;
import app.util.PrefsManager;
import app.weather.ProviderType;
import app.weather2.OpenWeatherMapProvider;
import mobi.meldalio.sunrise.R;
import model.Location2;
import model.WeatherResult;

@RunWith(RobolectricTestRunner.class)
public class DataSourceActivityTest {
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    /** The row of the source, with every row laid out (taller than the screen). */
    private static View row(RecyclerView list, String source) {
        // A 20000 px tall layout attaches all 17 rows as children; at screen height only the
        // visible rows exist, and the search could miss one.
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are found by their label text, so the order of the sources does not matter
            // here.
            if (((TextView) row.findViewById(R.id.tvSource)).getText().toString().equals(source)) {
                return row;
            }
        }
        // Fails with the missing label as its message.
        throw new AssertionError(source);
    }

    @Test
    public void choosingASourceClearsTheCacheAndTheNextFetchComesFromIt() throws Exception {
        // A user past the first run with one saved place whose default-source forecast is cached;
        // the main screen's remote-config fetch saves the sources that the published values enable.
        PrefsManager.getInstance().putBoolean("isNewUser", false);
        // Marks setup as done, as the setup screen would.
        PrefsManager.getInstance().putBoolean("prefSetup", true);
        Location2 place = DetailsFixture.place();
        WeatherDatabase.getInstance().savePlace(place);
        PlaceManager.getInstance().reloadPlaces();
        // This fetch both confirms the default provider and fills its cache, which the
        // isCacheExpired checks below rely on.
        assertEquals(ProviderType.OPEN_WEATHER_MAP, DetailsFixture.fetch(place).getProvider());
        // The remote-config values file is set only while MainActivity starts and is cleared in
        // finally, so later tests do not see it.
        System.setProperty("sunrise.remoteconfig.file", "stubs/com/google/firebase/remoteconfig/remote-config.json");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // Waits until the background remote-config fetch has saved all 17 sources.
            DetailsFixture.waitFor(() -> MainActivity.loadWeatherSources().size() == 17);
        } finally {
            System.clearProperty("sunrise.remoteconfig.file");
        }

        DataSourceActivity activity = Robolectric.buildActivity(DataSourceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Every saved source gets a row.
        assertEquals(17, list.getAdapter().getItemCount());
        View openMeteo = row(list, activity.getString(R.string.source_open_meteo));
        TextView sample = openMeteo.findViewById(R.id.tvTemp);
        // Each row loads a sample temperature in the background; this waits for Open-Meteo's
        // before it is compared below.
        DetailsFixture.waitFor(() -> sample.getText().length() > 0);

        // AccuWeather needs premium: unpaid, the premium screen opens and nothing changes.
        row(list, activity.getString(R.string.source_accuweather_dot_com)).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The setting stays on the default provider and its cached forecast is still fresh.
        assertEquals(ProviderType.OPEN_WEATHER_MAP, AppSettings.getInstance().getDataSource());
        assertFalse(OpenWeatherMapProvider.getInstance().isCacheExpired(place));

        openMeteo.performClick();
        // A free source is applied at once, and the old provider's cache for the place is expired
        // so the next fetch cannot reuse it.
        assertEquals(ProviderType.OPENMETEO, AppSettings.getInstance().getDataSource());
        assertTrue(OpenWeatherMapProvider.getInstance().isCacheExpired(place));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The next fetch uses the new source, and its formatted current temperature must equal the
        // sample the row showed.
        WeatherResult next = DetailsFixture.fetch(place);
        assertEquals(ProviderType.OPENMETEO, next.getProvider());
        assertEquals(WeatherFormatter.getInstance().getTemperatureText(next.getCurrent().getData().getTemperature()),
                sample.getText().toString());
    }
}
