package mobi.meldalio.sunrise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.manager.PlaceManager;
import app.manager.WeatherDatabase;
import app.util.PrefsManager;
import model.Location2;
import weatherstub.WeatherStubServer;

/**
 * THE START: runs the app under Robolectric. Not a test of the normal run (surefire's default
 * includes skip this name); run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the weather stand-in, points remote config at its values file, saves one place and marks setup as done (as the search and setup
 * screens would), launches the launcher activity that the manifest names, lets the main looper and
 * the background work settle, prints the screen's visible text and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        WeatherStubServer server = WeatherStubServer.start();
        System.setProperty("sunrise.http.base", server.baseUrl());
        System.setProperty("sunrise.remoteconfig.file", "stubs/com/google/firebase/remoteconfig/remote-config.json");
        try {
            run();
        } finally {
            server.stop();
            System.clearProperty("sunrise.http.base");
            System.clearProperty("sunrise.remoteconfig.file");
        }
    }

    private void run() throws Exception {
        Location2 place = new Location2();
        place.setId("48.8566_2.3522");
        place.setName("Paris");
        place.setLatitude(48.8566);
        place.setLongitude(2.3522);
        place.setTimeZone(WeatherStubServer.timeZoneId(2.3522));
        WeatherDatabase.getInstance().savePlace(place);
        PlaceManager.getInstance().reloadPlaces();
        PrefsManager.getInstance().putBoolean("prefSetup", true);
        System.out.println("[start] saved place " + place.getName() + " (" + place.getLatitude() + ", "
                + place.getLongitude() + ") and set prefSetup, as the search and setup screens do");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        System.out.println("[start] launcher activity: " + info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();

        // Settled: the visible text has not changed for 2 s of idling, the main looper's clock kept in
        // step with the real one (at most 30 s).
        View root = activity.getWindow().getDecorView();
        String text = "";
        for (int i = 0, stable = 0; i < 300 && stable < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String now = visibleText(root, new StringBuilder()).toString();
            stable = now.equals(text) ? stable + 1 : 0;
            text = now;
        }
        System.out.println("[start] visible text of " + activity.getClass().getSimpleName() + ":");
        System.out.print(text);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("basedir", "."), "target/app-start.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    /** The text of every shown TextView that lies at least partly on the screen, one per line. */
    private static StringBuilder visibleText(View view, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
