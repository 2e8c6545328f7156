/*
 * Opens PremiumActivity while billing reports no purchase. It checks that the lifetime plan starts
 * selected, and that Go neither marks a purchase nor starts another screen or closes this one.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.meldalio.sunrise.R;
import offline.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    /** Billing answers unpaid: the plans stay offered, lifetime chosen, and a tap on Go buys nothing. */
    @Test
    public void showsTheUnpaidState() {
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // Two seconds of looper time let the billing connection answer before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(PurchaseManager.isPurchased(activity));
        // The background's source drawable id shows which plan is selected.
        assertEquals(R.drawable.premium_stroke_selected, shadowOf(activity.findViewById(R.id.viewLifetime).getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.btnGo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(PurchaseManager.isPurchased(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
