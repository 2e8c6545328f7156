/*
 * Sets up process-wide state when the app starts and keeps the Application reachable through a
 * static instance. In onCreate, the settings singletons are set up first, then the WeatherConfig
 * is filled from them (language, data source and two units). After that it creates the database,
 * makes sure WorkManager exists, and schedules the periodic weather work, in that order.
 * refreshWeather reads the static instance, so it only works once onCreate has run.
 */
package mobi.meldalio.sunrise;

import android.app.Application;
import android.app.PendingIntent;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.util.Locale;

import app.manager.AlarmScheduler;
import app.manager.AppSettings;
import app.manager.FontManager;
import app.manager.WeatherDatabase;
import app.manager.WidgetUpdater;
import app.util.LocaleHelper;
import app.util.PrefsManager;
import app.weather.ProviderType;
import app.weather.WeatherConfig;

/**
 * Sets up the app's stores and settings at start, and starts the periodic refresh.
 */
public class WeatherApplication extends Application {
    public static final ProviderType defaultProvider = ProviderType.OPEN_WEATHER_MAP;
    public static final ProviderType radarProvider = ProviderType.RADAR_OPEN_WEATHERMAP;
    /**
     * FLAG_UPDATE_CURRENT lets a matching PendingIntent take the new extras, and FLAG_IMMUTABLE is
     * the mutability flag that newer Android versions require.
     */
    public static final int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    /** The system locale the app started with. */
    public static Locale locale = Locale.getDefault();
    /** Set when the language or units change, so the main screen rebuilds its pages. */
    public static boolean configChanged = false;

    /**
     * Null until onCreate runs, and getInstance returns it unchecked.
     */
    private static WeatherApplication instance;

    public static WeatherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code called later in onCreate can already reach getInstance.
        instance = this;
        // Read again here, because the field's initializer ran when the class was loaded.
        locale = Locale.getDefault();
        PrefsManager.init(this);
        AppSettings.init(this);
        LocaleHelper.init(this);
        FontManager.init(this);
        WeatherConfig config = WeatherConfig.getInstance(this);
        LocaleHelper.getInstance().getLocale();
        // The init calls above must come first, because the getInstance calls here depend on them.
        config.setLanguage(LocaleHelper.getInstance().getLanguage());
        config.setDataSource(AppSettings.getInstance().getDataSource());
        config.setRequestConfig(AppSettings.getInstance().getTemperatureUnit());
        config.setCacheConfig(AppSettings.getInstance().getSpeedUnit());
        WeatherDatabase.create(this);
        // WorkManager.initialize throws if called a second time, so it runs only when no one has
        // set it up.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, new Configuration.Builder().build());
        AlarmScheduler.getInstance(this).scheduleWeatherWork();
        // At start the widgets are refreshed only while the daily notification is on.
        if (AppSettings.getInstance().isDailyNotificationEnabled()) {
            AppSettings.getInstance().updateWidgets();
        }
    }

    /** Refreshes the widgets and the notifications once the user allows notifications. */
    public static void refreshWeather() {
        WidgetUpdater.updateAllWidgets(instance);
        AppSettings.getInstance().updateWidgets();
        AppSettings.getInstance().sendWidgetNotification();
    }
}
