/*
 * Checks that tapping the first row of the widget configure screen saves that place for the widget
 * id and finishes with an OK result carrying the same id. The setup makes the current place, id
 * "-1", the only entry in the stored order, so row 0 is known before the activity is built.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.broadcast.BaseWidgetProvider;
import app.manager.PlaceManager;
import app.util.PrefsManager;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureActivityTest {

    @Before
    public void currentPlaceFirst() {
        LocationWeatherFragment.setTurnOffCurrentPlace(false);
        // The order is stored as a JSON array of place ids, so this value lists only "-1".
        PrefsManager.getInstance().putString("prefPlaceInfoPosition", "[\"-1\"]");
        // The reload makes PlaceManager read the new order before the activity builds its list;
        // without it, row 0 could be some other place.
        PlaceManager.getInstance().reloadPlaces();
    }

    @Test
    public void aPickIsSavedAsTheWidgetsPlace() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 41);
        WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup().get();
        // Row 0 is "-1" because of the setup above, so its click should store "-1" for widget 41.
        CitiesActivityTest.list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();

        // The widget id 41 from the launching intent is how the saved place is looked up again.
        assertEquals("-1", BaseWidgetProvider.getSavedPlaceId(41));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(41, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
