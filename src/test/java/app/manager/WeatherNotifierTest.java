/*
 * Checks WeatherNotifier.scheduleRainAlert on forecasts fetched from WeatherStubServer through
 * BackgroundRig. The alert must honour the prefChanceOf threshold, and each notification's content
 * intent must carry its own place id. Each place gets a longitude solved so that the server's
 * current hour there is rain, which the asserts confirm before the alert is scheduled.
 */
package app.manager;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import app.util.PrefsManager;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.receiver.BackgroundRig;
import model.Location2;
import model.WeatherResult;
import weatherstub.WeatherStubServer;

public class WeatherNotifierTest extends BackgroundRig {

    @Test
    public void rainAlertFiresAtTheChosenChanceAndNotUnderIt() throws Exception {
        // A place where the stand-in's first hour is rain at 70 % (cloud 85, falling) and the next hour is dry.
        long hour = System.currentTimeMillis() / 3600_000 * 3600;
        // Solves for a longitude that lines the server's pattern up with this hour at lat 10. The
        // two asserts below confirm the result instead of trusting the arithmetic.
        double lat = 10, lon = 20 * (2.323 - 2 * Math.PI * hour / 129600.0 - lat / 10) % (40 * Math.PI);
        // Java's % keeps the dividend's sign, so a negative result is shifted into [0, 40π).
        lon = lon < 0 ? lon + 40 * Math.PI : lon;
        assertEquals(WeatherStubServer.RAIN, WeatherStubServer.condition(lat, lon, hour));
        assertEquals(70, WeatherStubServer.precipProbabilityPct(lat, lon, hour));
        Location2 place = savePlace("r1", lat, lon, hour / 3600 % 24 == 21 ? "Etc/GMT-1" : "UTC"); // not 21:00 there
        connect(app);
        WeatherResult forecast = fetch(place);

        PrefsManager.getInstance().putString("prefChanceOf", "4"); // 80 %
        WeatherNotifier.scheduleRainAlert(app, place, forecast);
        // 70 % rain is under the 80 % choice, so nothing is posted.
        assertEquals(0, notifications().getAllNotifications().size());
        PrefsManager.getInstance().putString("prefChanceOf", "3"); // 70 %
        // At 70 % the rainy first hour meets the threshold, giving one notification on the rain
        // channel titled with the place's name.
        WeatherNotifier.scheduleRainAlert(app, place, forecast);
        List<String> titles = notifications().getAllNotifications().stream()
                .map(n -> n.getChannelId() + ":" + n.extras.getCharSequence(Notification.EXTRA_TITLE)).collect(Collectors.toList());
        assertEquals(List.of("IdRainNotification:" + app.getString(R.string.rain_alert_for, "Place r1")), titles);
    }

    @Test
    public void rainAlertsForTwoPlacesEachOpenTheirOwnPlace() throws Exception {
        long hour = System.currentTimeMillis() / 3600_000 * 3600;
        connect(app);
        // Latitudes 10 and 11 each get their own solved longitude, so both places rain now. Each
        // alert is scheduled right after its own fetch.
        for (int lat = 10; lat <= 11; lat++) {
            // As above: a longitude where the stand-in's first hour at this latitude is rain.
            double lon = 20 * (2.323 - 2 * Math.PI * hour / 129600.0 - lat / 10.0) % (40 * Math.PI);
            lon = lon < 0 ? lon + 40 * Math.PI : lon;
            Location2 place = savePlace("p" + lat, lat, lon, hour / 3600 % 24 == 21 ? "Etc/GMT-1" : "UTC");
            WeatherNotifier.scheduleRainAlert(app, place, fetch(place));
        }
        // Sorted so the check does not rely on the order in which notifications were posted.
        List<String> opened = notifications().getAllNotifications().stream()
                .map(n -> n.extras.getCharSequence(Notification.EXTRA_TITLE) + " opens " + shadowOf(n.contentIntent).getSavedIntent().getStringExtra("extra_placeId"))
                .sorted().collect(Collectors.toList());
        assertEquals(List.of(app.getString(R.string.rain_alert_for, "Place p10") + " opens p10",
                app.getString(R.string.rain_alert_for, "Place p11") + " opens p11"), opened);
    }
}
