/*
 * Checks WeatherUnits temperature formatting against the unit chosen in WeatherConfig, plus
 * compass naming and averaging of wind directions.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.units.TemperatureUnit;
import app.weather.WeatherConfig;

/** Conversions that the weather page and the widgets show. */
@RunWith(RobolectricTestRunner.class)
public class WeatherUnitsTest {

    @Test
    public void temperaturesFollowTheChosenUnit() {
        WeatherConfig.requireInstance().setRequestConfig(TemperatureUnit.TEMP_C);
        // The input is Fahrenheit: 50 °F shows as 10° under Celsius ((50 − 32) × 5/9) and
        // unchanged under Fahrenheit.
        assertEquals("10\u00B0", WeatherUnits.formatTemperature(50));
        WeatherConfig.requireInstance().setRequestConfig(TemperatureUnit.TEMP_F);
        assertEquals("50\u00B0", WeatherUnits.formatTemperature(50));
        // NaN shows a bullet instead of a number.
        assertEquals("\u2022", WeatherUnits.formatTemperature(Double.NaN));
    }

    @Test
    public void windDirectionsWrapAroundNorth() {
        // 355° names N, so the sectors wrap across the 360/0 seam.
        assertEquals("N", WeatherUnits.windDirectionName(RuntimeEnvironment.getApplication(), 355));
        assertEquals("NNE", WeatherUnits.windDirectionName(RuntimeEnvironment.getApplication(), 22.5));
        assertEquals("W", WeatherUnits.windDirectionName(RuntimeEnvironment.getApplication(), 270));
        // 350° and 10° average to 0, not 180, so the mean is taken around the circle.
        assertEquals(0, WeatherUnits.averageWindDirection(new ArrayList<>(Arrays.asList(350.0, 10.0))), 0);
    }
}
