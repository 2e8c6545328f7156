package mobi.meldalio.sunrise.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.manager.PlaceManager;
import app.manager.WeatherFormatter;
import app.manager.WeatherDatabase;
import app.weather.WeatherListener;
import forecast.ForecastDispatcher;
import model.Location2;
import model.WeatherResult;
import weatherstub.WeatherStubServer;

/** Base of the background jobs' tests: a fresh process each, the weather stand-in, a place, the network, waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackgroundRig {
    protected final Application app = RuntimeEnvironment.getApplication();
    private static WeatherStubServer server;
    private static final String[] SINGLETONS = {"app.util.PrefsManager", "app.util.LocaleHelper", "app.format.CachePrefs",
            "app.format.NetworkState", "app.format.SecurePrefs", "app.manager.AppSettings", "app.manager.WeatherDatabase",
            "app.manager.FontManager", "app.manager.AlarmScheduler", "app.manager.PlaceManager", "app.manager.WeatherFormatter",
            "app.weather.WeatherConfig", "androidx.work.impl.WorkManagerImpl"};

    /**
     * Robolectric makes a new Application per test in one JVM, but singletons (and the stored preferences)
     * outlive it; this forgets them as a new process would, so WeatherApplication.onCreate sets them up anew.
     */
    @BeforeClass
    public static void newProcess() throws Exception {
        Field prefs = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
        prefs.setAccessible(true);
        if (prefs.get(null) != null) {
            for (Object files : ((Map<?, ?>) prefs.get(null)).values()) {
                for (Object file : ((Map<?, ?>) files).values()) {
                    ((SharedPreferences) file).edit().clear().commit();
                }
            }
        }
        for (String name : SINGLETONS) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType().getName().equals(name)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void forgetProcess() throws Exception {
        newProcess();
    }

    protected ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @BeforeClass
    public static void startStub() {
        server = server == null ? WeatherStubServer.start() : server;
        System.setProperty("sunrise.http.base", server.baseUrl());
    }

    public static Location2 savePlace(String id, double lat, double lon, String timeZone) {
        Location2 place = new Location2();
        place.setId(id);
        place.setName("Place " + id);
        place.setLatitude(lat);
        place.setLongitude(lon);
        place.setTimeZone(timeZone);
        WeatherDatabase.getInstance().savePlace(place);
        PlaceManager.getInstance().reloadPlaces();
        return place;
    }

    /** The app's text for the stand-in's temperature (it is fetched in Fahrenheit, one decimal). */
    public static String temp(double celsius) {
        return WeatherFormatter.getInstance().getTemperatureText(WeatherStubServer.r1(celsius * 9 / 5 + 32));
    }

    /** Connected, as the app's NetworkState reads it; WorkManager still waits for a validated network. */
    public static ConnectivityManager connect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return cm;
    }

    /** Connected and validated, told to WorkManager's network callback: queued work runs. */
    public static void goOnline(Context context) {
        ConnectivityManager cm = connect(context);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(network, caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, caps);
        }
    }

    /** Runs the main looper until the condition holds (at most about 30 s; threads and work go on meanwhile). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Main-looper time moves on too, so a work retry's backoff can run out under a slow machine.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The place's forecast as the app fetches it (all parts). */
    public static WeatherResult fetch(Location2 place) throws InterruptedException {
        AtomicReference<WeatherResult> result = new AtomicReference<>();
        ForecastDispatcher.getInstance().fetchForecastAsync(false, place, 15, new WeatherListener() {
            @Override
            public void onResult(Location2 location, WeatherResult weather) {
                result.set(weather);
            }

            @Override
            public void onStart(Location2 location) {
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }
}
