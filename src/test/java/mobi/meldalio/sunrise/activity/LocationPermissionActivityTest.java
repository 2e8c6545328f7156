/*
 * Covers the case where permissions are granted but location services are off. The button offers
 * to turn location on, and a click sends a system request through an IntentSender. Once location
 * is back on, the next resume finishes the activity.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mobi.meldalio.sunrise.R;

/** The location screen asks for what is missing and closes once permission and location are on. */
@RunWith(RobolectricTestRunner.class)
public class LocationPermissionActivityTest {

    @Test
    public void locationOffAsksTheSystemToTurnItOnAndTheScreenClosesOnceItIsOn() {
        // Both permissions are granted up front, so the screen lacks only location, not
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the master switch and both providers off, no source of location is left.
        shadowOf(lm).setLocationEnabled(false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        ActivityController<LocationPermissionActivity> controller = Robolectric.buildActivity(LocationPermissionActivity.class).setup();
        LocationPermissionActivity activity = controller.get();
        Button button = activity.findViewById(R.id.btn);
        assertEquals(activity.getString(R.string.turn_on), button.getText().toString());
        assertFalse(activity.isFinishing());

        button.performClick();
        // Idling runs whatever the click queued on the main looper before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(102, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The screen is expected to notice the change when it comes back to the front, so a pause
        // and resume plays the return from the system dialog.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }
}
