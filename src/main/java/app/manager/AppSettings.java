/*
 * Holds app-wide settings: unit choices, notification switches, data sources and update frequency
 * are read from and written to PrefsManager as strings or booleans, while screen size and system
 * bar heights live in fields. Unit settings are stored as list indexes, so the static unit-name
 * lists, the country defaults and the getXUnit mappings all depend on the same positions. One
 * instance is built by init from the application context and reached through getInstance. The
 * constructor measures the screen at once, and bar heights arrive later from waitForInsets, which
 * also saves them to preferences as a fallback.
 */
package app.manager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.facebook.imagepipeline.producers.Dqq.NylmRTEWlJdcU;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.units.DistanceUnit;
import app.units.PressureUnit;
import app.units.SpeedUnit;
import app.units.TemperatureUnit;
import app.units.UnitSymbols;
import app.util.PrefsManager;
import app.weather.PackType;
import app.weather.ProviderType;
import app.weather.WeatherConfig;
import mobi.meldalio.sunrise.WeatherApplication;
import mobi.meldalio.sunrise.receiver.WidgetNotificationReceiver;
import mobi.meldalio.sunrise.widget.chart.omus.ChartStrings;

public class AppSettings {

    // Default unit indexes per country, applied by applyCountryUnits
    private static String[] unitsUS = {"0", "1", "1", "0", "1"};
    private static String[] unitsUK = {"1", "1", "1", "0", "0"};
    private static String[] unitsCA = {"1", "0", "0", "0", "0"};
    private static String[] unitsSI = {"1", "0", ChartStrings.SI_SPEED_UNIT, "0", "0"};
    private static String[] unitsVnAu = {"1", "0", "2", "0", "0"};
    private static String[] unitsRU = {"1", "0", "2", "4", "0"};

    /**
     * Each array holds unit indexes by position: 0 temperature, 1 distance, 2 speed, 3 pressure,
     * 4 rain.
     * The US entry gives temperature 0 (°F), distance 1 (mi), speed 1 (mph) and pressure 0 (mBar).
     */
    private static HashMap<String, String[]> unitsByCountry = new HashMap<>();

    /**
     * Maps an accepted country code to its key in unitsByCountry; each entry maps a code to
     * itself, and applyCountryUnits acts only on codes present here, matched case-sensitively.
     */
    private static HashMap<String, String> countryAliases = new HashMap<>();

    static {
        unitsByCountry.put("US", unitsUS);
        unitsByCountry.put("UK", unitsUK);
        unitsByCountry.put("CA", unitsCA);
        unitsByCountry.put("SI", unitsSI);
        // VN and AU share one array, so changing an element of unitsVnAu changes the defaults of
        // both countries.
        unitsByCountry.put("VN", unitsVnAu);
        unitsByCountry.put("AU", unitsVnAu);
        unitsByCountry.put("RU", unitsRU);

        countryAliases.put("US", "US");
        countryAliases.put("UK", "UK");
        countryAliases.put("CA", "CA");
        countryAliases.put("SI", "SI");
        countryAliases.put("VN", "VN");
        countryAliases.put("AU", "AU");
        countryAliases.put("RU", "RU");
    }

    /**
     * Run exactly once when the bar heights are ready or cannot be read; see waitForInsets.
     */
    public interface InsetsCallback {
        void onReady();
    }

    /**
     * Enum singleton holding one process-wide boolean; setValueIfUnlocked ignores writes while
     * locked is true.
     */
    public enum OneShotFlag {
        INSTANCE;
        private boolean value;
        private boolean locked;

        public static boolean getValue() {
            return INSTANCE.value;
        }

        public static void setValueIfUnlocked(boolean value) {
            OneShotFlag current = INSTANCE;
            if (!current.locked) {
                current.value = value;
            }
        }
    }

    /**
     * Stays null until init runs; getInstance never creates it.
     */
    private static AppSettings instance;

    private Context context;

    private int screenWidth;

    private int screenHeight;

