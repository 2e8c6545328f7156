/*
 * Checks the ongoing status-bar notification. With the bar setting on, sendWidgetNotification must
 * queue one unique work named after the receiver and the place id. The test then fetches the
 * forecast itself and broadcasts it to the receiver in the extras the work would use. Notification
 * 901 must be ongoing, be titled with the place name, and show a temperature bitmap equal pixel
 * for pixel to one rendered with the same text, font, size and colour.
 */
package mobi.meldalio.sunrise.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.manager.AppSettings;
import app.manager.FontManager;
import app.util.PrefsManager;
import app.util.TextBitmapFactory;
import mobi.meldalio.sunrise.R;
import model.Location2;
import model.WeatherResult;
import weatherstub.WeatherStubServer;

/**
 * Native graphics mode draws text into bitmaps for real, so sameAs below compares actual pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetNotificationReceiverTest extends BackgroundRig {

    @Test
    public void ongoingNotificationShowsThePlaceTemperature() throws Exception {
        Location2 place = savePlace("n1", 35.0, 139.0, "Asia/Tokyo");
        // Only connect, not goOnline, is used: per BackgroundRig, WorkManager still waits for a
        // validated network, so the queued work does not run and the test delivers the result
        // itself.
        connect(app);
        PrefsManager.getInstance().putBoolean("prefBarNotification", true); // the settings switch (off on a new install)
        AppSettings.getInstance().sendWidgetNotification();
        shadowOf(Looper.getMainLooper()).idle();
        // The unique work name is the receiver's class name, "_" and the place id, here "_n1".
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(WidgetNotificationReceiver.class.getName() + "_n1").get().size());

        // The work's answer, as WorkerManager.sendDataToWidget sends it (the work names its receiver by a hidden key).
        WeatherResult result = fetch(place);
        app.sendBroadcast(new Intent(app, WidgetNotificationReceiver.class)
                .putExtra("extra_weather_info", result).putExtra("extra_place_info", place));
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = notifications().getNotification(901);
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Place n1", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The temperature is taken at the time of the current data point, converted from
        // milliseconds to seconds for the stub.
        String temp = temp(WeatherStubServer.temperatureC(35, 139, result.getCurrent().getData().getTime() / 1000));
        // 26 dp is turned into pixels by the screen density, since the expected bitmap must match
        // in size.
        Bitmap expected = TextBitmapFactory.renderText(app, temp, FontManager.getInstance().getTypeface("digitmedium"),
                26 * app.getResources().getDisplayMetrics().density, ContextCompat.getColor(app, R.color.colorPrimaryAuto));
        // Applying the big content view inflates it, so the ImageView's drawable can be read.
        ImageView shown = posted.bigContentView.apply(app, null).findViewById(R.id.ivTemp);
        assertTrue(temp, ((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(expected));
    }
}
