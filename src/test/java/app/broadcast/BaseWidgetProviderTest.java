/*
 * Drives the real widget providers under Robolectric. Widgets are bound with launcher-style size
 * options, WidgetUpdater is triggered, the test waits until the remote views fill, and the shown
 * temperatures are compared with WeatherStubServer's formulas. The second test checks the refresh
 * button and the tap targets. BackgroundRig supplies app, savePlace, goOnline, await and temp.
 * setUp must allow binding before any bind call.
 */
package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weatherstub.WeatherStubServer.temperatureC;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.manager.WidgetUpdater;
import mobi.meldalio.sunrise.R;
import mobi.meldalio.sunrise.activity.AlertActivity;
import mobi.meldalio.sunrise.activity.MainActivity;
import mobi.meldalio.sunrise.receiver.BackgroundRig;
import mobi.meldalio.sunrise.receiver.Widget2x2;
import mobi.meldalio.sunrise.receiver.Widget2x2Clock;
import mobi.meldalio.sunrise.receiver.Widget4x1Pixel;
import mobi.meldalio.sunrise.receiver.Widget4x2Clock;
import mobi.meldalio.sunrise.receiver.Widget4x2Daily;
import mobi.meldalio.sunrise.receiver.Widget4x2Hourly;
import weatherstub.WeatherStubServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // the widgets draw text into bitmaps
public class BaseWidgetProviderTest extends BackgroundRig {
    /**
     * Robolectric's AppWidgetManager for the test application, whose shadow holds the inflated
     * widget views.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);

    @Before
    public void setUp() {
        // Without this, bindAppWidgetIdIfAllowed returns false and the assertion in bind fails.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        // The widgets fetch over the network, so the device must report itself online before any
        // update.
        goOnline(app);
    }

    /** Binds a widget as the launcher does (with its size) and saves its place as the configure screen does. */
    private void bind(int id, Class<?> provider, int widthDp, int heightDp) {
        // Min equals max on each axis, so the provider sees one exact size whichever bound it
        // reads.
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthDp);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        assertTrue(manager.bindAppWidgetIdIfAllowed(id, new ComponentName(app, provider), size));
        // Links the widget to place w1, which each test saves first with savePlace.
        BaseWidgetProvider.savePlaceId(id, "w1");
    }

    /**
     * Gives empty text when the widget has no view yet or its layout lacks the id, so await can
     * poll before the first draw without a NullPointerException.
     */
    private String text(int widgetId, int viewId) {
        View root = shadowOf(manager).getViewFor(widgetId);
        TextView view = root == null ? null : root.findViewById(viewId);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void eachLayoutFamilyShowsTheStandInTemperature() throws Exception {
        savePlace("w1", 40.0, -74.0, "America/New_York");
        bind(1, Widget2x2Clock.class, 110, 110);
        bind(2, Widget4x1Pixel.class, 250, 40);
        bind(3, Widget4x2Clock.class, 250, 110);
        bind(4, Widget4x2Daily.class, 250, 110);
        bind(5, Widget4x2Hourly.class, 250, 110);
        bind(6, Widget2x2.class, 110, 110);
        // Epoch seconds taken before the update starts. The fetch happens after this moment.
        long before = System.currentTimeMillis() / 1000;
        WidgetUpdater.updateAllWidgets(app);
        // Each widget is polled on a text view that its layout family fills, since not every
        // layout has tvTemp.
        assertTrue(await(() -> !text(1, R.id.tvInfo).isEmpty() && !text(2, R.id.tvTemp).isEmpty()
                && !text(3, R.id.tvTemp).isEmpty() && !text(4, R.id.tvTemp1).isEmpty() && !text(5, R.id.tvTemp1).isEmpty()
                && !text(6, R.id.tvDate).isEmpty()));
        // The current temperature is read between these two moments.
        List<String> now = List.of(temp(temperatureC(40, -74, before)), temp(temperatureC(40, -74, System.currentTimeMillis() / 1000)));
        String info = text(1, R.id.tvInfo);
        // The temperature is the last space-separated word of tvInfo. It must match one of the two
        // bracketing readings, because the formula's value may change between them.
        assertTrue(info, now.contains(info.substring(info.lastIndexOf(' ') + 1)));
        assertTrue(text(2, R.id.tvTemp), now.contains(text(2, R.id.tvTemp)));
        // The 4x2 clock layout may end its temperature with a unit letter, which is stripped
        // before comparing.
        assertTrue(text(3, R.id.tvTemp), now.contains(text(3, R.id.tvTemp).replaceAll("[CF]$", "")));
        // UTC day number. For example, before = 1700000000 gives day 19675, and that day's max and
        // min fill tvTemp1 as max/min.
        long day = before / 86400;
        assertEquals(temp(WeatherStubServer.dailyMaxC(40, -74, day)) + "/" + temp(WeatherStubServer.dailyMinC(40, -74, day)), text(4, R.id.tvTemp1));
        // The first hourly entry sits at the start of the current UTC hour. Integer division
        // truncates, so 1700000000 becomes 1699999200.
        assertEquals(temp(temperatureC(40, -74, before / 3600 * 3600)), text(5, R.id.tvTemp1));
        // For the 2x2 widget, only the day, temperature and refresh images are checked, each for a
        // drawable.
        for (int image : new int[] {R.id.ivDay, R.id.ivTemp, R.id.ivRefresh}) {
            assertTrue(((ImageView) shadowOf(manager).getViewFor(6).findViewById(image)).getDrawable() != null);
        }
    }

    @Test
    public void refreshButtonFetchesAgainAndTapsOpenTheAppAndTheAlerts() throws Exception {
        savePlace("w1", 55.0, 10.0, "Europe/Berlin"); // |lat| >= 50: the stand-in has an alert
        bind(9, Widget4x2Hourly.class, 250, 110);
        WidgetUpdater.updateAllWidgets(app);
        assertTrue(await(() -> !text(9, R.id.tvTemp1).isEmpty()));
        // The same root object is reused below, so clearing tvTemp1 makes its next non-empty text
        // proof of a second fetch.
        View root = shadowOf(manager).getViewFor(9);
        ((TextView) root.findViewById(R.id.tvTemp1)).setText(""); // drawn again only by a new fetch

        // performClick returns true only when a click listener ran, so this shows the refresh
        // button is wired.
        assertTrue(root.findViewById(R.id.ivRefresh).performClick());
        assertTrue(await(() -> !text(9, R.id.tvTemp1).isEmpty()));
        assertEquals(app.getString(R.string.refresh) + "...", ShadowToast.getTextOfLatestToast());

        // A tap on the root opens MainActivity with the widget's place id as an extra.
        root.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("w1", open.getStringExtra("extra_placeId"));
        // The alert view opens AlertActivity with the alert list. The one alert comes from the lat
        // 55 place.
        root.findViewById(R.id.tvAlert).performClick();
        Intent alerts = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alerts.getComponent().getClassName());
        assertEquals(1, ((List<?>) alerts.getSerializableExtra("extra_alerts")).size());
    }
}