    /**
     * -1 means the value has not been read from window insets in this process; the getters then
     * fall back to the value saved in preferences.
     */
    private int navigationBarHeight = -1;

    private int statusBarHeight = -1;

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the instance, and it keeps the application context rather than
     * the caller's, so an Activity passed in is not retained. Later calls are ignored, even with
     * another context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
    }

    /**
     * Takes the bottom system-window inset as navigation bar height and the top one as status bar
     * height, stores both in fields and preferences, then runs the callback. Each branch runs the
     * callback once; when the view has no insets yet, the heights stay as they were.
     */
    private void readWindowInsets(View view, InsetsCallback runnable) {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            runnable.onReady();
        } else {
            navigationBarHeight = insets.getSystemWindowInsetBottom();
            statusBarHeight = insets.getSystemWindowInsetTop();
            PrefsManager.getInstance().putInt("statusBarHeight", statusBarHeight);
            PrefsManager.getInstance().putInt("navigationBarHeight", navigationBarHeight);
            if (Build.VERSION.SDK_INT >= 28) {
                final DisplayCutout displayCutout = insets.getDisplayCutout();
                if (displayCutout == null) {
                    runnable.onReady();
                    return;
                }
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects != null) {
                    rects.isEmpty();
                }
                displayCutout.getSafeInsetTop();
            }
            runnable.onReady();
        }
    }

    /**
     * Positions in these lists are the stored unit indexes; here 0 is Fahrenheit and 1 is Celsius,
     * matching getTemperatureUnit.
     */
    public static ArrayList<String> temperatureUnits = new ArrayList<>();

    static {
        temperatureUnits.add(UnitSymbols.degreeSymbol + "F");
        temperatureUnits.add(UnitSymbols.degreeSymbol + "C");
    }

    public static ArrayList<String> distanceUnits = new ArrayList<>();

    static {
        distanceUnits.add("km");
        distanceUnits.add("mi");
    }

    /**
     * Indexes 0 and 2 both name kilometres per hour, but getSpeedUnit maps them to different
     * values, KPH and KMH.
     */
    public static ArrayList<String> speedUnits = new ArrayList<>();

    static {
        speedUnits.add("kph");
        speedUnits.add("mph");
        speedUnits.add("km/h");
        speedUnits.add("m/s");
        speedUnits.add("Beaufort");
        speedUnits.add("knots");
    }

    /**
     * The order must match getPressureUnit: 0 MBAR, 1 INHG, 2 PSI, 3 BAR, 4 MMHG, 5 KPA.
     */
    public static ArrayList<String> pressureUnits = new ArrayList<>();

    static {
        pressureUnits.add("mBar");
        pressureUnits.add("inHg");
        pressureUnits.add("psi");
        pressureUnits.add(NylmRTEWlJdcU.bjWKWRO);
        pressureUnits.add("mmHg");
        pressureUnits.add("kPa");
    }

    public static ArrayList<String> rainUnits = new ArrayList<>();

    static {
        rainUnits.add("mm");
        rainUnits.add("in");
    }

    public AppSettings(Context context) {
        this.context = context;
        // The screen is measured here; afterwards screenWidth and screenHeight change only through
        // measureScreenSize or the setters.
        measureScreenSize();
    }

    /**
     * Position i of the country's array goes to the setter for that unit. Example: "RU" stores
     * temperature "1" (°C), distance "0" (km), speed "2" (km/h), pressure "4" (mmHg) and rain "0"
     * (mm). A code not in countryAliases, including lower-case "ru", changes nothing.
     */
    public void applyCountryUnits(String countryCode) {
        if (countryAliases.containsKey(countryCode)) {
            String[] units = unitsByCountry.get(countryAliases.get(countryCode));
            for (int i = 0; i < units.length; i++) {
                switch (i) {
                    case 0:
                        setTemperatureUnit(units[i]);
                        break;
                    case 1:
                        setDistanceUnit(units[i]);
                        break;
                    case 2:
                        setSpeedUnit(units[i]);
                        break;
                    case 3:
                        setPressureUnit(units[i]);
                        break;
                    case 4:
                        setRainUnit(units[i]);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public boolean isBarNotificationEnabled() {
        // Each notification switch defaults to on when it was never set.
        return PrefsManager.getInstance().getBoolean("prefBarNotification", true);
    }

    public boolean isDailyNotificationEnabled() {
        return PrefsManager.getInstance().getBoolean("prefDailyNotification", true);
    }

    /**
     * True if the bar, rain-alert or severe-alert notification is on; the daily notification is
     * not counted. It reads through getInstance(), so init must have run.
     */
    public boolean hasAnyNotification() {
        return AppSettings.getInstance().isBarNotificationEnabled() || AppSettings.getInstance().isRainAlertEnabled() || AppSettings.getInstance().isSevereAlertEnabled();
    }

    public boolean isRainAlertEnabled() {
        return PrefsManager.getInstance().getBoolean("prefRainAlert", true);
    }

    public boolean isSevereAlertEnabled() {
        return PrefsManager.getInstance().getBoolean("prefSevereAlert", true);
    }

    public void setDailyNotification(boolean isEnable) {
        PrefsManager.getInstance().putBoolean("prefDailyNotification", isEnable);
    }

    /**
     * getDailyTime treats a stored 0 as unset.
     */
    public void setDailyTime(long millis) {
        PrefsManager.getInstance().putLong("valueDailyTime", millis);
    }

    public void setDataSource(ProviderType type) {
        PrefsManager.getInstance().putString("valueDataSource", type.toString());
    }

    public void setScreenHeight(int height) {
        this.screenHeight = height;
    }

    public void setSevereAlert(boolean isEnable) {
        PrefsManager.getInstance().putBoolean("prefSevereAlert", isEnable);
    }

    public void setDistanceUnit(String value) {
        PrefsManager.getInstance().putString("prefDistance", value);
    }

    public void setPressureUnit(String value) {
        PrefsManager.getInstance().putString("prefPressure", value);
    }

    public void setRainUnit(String value) {
        PrefsManager.getInstance().putString("prefRain", value);
    }

    public void setSpeedUnit(String value) {
        PrefsManager.getInstance().putString("valueSpeed", value);
    }

    public void setTemperatureUnit(String value) {
        PrefsManager.getInstance().putString("prefTemperature", value);
    }

    public void setScreenWidth(int width) {
        this.screenWidth = width;
    }

    /**
     * Only schedules the daily notification through AlarmScheduler; cancelWidgets below only
     * cancels it.
     */
    public void updateWidgets() {
        AlarmScheduler.getInstance(context).scheduleDailyNotification();
    }

    public void sendWidgetNotification() {
        WidgetNotificationReceiver.sendStartWidgetBroadcast(context);
    }

    public void cancelWidgets() {
        AlarmScheduler.getInstance(context).cancelDailyNotification();
    }

    /**
     * Cancels only the notification posted under id 901 with no tag.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(901);
    }

    /**
     * Uses the real display size, which includes the system bars, and stores it in portrait form
     * so height is the larger side whatever the rotation. Example: a landscape real size of 2400 x
     * 1080 gives screenHeight 2400 and screenWidth 1080.
     */
    public void measureScreenSize() {
        Display screen = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        screen.getRealSize(size);

        if (size.y > size.x) {
            screenHeight = size.y;
            screenWidth = size.x;
        } else {
            screenHeight = size.x;
            screenWidth = size.y;
        }
    }

    /**
     * On API 23 and up the read is posted to the decor view's queue so it runs after the view is
     * attached, when root insets can exist; getRootWindowInsets itself needs API 23. Below that
     * the callback runs at once and the bar heights keep their fallback values.
     */
    public void waitForInsets(Activity activity, InsetsCallback runnable) {
        if (Build.VERSION.SDK_INT >= 23) {
            final View view = activity.getWindow().getDecorView();
            view.post(() -> readWindowInsets(view, runnable));
        } else {
            runnable.onReady();
        }
    }

    /**
     * Stored "1" to "5" give 50 to 90 in steps of 10, any other number gives 40, and the default
     * "2" gives 60. A stored value that is not an integer throws NumberFormatException.
     */
    public int getRainChancePercent() {
        int value;
        switch (Integer.valueOf(PrefsManager.getInstance().getString("prefChanceOf", "2"))) {
            case 1:
                value = 50;
                break;
            case 2:
                value = 60;
                break;
            case 3:
                value = 70;
                break;
            case 4:
                value = 80;
                break;
            case 5:
                value = 90;
                break;
            default:
                value = 40;
                break;
        }
        return value;
    }

    /**
     * Without a saved time the result is today at 08:00 local time, with the current seconds and
     * milliseconds kept because only hour and minute are set. Example: called at 14:23:45.500 it
     * returns today's 08:00:45.500.
     */
    public long getDailyTime() {
        long millis = PrefsManager.getInstance().getLong("valueDailyTime", 0);
        if (millis == 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 8);
            cal.set(Calendar.MINUTE, 0);
            millis = cal.getTimeInMillis();
        }
        return millis;
    }

    public ProviderType getDataSource() {
        // valueOf needs the stored text to be an exact constant name, or it throws
        // IllegalArgumentException; with nothing stored WeatherApplication.defaultProvider is
        // used.
        return ProviderType.valueOf(PrefsManager.getInstance().getString("valueDataSource", WeatherApplication.defaultProvider.toString()));
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public PackType getIconPack() {
        // Same exact-name rule as getDataSource, with PACK_1 as the default.
        return PackType.valueOf(PrefsManager.getInstance().getString("valueIconPack", PackType.PACK_1.toString()));
    }

    public int getBarNotificationInfoType() {
        return Integer.valueOf(PrefsManager.getInstance().getString("prefBarNotificationInformationType", "0"));
    }

    public int getNavigationBarHeight() {
        // Before insets are read in this process, returns the height saved by the last
        // readWindowInsets, or 0 if none was ever saved; getStatusBarHeight works the same way.
        return navigationBarHeight == -1 ? PrefsManager.getInstance().getInt("navigationBarHeight", 0) : navigationBarHeight;
    }

    public ProviderType getRadarDataSource() {
        return ProviderType.valueOf(PrefsManager.getInstance().getString("valueRadarDataSource", WeatherApplication.radarProvider.toString()));
    }

    public int getStatusBarHeight() {
        return statusBarHeight == -1 ? PrefsManager.getInstance().getInt("statusBarHeight", 0) : statusBarHeight;
    }

    public DistanceUnit getDistanceUnit() {
        DistanceUnit mode = DistanceUnit.KM;
        // Only index 0 gives km; any other value, even out of range, gives miles.
        int index = getDistanceIndex();
        if (index == 0) {
            mode = DistanceUnit.KM;
        } else {
            mode = DistanceUnit.MI;
        }
        return mode;
    }

    public int getDistanceIndex() {
        return Integer.valueOf(PrefsManager.getInstance().getString("prefDistance", "0"));
    }

    public PressureUnit getPressureUnit() {
        PressureUnit mode = PressureUnit.MBAR;
        // Any index outside 0 to 4, including negative ones, falls through to KPA.
        int index = getPressureIndex();
        if (index == 0) {
            mode = PressureUnit.MBAR;
        } else if (index == 1) {
            mode = PressureUnit.INHG;
        } else if (index == 2) {
            mode = PressureUnit.PSI;
        } else if (index == 3) {
            mode = PressureUnit.BAR;
        } else if (index == 4) {
            mode = PressureUnit.MMHG;
        } else {
            mode = PressureUnit.KPA;
        }
        return mode;
    }

    public int getPressureIndex() {
        return Integer.valueOf(PrefsManager.getInstance().getString("prefPressure", "0"));
    }

    public int getRainUnitIndex() {
        return Integer.valueOf(PrefsManager.getInstance().getString("prefRain", "0"));
    }

    /**
     * Any index from 5 up, or below 0, maps to knots. The default "1" gives MPH.
     */
    public SpeedUnit getSpeedUnit() {
        SpeedUnit mode = SpeedUnit.KPH;
        int index = getSpeedIndex();
        if (index == 0) {
            mode = SpeedUnit.KPH;
        } else if (index == 1) {
            mode = SpeedUnit.MPH;
        } else if (index == 2) {
            mode = SpeedUnit.KMH;
        } else if (index == 3) {
            mode = SpeedUnit.MS;
        } else if (index == 4) {
            mode = SpeedUnit.Beaufort;
        } else {
            mode = SpeedUnit.Knots;
        }
        return mode;
    }

    public int getSpeedIndex() {
        return Integer.valueOf(PrefsManager.getInstance().getString("valueSpeed", "1"));
    }

    public TemperatureUnit getTemperatureUnit() {
        TemperatureUnit mode = TemperatureUnit.TEMP_F;
        // Only 0 gives Fahrenheit; the default "1" and any other value give Celsius.
        int index = getTemperatureIndex();
        if (index == 0) {
            mode = TemperatureUnit.TEMP_F;
        } else {
            mode = TemperatureUnit.TEMP_C;
        }
        return mode;
    }

    public int getTemperatureIndex() {
        return Integer.valueOf(PrefsManager.getInstance().getString("prefTemperature", "1"));
    }

    public long getUpdateFrequency() {
        // parseInt throws NumberFormatException on non-numeric stored text.
        return getUpdateFrequencyMillis(Integer.parseInt(PrefsManager.getInstance().getString("prefUpdateFrequency", "0")));
    }

    /**
     * Types 0 to 3 give 30 minutes, 1, 2 and 3 hours; any other type, negatives included, gives 4
     * hours, 1000 * 60 * 60 * 4 = 14,400,000 ms, which still fits in an int before widening to
     * long.
     */
    public long getUpdateFrequencyMillis(int type) {
        long result;
        if (type == 0) {
            result = 1000 * 60 * 30; // 30 minutes
        } else if (type == 1) {
            result = 1000 * 60 * 60; // 1 hour
        } else if (type == 2) {
            result = 1000 * 60 * 60 * 2; // 2 hours
        } else if (type == 3) {
            result = 1000 * 60 * 60 * 3; // 3 hours
        } else {
            result = 1000 * 60 * 60 * 4;
        }
        return result;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Unlike applyCountryUnits, matching here ignores case. The chosen provider is written both to
     * preferences and to WeatherConfig. Example: "fr" selects METEO_FRANCE, while an unlisted code
     * or null falls back to WeatherApplication.defaultProvider.
     */
    public void setDataSourceByCountry(String country) {
        if ("US".equalsIgnoreCase(country)) {
            setDataSource(ProviderType.NATIONAL_WEATHER_SERVICE);
            WeatherConfig.requireInstance().setDataSource(ProviderType.NATIONAL_WEATHER_SERVICE);
        } else if ("NO".equalsIgnoreCase(country)) {
            setDataSource(ProviderType.YRNO_OLD);
            WeatherConfig.requireInstance().setDataSource(ProviderType.YRNO_OLD);
        } else if ("CA".equalsIgnoreCase(country)) {
            setDataSource(ProviderType.WEATHER_CA);
            WeatherConfig.requireInstance().setDataSource(ProviderType.WEATHER_CA);
        } else if ("FR".equalsIgnoreCase(country)) {
            setDataSource(ProviderType.METEO_FRANCE);
            WeatherConfig.requireInstance().setDataSource(ProviderType.METEO_FRANCE);
        } else if ("AU".equalsIgnoreCase(country)) {
            setDataSource(ProviderType.BOM);
            WeatherConfig.requireInstance().setDataSource(ProviderType.BOM);
        } else {
            setDataSource(WeatherApplication.defaultProvider);
            WeatherConfig.requireInstance().setDataSource(WeatherApplication.defaultProvider);
        }
    }
}
