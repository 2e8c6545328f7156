/*
 * Drives the saved-places screen with real gestures and taps, then checks the place order that was
 * saved, the places that were deleted and the results and intents the screen sends back. Before
 * each test, threePlaces resets the database, the order preference and the current-place flag to a
 * known start of current place, alpha, beta. savedOrder reloads PlaceManager before reading, so
 * each assertion sees the stored order rather than the adapter's copy. list idles the main looper
 * first, and the tests call it again after each gesture so the view holders they fetch match the
 * updated adapter.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.manager.AppSettings;
import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import app.util.PrefsManager;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.adapter.CitiesAdapter;
import mobi.meldalio.sunrise.adapter.ItemTouchCallback;
import mobi.meldalio.sunrise.fragment.LocationWeatherFragment;
import model.Location2;

@RunWith(RobolectricTestRunner.class)
public class CitiesActivityTest {
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    /** Saved: the current place, "alpha" and "beta" (lat 60: the stand-in gives it an alert). */
    @Before
    public void threePlaces() {
        // Clears the flag that an END swipe sets, so every test starts with the current-place row
        // shown.
        LocationWeatherFragment.setTurnOffCurrentPlace(false);
        // Sets the provider in both the app settings and the weather config so the two agree.
        AppSettings.getInstance().setDataSource(ProviderType.OPEN_WEATHER_MAP);
        WeatherConfig.requireInstance().setDataSource(ProviderType.OPEN_WEATHER_MAP);
        // Removes every saved place first so places left over from other tests cannot change
        // positions or counts.
        for (Location2 old : WeatherDatabase.getInstance().getPlaces()) {
            WeatherDatabase.getInstance().deletePlace(old.getId());
        }
        for (String id : new String[]{"alpha", "beta"}) {
            Location2 place = new Location2();
            place.setId(id);
            // alpha sits at latitude 45.
            place.setLatitude(id.equals("beta") ? 60 : 45);
            place.setLongitude(10);
            WeatherDatabase.getInstance().savePlace(place);
        }
        // Stored order by id, where "-1" is the current place: position 0 is the current place, 1
        // is alpha and 2 is beta.
        PrefsManager.getInstance().putString("prefPlaceInfoPosition", "[\"-1\",\"alpha\",\"beta\"]");
        PlaceManager.getInstance().reloadPlaces();
    }

    /**
     * Idling 100 ms lets pending layout and adapter updates run before the list is returned.
     */
    static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(R.id.recycleView);
    }

    /**
     * Returns the list's toString form, for example "[-1, alpha, beta]" at the start.
     */
    private static String savedOrder() {
        PlaceManager.getInstance().reloadPlaces();
        ArrayList<String> ids = new ArrayList<>();
        for (Location2 place : PlaceManager.getInstance().getPlaces()) {
            ids.add(place.getId());
        }
        return ids.toString();
    }

    @Test
    public void swipesDeleteOrTurnOffAndAMoveReordersForGood() {
        CitiesActivity activity = Robolectric.buildActivity(CitiesActivity.class).setup().get();
        RecyclerView list = list(activity);
        ItemTouchCallback gestures = new ItemTouchCallback((CitiesAdapter) list.getAdapter());

        // Moving position 1 (alpha) onto position 2 (beta) swaps them, and the new order is saved
        // at once.
        gestures.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        assertEquals("[-1, beta, alpha]", savedOrder());
        // After the swap, alpha is at position 2; a START swipe deletes it from the database.
        gestures.onSwiped(list(activity).findViewHolderForAdapterPosition(2), ItemTouchHelper.START);
        assertNull(WeatherDatabase.getInstance().getPlace("alpha"));
        // Position 0 is the current place; an END swipe turns it off instead of deleting it, so
        // only beta stays in the saved order.
        gestures.onSwiped(list(activity).findViewHolderForAdapterPosition(0), ItemTouchHelper.END);
        assertTrue(LocationWeatherFragment.isTurnOffCurrentPlace());
        assertEquals("[beta]", savedOrder());

        // Finishing reports RESULT_OK with extra_data_changed true because the list was changed.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("extra_data_changed", false));
    }

    /** Presses the first row, holds it past the long-press time, then drags it down two rows. */
    @Test
    public void aLongPressDragReordersAndTheToolbarOpensTheSettings() {
        CitiesActivity activity = Robolectric.buildActivity(CitiesActivity.class).setup().get();
        RecyclerView list = list(activity);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Touch point at the centre of the first row, which is the current-place row.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for 700 ms is longer than the long-press time, so the touch helper starts a drag
        // rather than a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Twenty moves of one eighth of a row each take the finger down 2.5 rows in small steps,
        // so the helper swaps the dragged row twice: from position 0 to position 2.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() / 8f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Releasing at the last move point, 2.5 rows down, ends the drag there.
        list.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 2.5f * row.getHeight(), 0));
        // Lets the drop finish and the new order be saved before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[alpha, beta, -1]", savedOrder());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuSettings, 0);
        // The settings menu item starts SettingActivity.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTapReturnsThePlaceAndTheAlertLabelOpensTheAlerts() throws Exception {
        CitiesActivity activity = Robolectric.buildActivity(CitiesActivity.class).setup().get();
        RecyclerView list = list(activity);
        // Tapping alpha (position 1) sets the result to that place, with extra_data_changed false
        // because nothing in the list changed.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("alpha", ((Location2) result.getParcelableExtra("extra_placeinfo")).getId());
        assertFalse(result.getBooleanExtra("extra_data_changed", true));

        // beta's alert label only shows after its forecast loads in the background, so the loop
        // polls with real sleeps and looper idles for up to 30 s.
        View alert = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvAlert);
        long end = System.currentTimeMillis() + 30000;
        while (alert.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        alert.performClick();
        assertEquals(AlertActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
