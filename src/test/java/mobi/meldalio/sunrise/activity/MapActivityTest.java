package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsManager;
import app.weather.ProviderType;
import mobi.meldalio.sunrise.R;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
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

    /** A private field of a stand-in (the stand-in map keeps what is added to it, unexposed). */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void framesLoadAnOverlayAndPlayWhileUnpaidOpensPremium() throws Exception {
        PrefsManager.getInstance().putString("valueRadarDataSource", ProviderType.THE_WEATHER_CHANNEL.name());
        Intent intent = new Intent(DetailsFixture.host(), MapActivity.class).putExtra("extra_placeinfo", DetailsFixture.place());
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        final AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(map::set);
        DetailsFixture.waitFor(() -> map.get() != null);
        final List<?> overlays = (List<?>) field(map.get(), "tileOverlays");
        DetailsFixture.waitFor(() -> !overlays.isEmpty());

        // The ruler starts at frame 0: the newest radar series and its first forecast frame.
        long ts = System.currentTimeMillis() / 1000 / 3600 * 3600;
        assertEquals(1, overlays.size());
        UrlTileProvider tiles = (UrlTileProvider) field(field(overlays.get(0), "options"), "tileProvider");
        String url = tiles.getTileUrl(1, 2, 3).toString();
        assertTrue(url, url.contains("product=radarFcst&ts=" + ts + "&fts=" + (ts + 1800) + "&xyz=1:2:3"));

        activity.findViewById(R.id.ivPlay).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());
    }
}
