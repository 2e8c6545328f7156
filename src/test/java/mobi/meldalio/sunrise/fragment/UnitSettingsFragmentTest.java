/*
 * Checks that the unit settings change WeatherFormatter's text at once. The test starts from
 * prefTemperature "0", which shows °F, and calls each preference's change listener directly with a
 * new value. Temperature text has only the degree sign: 68 becomes "20°" in Celsius, since (68 −
 * 32) × 5 / 9 = 20. The wind figures match 8.4 read as metres per second: 8.4 × 3.6 = 30.24, shown
 * as "30 kph", and 8.4 × 1.944 ≈ 16.3, shown as "16 knots".
 */
package mobi.meldalio.sunrise.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.manager.WeatherFormatter;
import app.util.PrefsManager;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.UnitActivity;

@RunWith(RobolectricTestRunner.class)
public class UnitSettingsFragmentTest {

    @Test
    public void choosingCelsiusChangesTheTemperatureText() {
        PrefsManager.getInstance().putString("prefTemperature", "0");
        UnitActivity activity = Robolectric.buildActivity(UnitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UnitSettingsFragment fragment = (UnitSettingsFragment) activity.getFragmentManager().findFragmentById(R.id.content);
        ListPreference temperature = (ListPreference) fragment.findPreference("prefTemperature");
        assertEquals("\u00B0F", temperature.getSummary().toString());
        assertEquals("68\u00B0", WeatherFormatter.getInstance().getTemperatureText(68));

        // No click is made. The asserts that follow show that the listener itself updates both the
        // summary and the stored value.
        temperature.getOnPreferenceChangeListener().onPreferenceChange(temperature, "1");

        assertEquals("\u00B0C", temperature.getSummary().toString());
        assertEquals("1", temperature.getValue());
        assertEquals("20\u00B0", WeatherFormatter.getInstance().getTemperatureText(68));

        ListPreference speed = (ListPreference) fragment.findPreference("prefSpeed");
        // The value "5" selects knots and "0" selects kph, as the following asserts show.
        speed.getOnPreferenceChangeListener().onPreferenceChange(speed, "5");
        assertEquals("16 knots", WeatherFormatter.getInstance().getWindSpeedText(8.4));
        speed.getOnPreferenceChangeListener().onPreferenceChange(speed, "0");
        assertEquals("30 kph", WeatherFormatter.getInstance().getWindSpeedText(8.4));
    }
}
