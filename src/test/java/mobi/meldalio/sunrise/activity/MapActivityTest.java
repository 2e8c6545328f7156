/*
 * Opens MapActivity for the fixture place and reads the map's private fields by reflection. The
 * single radar overlay's tile URL must carry the current hour's timestamps, and play while unpaid
 * must open PremiumActivity. A second test checks that a place with no location finishes the
 * activity.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsManager;
import mobi.meldalio.sunrise.R;
import model.Location2;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    /** The stand-in map keeps what is added to it, unexposed. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses, so the field
        // must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void framesLoadAnOverlayAndPlayWhileUnpaidOpensPremium() throws Exception {
        // Any radar source but OpenWeatherMap takes its frames from the weather.com tile server.
        PrefsManager.getInstance().putString("valueRadarDataSource", "THE_WEATHER_CHANNEL");
        Intent intent = new Intent(DetailsFixture.host(), MapActivity.class).putExtra("extra_placeinfo", DetailsFixture.place());
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(map::set);
        // getMapAsync hands the map over in a callback, so the test waits until it arrives.
        DetailsFixture.waitFor(() -> map.get() != null);
        List<?> overlays = (List<?>) field(map.get(), "tileOverlays");
        // The list captured above is polled until the overlay is added to it.
        DetailsFixture.waitFor(() -> !overlays.isEmpty());

        // The ruler starts at frame 0: the newest radar series and its first forecast frame.
        long ts = System.currentTimeMillis() / 3600000 * 3600;
        assertEquals(1, overlays.size());
        UrlTileProvider tiles = (UrlTileProvider) field(field(overlays.get(0), "options"), "tileProvider");
        // getTileUrl takes x, y and zoom, so the values 1, 2 and 3 must appear in the URL as
        // xyz=1:2:3.
        String url = tiles.getTileUrl(1, 2, 3).toString();
        assertTrue(url, url.contains("product=radarFcst&ts=" + ts + "&fts=" + (ts + 1800) + "&xyz=1:2:3"));

        activity.findViewById(R.id.ivPlay).performClick();
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The current place before its first fix has no location: the map closes. */
    @Test
    public void aPlaceWithoutALocationClosesTheMap() {
        Location2 current = new Location2();
        current.setId(Location2.CURRENT_LOCATION_ID);
        Intent intent = new Intent(DetailsFixture.host(), MapActivity.class).putExtra("extra_placeinfo", current);
        // Only create and destroy run, so the finish must be requested during creation.
        assertTrue(Robolectric.buildActivity(MapActivity.class, intent).create().destroy().get().isFinishing());
    }
}
