/*
 * Runs each ProviderType through ForecastDispatcher against a local WeatherStubServer. Its base
 * URL reaches the app through the sunrise.http.base system property. Every current, hourly and
 * daily temperature is compared with the server's own formulas, and mismatches are gathered into
 * one list so a single run reports every failing source. Further tests cover per-part parsing
 * through WeatherCache methods, day icons and alert start times, SMHI's first day at night,
 * country-gated sources outside their country, and the cache fallback on a server error. fetch
 * blocks by idling the main looper until the listener answers.
 */
package forecast;

import static app.weather.ProviderType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.manager.AppSettings;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import app.weather.WeatherListener;
import app.weather2.AccuWeatherProvider2;
import app.weather2.AccuWeatherProvider3;
import app.weather2.BomWeatherProvider;
import app.weather2.WeatherCache;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;
import weatherstub.WeatherStubServer;

/**
 * The forecast from every data source, through ForecastDispatcher, the provider, HttpClientHelper and
 * the weather stand-in; the numbers are checked against the stand-in's documented functions
 * (temperatures in the model are Fahrenheit, entry times in milliseconds).
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastDispatcherTest {
    /**
     * System property carrying the server's base URL. Each test sets it before fetching, and the
     * server-error test points it at a failing server.
     */
    private static final String BASE = "sunrise.http.base";
    /**
     * Tolerance in degrees Fahrenheit, since check converts the server's Celsius with f before
     * comparing.
     */
    private static final double TOL = 0.15;
    /**
     * Row flags: the source builds its days from its hours (the first full day is checked against the
     * 24 hours from its start); its daily temperatures are whole degrees C; its current time is the day's; its hours start at the day's midnight.
     */
    private static final int HOURS_MAKE_DAYS = 1, WHOLE_DAYS = 2, CURRENT_DAY = 4, HOURS_FROM_MIDNIGHT = 8;
    /**
     * Sentinel for a null listener result, because null in the AtomicReference already means no
     * answer yet.
     */
    private static final Object NONE = new Object();
    private WeatherStubServer server;

    /** Data source, country of the place, provider of the result (null: the listener gets null), flags. */
    private static final Object[][] SOURCES = {
            {FORECAST_IO, "FR", FORECAST_IO, 0},
            // WeatherComProvider's parse; the Weather Underground holder is a WunderProvider
            {WEATHER_UNDERGROUND, "FR", TODAY_WEATHER_WUNDER, 0},
            {TODAY_WEATHER_WUNDER, "FR", TODAY_WEATHER_WUNDER, 0},
            {TODAY_WEATHER_NEW, "FR", TODAY_WEATHER_NEW, 0},
            // WeatherChannelProvider's parse (HereNewProvider extends it): its daily keys are hidden tokens
            {THE_WEATHER_CHANNEL, "FR", null, 0},
            {WEATHER_COMPANY_DATA, "FR", null, 0},
            {HERE_NEW_NEW, "FR", null, 0},
            // one MetNoForecastProvider for both
            {YRNO, "FR", YRNO_OLD, HOURS_MAKE_DAYS},
            {YRNO_OLD, "FR", YRNO_OLD, HOURS_MAKE_DAYS},
            {HERE, "FR", HERE, 0},
            {FORECA, "FR", FORECA, 0},
            {AERIS, "FR", AERIS, 0},
            {OPEN_WEATHER_MAP, "FR", OPEN_WEATHER_MAP, 0},
            {WEATHER_BIT, "FR", WEATHER_BIT, 0},
            {TODAY_WEATHER, "FR", TODAY_WEATHER, 0},
            {WEATHER_NEWS, "FR", WEATHER_NEWS, CURRENT_DAY},
            // OpenMeteoProvider's parse
            {OPENMETEO, "FR", OPENMETEO, 0},
            {DWD, "DE", DWD, 0},
            {ECMWF, "FR", ECMWF, 0},
            {WEATHER_API, "FR", WEATHER_API, 0},
            {VISUAL_CROSSING, "FR", VISUAL_CROSSING, 0},
            // NwsForecastProvider's daily keys are hidden tokens: its parse fails over to OpenWeatherMap
            {NATIONAL_WEATHER_SERVICE_OLD, "US", OPEN_WEATHER_MAP, 0},
            {NATIONAL_WEATHER_SERVICE, "US", OPEN_WEATHER_MAP, 0},
            {SMHI, "SE", SMHI, HOURS_MAKE_DAYS},
            // CanadaWeatherProvider's daily keys are hidden tokens: it falls back to OpenWeatherMap
            {WEATHER_CA, "CA", OPEN_WEATHER_MAP, 0},
            {METEO_FRANCE, "FR", METEO_FRANCE, 0},
            {AEMET, "ES", AEMET, WHOLE_DAYS | HOURS_FROM_MIDNIGHT},
    };

    @Before
    public void startServer() {
        server = WeatherStubServer.start();
        // Pointed at the just-started server before any fetch in the test.
        System.setProperty(BASE, server.baseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so a later test never inherits the old address.
        System.clearProperty(BASE);
        server.stop();
    }

    /** A place in the country (the AEMET one on the stand-in's 0.5 degree grid). */
    private static Location2 place(String country) {
        // Picks coordinates by country code. Any code not listed, for example FR, gets 48.86,
        // 2.35.
        double[] at = country.equals("US") ? new double[]{40.71, -74.01} : country.equals("SE") ? new double[]{59.33, 18.07}
                : country.equals("CA") ? new double[]{49.28, -123.12} : country.equals("AU") ? new double[]{-33.87, 151.21}
                : country.equals("ES") ? new double[]{40.5, -3.5} : country.equals("DE") ? new double[]{52.52, 13.4}
                : new double[]{48.86, 2.35};
        Location2 place = new Location2();
        // The id joins the country and the coordinates, for example FR48.86_2.35.
        place.setId(country + at[0] + "_" + at[1]);
        place.setName(country);
        place.setLatitude(at[0]);
        place.setLongitude(at[1]);
        place.setCountryCode(country);
        // The zone comes from the server's longitude-based zone, so local days line up with its
        // daily values.
        place.setTimeZone(WeatherStubServer.timeZoneId(at[1]));
        return place;
    }

    /** Sets the data source as the app does, asks the dispatcher and waits for the listener. */
    private static WeatherResult fetch(ProviderType type, Location2 place) throws InterruptedException {
        AppSettings.getInstance().setDataSource(type);
        WeatherConfig.requireInstance().setDataSource(type);
        AtomicReference<Object> got = new AtomicReference<>();
        // The first argument is passed as true, and the listener ignores onStart.
        ForecastDispatcher.getInstance().fetchForecastAsyncDefault(true, place, new WeatherListener() {
            @Override
            public void onResult(Location2 location, WeatherResult weather) {
                // compareAndSet keeps only the first answer, and NONE records a null result.
                got.compareAndSet(null, weather == null ? NONE : weather);
            }

            @Override
            public void onStart(Location2 location) {
            }
        });
        // Polls for up to 20 s. Each round idles the main looper so callbacks posted there run,
        // then sleeps 10 ms to let worker threads progress.
        for (long end = System.nanoTime() + 20_000_000_000L; got.get() == null && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The message names the source that never answered.
        assertTrue(type + ": no answer in 20 s", got.get() != null);
        // Maps NONE back to null for the caller.
        return got.get() == NONE ? null : (WeatherResult) got.get();
    }

    /**
     * Celsius to Fahrenheit, for example 20 becomes 68.
     */
    private static double f(double c) {
        return c * 9 / 5 + 32;
    }

    private static void near(List<String> errors, String what, double expected, double actual, double tol) {
        // Written negated so that NaN on either side is also reported, as every comparison with
        // NaN is false.
        if (!(Math.abs(expected - actual) <= tol)) {
            errors.add(String.format("%s: expected %.2f, got %.2f", what, expected, actual));
        }
    }

    /** Checks the parts (1 current, 2 hourly, 4 daily) of a result against the stand-in's functions. */
    private static void check(List<String> errors, String label, WeatherResult w, Location2 place, ProviderType provider,
                              int flags, int parts) {
        double lat = place.getLatitude(), lon = place.getLongitude();
        long now = System.currentTimeMillis() / 1000;
        // A null provider skips this check, which the per-part test relies on.
        if (provider != null && w.getProvider() != provider) {
            errors.add(label + ": provider " + w.getProvider());
        }
        // parts is a bit mask: 1 current, 2 hourly, 4 daily, and 7 checks all three.
        if ((parts & 1) != 0) {
            ForecastEntry c = w.getCurrent().getData();
            double atNow = f(WeatherStubServer.temperatureC(lat, lon, now));
            // The current reading may belong to the present moment or to the entry's own time.
            // atNow is expected when the reading is within TOL of it, otherwise atTime.
            double atTime = f(WeatherStubServer.temperatureC(lat, lon, c.getTime() / 1000));
            near(errors, label + " current (at its time " + c.getTime() / 1000 + ")",
                    Math.abs(c.getTemperature() - atNow) <= TOL ? atNow : atTime, c.getTemperature(), TOL);
            // The current time must lie within an hour of now, or within a day for CURRENT_DAY
            // sources.
            near(errors, label + " current time - now", 0, c.getTime() / 1000 - now, (flags & CURRENT_DAY) != 0 ? 86400 : 3600);
        }
        if ((parts & 2) != 0) {
            List<ForecastEntry> hours = w.getHourly().getData();
            // The first hour must lie within an hour of now, or within a day when hours start at
            // midnight.
            near(errors, label + " first hour's time - now", 0, hours.get(0).getTime() / 1000 - now,
                    (flags & HOURS_FROM_MIDNIGHT) != 0 ? 86400 : 3600);
            // Checks at most the first 24 hours, each against the formula at its own timestamp.
            for (int i = 0; i < Math.min(24, hours.size()); i++) {
                long t = hours.get(i).getTime() / 1000;
                near(errors, label + " hourly[" + i + "] at " + t, f(WeatherStubServer.temperatureC(lat, lon, t)),
                        hours.get(i).getTemperature(), TOL);
            }
        }
        if ((parts & 4) != 0) {
            List<ForecastEntry> days = w.getDaily().getData();
            boolean fromHours = (flags & HOURS_MAKE_DAYS) != 0;
            // WHOLE_DAYS widens the tolerance to 1 °F, which covers rounding to whole degrees C
            // (up to 0.5 °C, that is 0.9 °F).
            double tol = (flags & WHOLE_DAYS) != 0 ? 1.0 : TOL;
            // Fails at once, not through the error list, because the loops below index into the
            // days.
            assertTrue(label + ": " + days.size() + " days", days.size() >= 3);
            // Sources that build days from hours check only day 1, the first full day. Other
            // sources check every day.
            for (int i = fromHours ? 1 : 0; i < (fromHours ? 2 : days.size()); i++) {
                long t = days.get(i).getTime() / 1000;
                double max = -1000, min = 1000;
                // Local day number: t is shifted by the server's UTC offset before dividing. For
                // example, t = 86400 with offset +1 gives floorDiv(90000, 86400) = 1. floorDiv
                // keeps negative times on the right day.
                long day = Math.floorDiv(t + WeatherStubServer.utcOffsetHours(lon) * 3600L, 86400);
                // Runs only for HOURS_MAKE_DAYS, taking the max and min of the 24 hourly values
                // from the day's start.
                for (int h = 0; h < 24 && fromHours; h++) {
                    max = Math.max(max, WeatherStubServer.temperatureC(lat, lon, t + h * 3600L));
                    min = Math.min(min, WeatherStubServer.temperatureC(lat, lon, t + h * 3600L));
                }
                near(errors, label + " daily[" + i + "] max at " + t, f(fromHours ? max : WeatherStubServer.dailyMaxC(lat, lon, day)),
                        days.get(i).getTemperatureMax(), tol);
                near(errors, label + " daily[" + i + "] min at " + t, f(fromHours ? min : WeatherStubServer.dailyMinC(lat, lon, day)),
                        days.get(i).getTemperatureMin(), tol);
            }
        }
    }

    @Test
    public void everyDataSourceGivesTheStandInsNumbersForThePlace() throws Exception {
        List<String> errors = new ArrayList<>();
        // Each row adds to the same error list instead of failing at once.
        for (Object[] row : SOURCES) {
            ProviderType type = (ProviderType) row[0];
            Location2 place = place((String) row[1]);
            WeatherResult result = fetch(type, place);
            // A null provider column means the listener is expected to receive null.
            if (row[2] == null) {
                if (result != null) {
                    errors.add(type + ": expected null, got a result");
                }
            } else if (result == null) {
                errors.add(type + ": null result");
            } else {
                // 7 checks current, hourly and daily against the row's provider and flags.
                check(errors, type.toString(), result, place, (ProviderType) row[2], (Integer) row[3], 7);
            }
        }
        // The joined errors form the failure message, one line per mismatch.
        assertEquals(String.join("\n", errors), 0, errors.size());
    }

    /**
     * AccuWeather (both sources) and BOM read some keys through hidden-string tokens, so their
     * full answer never parses (the dispatcher's listener gets no call); each part that does parse
     * holds the stand-in's numbers.
     */
    @Test
    public void sourcesWithHiddenKeysGiveTheirReadableParts() throws Exception {
        // Third column is the mask of parts expected to parse: 4 is daily only, 1 | 2 is current
        // and hourly, 1 is current only.
        Object[][] rows = {{AccuWeatherProvider2.getInstance(), "FR", 4}, {AccuWeatherProvider3.getInstance(), "FR", 1 | 2},
                {BomWeatherProvider.getInstance(), "AU", 1}};
        List<String> errors = new ArrayList<>();
        for (Object[] row : rows) {
            WeatherCache provider = (WeatherCache) row[0];
            Location2 place = place((String) row[1]);
            // The provider's location text is fetched once and passed to each part's URL builder.
            String key = provider.getLocalText(place);
            // part takes 1, 2 and 4 in turn, the same bits that check reads.
            for (int part = 1; part <= 4; part *= 2) {
                String url = part == 1 ? provider.getCurrentText(place, key)
                        : part == 2 ? provider.getHourlyText(place, key) : provider.getDailyText(place, key);
                // Builds a one-key JSON object, keyed by the part number such as "2", with
                // localize's result for the URL as its value, so parseCached sees just that part.
                String body = new JSONObject().put(String.valueOf(part), provider.localize(url)).toString();
                WeatherResult result = provider.parseCached(place, part, body, true);
                String label = provider.getClass().getSimpleName() + " part " + part;
                // Parts outside the mask must give null. Parts inside it are checked without a
                // provider.
                if (((Integer) row[2] & part) == 0) {
                    assertNull(label, result);
                } else {
                    check(errors, label, result, place, null, 0, part);
                }
            }
        }
        assertEquals(String.join("\n", errors), 0, errors.size());
    }

    /**
     * At a place where it is now noon (the stand-in's sun is up from 6 to 18 local solar time) and an
     * alert is active: TODAY_WEATHER's current icon is a day one, Foreca's alert starts at the
     * stand-in's issue time (the hour's start, weather.com style).
     */
    @Test
    public void byDayTheIconIsADayOneAndAnAlertStartsAtItsIssueTime() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Location2 noon = place("FR");
        noon.setId("noon");
        noon.setLatitude(55);
        // Longitude where local solar time is now noon, at 240 s per degree. The floorMod result,
        // shifted into −12 h to +12 h, is the offset needed. For example, at 06:00 UTC:
        // floorMod(64800, 86400) − 43200 = 21600, and 21600 / 240 gives longitude 90.
        noon.setLongitude(Math.round((Math.floorMod(12 * 3600 - now % 86400 + 12 * 3600, 86400) - 12 * 3600) / 240.0));
        noon.setTimeZone(WeatherStubServer.timeZoneId(noon.getLongitude()));
        // TODAY_WEATHER's current icon at noon must not be a night one.
        String icon = fetch(TODAY_WEATHER, noon).getCurrent().getData().getIcon();
        assertTrue(icon, !icon.contains("night"));

        // Latitude 55 is chosen so that the server reports an alert at this place.
        String start = fetch(FORECA, noon).getAlerts().get(0).getStartText();
        // Formats the start of the UTC hour. The reading before and the reading after the fetches
        // are both accepted, in case the hour turned meanwhile.
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:00:00+0000");
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        assertTrue(start, List.of(iso.format(now * 1000), iso.format(System.currentTimeMillis())).contains(start));
    }

    /** In Sweden, in a time zone where it is now 2 at night (no daytime hour counted yet), SMHI's days begin with today. */
    @Test
    public void atNightSmhiStillBeginsItsDaysWithToday() throws Exception {
        Location2 night = place("SE");
        night.setId("night");
        // Picks a whole-hour UTC offset where local time is now 2:00. floorMod(…+11, 24) − 11
        // keeps it in −11 to 12, and 15° per hour turns it into a longitude. For example, at 10:00
        // UTC: 2 − 10 + 11 = 3, and 3 − 11 = −8.
        night.setTimeZone(WeatherStubServer.timeZoneId(15 * (Math.floorMod(2 - System.currentTimeMillis() / 3600000 + 11, 24) - 11)));
        java.text.SimpleDateFormat date = new java.text.SimpleDateFormat("yyyy-MM-dd");
        date.setTimeZone(java.util.TimeZone.getTimeZone(night.getTimeZone()));
        // The first daily entry must fall on today's date in that zone.
        long first = fetch(SMHI, night).getDaily().getData().get(0).getTime();
        assertEquals(date.format(System.currentTimeMillis()), date.format(first));
    }

    @Test
    public void aCountryGatedSourceOutsideItsCountryGivesOpenWeatherMap() throws Exception {
        List<String> errors = new ArrayList<>();
        Location2 berlin = place("DE");
        // All seven sources, BOM included, are asked for a Berlin place and must give
        // OpenWeatherMap's result with full numbers.
        for (ProviderType type : new ProviderType[]{NATIONAL_WEATHER_SERVICE_OLD, NATIONAL_WEATHER_SERVICE, SMHI, WEATHER_CA,
                BOM, METEO_FRANCE, AEMET}) {
            check(errors, type + " in DE", fetch(type, berlin), berlin, OPEN_WEATHER_MAP, 0, 7);
        }
        assertEquals(String.join("\n", errors), 0, errors.size());
    }

    @Test
    public void aServerErrorGivesTheCachedForecastOrNull() throws Exception {
        Location2 paris = place("FR");
        // A successful fetch fills the cache for this place first.
        WeatherResult fresh = fetch(OPENMETEO, paris);
        // Port 0 lets the system choose a free port. Every request then gets a 500 with no body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        System.setProperty(BASE, "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            WeatherResult cached = fetch(OPENMETEO, paris);
            // The cached result keeps the first fetch's cache time and values.
            assertTrue(cached.isFromCache());
            assertEquals(fresh.getCacheTime(), cached.getCacheTime());
            assertEquals(fresh.getHourly().getData().get(0).getTemperature(), cached.getHourly().getData().get(0).getTemperature(), 0);
            // A place in Spain that was never fetched has no cache, so the listener gets null.
            assertNull(fetch(OPENMETEO, place("ES")));
        } finally {
            // Stopped in finally even when an assertion fails. stopServer then clears BASE.
            failing.stop(0);
        }
    }
}
