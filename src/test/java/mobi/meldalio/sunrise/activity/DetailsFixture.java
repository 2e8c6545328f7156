package mobi.meldalio.sunrise.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import app.weather.WeatherListener;
import forecast.ForecastDispatcher;
import model.Location2;
import model.WeatherResult;
import weatherstub.WeatherStubServer;

/** The weather stand-in, a place and its forecast, for the detail-screen tests. */
public final class DetailsFixture {
    static final double LAT = 52.52;
    static final double LON = 13.405;

    /** Runs the stand-in for a test class and sends the app's requests to it. */
    public static ExternalResource stub() {
        return new ExternalResource() {
            private WeatherStubServer server;

            @Override
            protected void before() {
                server = WeatherStubServer.start();
                System.setProperty("sunrise.http.base", server.baseUrl());
            }

            @Override
            protected void after() {
                server.stop();
                System.clearProperty("sunrise.http.base");
            }
        };
    }

    static Location2 place() {
        Location2 place = new Location2();
        place.setId(LAT + "_" + LON);
        place.setName(WeatherStubServer.placeName(LAT, LON));
        place.setLatitude(LAT);
        place.setLongitude(LON);
        place.setTimeZone(WeatherStubServer.timeZoneId(LON));
        place.setCountryCode(WeatherStubServer.countryCode(LAT, LON));
        return place;
    }

    /** The forecast of the selected data source, fetched as the pages fetch it. */
    static WeatherResult fetch(Location2 place) throws InterruptedException {
        AtomicReference<WeatherResult> result = new AtomicReference<>();
        ForecastDispatcher.getInstance().fetchForecastAsyncDefault(true, place, new WeatherListener() {
            @Override
            public void onResult(Location2 location, WeatherResult weather) {
                result.set(weather);
            }

            @Override
            public void onStart(Location2 location) {
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A plain activity to open the screens from, as the pages do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
