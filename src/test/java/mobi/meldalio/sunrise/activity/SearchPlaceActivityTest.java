/*
 * Drives SearchPlaceActivity with queries answered by WeatherStubServer. A pick is followed
 * through PreviewActivity's save and back to the search screen's own result, and a blank query
 * must list nothing. search types the query, advances the clock past the typing pause and polls
 * until the loading view hides, and the list is read only after that.
 */
package mobi.meldalio.sunrise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import mobi.meldalio.sunrise.R;
import model.Location2;
import weatherstub.WeatherStubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchPlaceActivityTest {
    @ClassRule
    public static final ExternalResource STUB = DetailsFixture.stub();

    /** Types the query, lets the 700 ms typing pause pass and waits for the answer. */
    private static SearchPlaceActivity search(String query) throws InterruptedException {
        SearchPlaceActivity activity = Robolectric.buildActivity(SearchPlaceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.searchView)).setText(query);
        // 800 ms of looper time is just over the pause, so the delayed search fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        long end = System.currentTimeMillis() + 30000;
        // The loading view stays visible while the request is out. The 30 s limit ends the wait
        // without failing and leaves the assertions to catch a stall.
        while (activity.findViewById(R.id.avLoading).getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void aPickIsPreviewedAndSaved() throws Exception {
        SearchPlaceActivity activity = search("São Paulo");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        // A searched place's id is its latitude and longitude joined by an underscore. Index 1 is
        // the second result, which is the one clicked below.
        String id = WeatherStubServer.searchLatitude("São Paulo", 1) + "_" + WeatherStubServer.searchLongitude("São Paulo", 1);
        list.performItemClick(list, 1, 1);

        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        Location2 picked = preview.intent.getParcelableExtra("extra_placeinfo");
        assertEquals(id, picked.getId());
        assertEquals("São Paulo North", picked.getName());
        // Picking only previews the place, and nothing is saved until the preview's save action
        // runs.
        assertNull(WeatherDatabase.getInstance().getPlace(id));

        // PreviewActivity is built by hand from the intent the search screen started, because
        // Robolectric records started activities without running them.
        PreviewActivity previewActivity = Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get();
        ((Toolbar) previewActivity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menuSave, 0);
        assertEquals("São Paulo North", WeatherDatabase.getInstance().getPlace(id).getName());
        boolean listed = false;
        for (Location2 place : PlaceManager.getInstance().getPlaces()) {
            // The |= keeps listed true once any place matches.
            listed |= id.equals(place.getId());
        }
        assertTrue(listed);

        // Hands the preview's result back; the search screen is expected to finish and return the
        // same place in its own result.
        shadowOf(activity).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(previewActivity).getResultIntent());
        assertTrue(activity.isFinishing());
        assertEquals(id, ((Location2) shadowOf(activity).getResultIntent().getParcelableExtra("extra_placeinfo")).getId());
    }

    @Test
    public void aBlankQueryShowsNoResults() throws Exception {
        SearchPlaceActivity activity = search("   ");
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataView).getVisibility());
    }
}
