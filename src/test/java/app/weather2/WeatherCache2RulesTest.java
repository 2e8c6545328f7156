/*
 * Feeds OpenWeatherMapProvider hand-written JSON to check that parseWeather converts units and
 * returns all or nothing. It then sets the provider's cache time and text directly to check the
 * ten-minute freshness window, a future timestamp, and clearCache.
 */
package app.weather2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.ProviderType;
import model.ForecastEntry;
import model.Location2;
import model.WeatherResult;

/** The rules every WeatherCache2 source rests on, through OpenWeatherMapProvider. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCache2RulesTest {
    /**
     * A fixed Paris place, reused by both tests.
     */
    private static Location2 place() {
        Location2 place = new Location2();
        place.setId("p1");
        place.setLatitude(48.85);
        place.setLongitude(2.35);
        place.setTimeZone("Europe/Paris");
        return place;
    }

    @Test
    public void parseConvertsUnitsAndAMissingPartDropsTheResult() {
        String json = "{\"current\":{\"dt\":1700000000,\"temp\":68,\"wind_speed\":10,\"wind_deg\":90,\"humidity\":65,"
                + "\"pressure\":1012,\"visibility\":10000,\"weather\":[{\"icon\":\"01d\",\"description\":\"clear\"}]},"
                + "\"hourly\":[{\"dt\":1700003600,\"temp\":66,\"humidity\":70,\"weather\":[{\"icon\":\"02d\",\"description\":\"x\"}]}],"
                + "\"daily\":[{\"dt\":1700000000,\"temp\":{\"max\":75,\"min\":55},\"pop\":0.3,\"weather\":[{\"icon\":\"10d\",\"description\":\"y\"}]}],"
                + "\"alerts\":[{\"event\":\"Storm\",\"description\":\"d\",\"start\":1700000000,\"end\":1700003600}]}";
        WeatherResult result = OpenWeatherMapProvider.getInstance().parseWeather(place(), json, false);

        ForecastEntry current = result.getCurrent().getData();
        // The temperature keeps its value, 68 in and 68 out, as the model holds Fahrenheit.
        assertEquals(68, current.getTemperature(), 0);
        // Wind speed 10 is scaled by 0.44704, the mph-to-m/s factor, giving 4.4704.
        assertEquals(4.4704, current.getWindSpeed(), 1e-9);
        // Humidity percent becomes a fraction: 65 becomes 0.65.
        assertEquals(0.65, current.getHumidity(), 1e-9);
        assertEquals(66, result.getHourly().getData().get(0).getTemperature(), 0);
        assertEquals(75, result.getDaily().getData().get(0).getTemperatureMax(), 0);
        // pop 0.3 becomes a percentage, 30.
        assertEquals(30, result.getDaily().getData().get(0).getPrecipProbability(), 1e-9);
        // The alert start in epoch seconds becomes milliseconds.
        assertEquals(1700000000000L, result.getAlerts().get(0).getStartTime());
        assertEquals(ProviderType.OPEN_WEATHER_MAP, result.getProvider());

        // With the daily key renamed, the whole parse gives null rather than a partial result.
        assertNull(OpenWeatherMapProvider.getInstance().parseWeather(place(), json.replace("\"daily\"", "\"days\""), false));
    }

    @Test
    public void aCachedForecastIsFreshForTenMinutesOnly() {
        OpenWeatherMapProvider provider = OpenWeatherMapProvider.getInstance();
        Location2 place = place();
        long now = System.currentTimeMillis();

        provider.saveWeatherInfo(place, "{\"a\":1}");
        // Five minutes old is fresh, and the saved text comes back unchanged.
        provider.saveCacheTime(place, now - 5 * 60_000);
        assertFalse(provider.isCacheExpired(place));
        assertEquals("{\"a\":1}", provider.getCachedInfo(place));

        // Eleven minutes old counts as expired.
        provider.saveCacheTime(place, now - 11 * 60_000);
        assertTrue(provider.isCacheExpired(place));
        // A cache time one minute in the future also counts as expired.
        provider.saveCacheTime(place, now + 60_000);
        assertTrue(provider.isCacheExpired(place));

        // After clearCache there is no time, so the cache counts as expired, and there is no text.
        provider.clearCache(place);
        assertTrue(provider.isCacheExpired(place));
        assertNull(provider.getCachedInfo(place));
    }
}
