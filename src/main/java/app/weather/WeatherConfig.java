/*
 * Process-wide weather settings held in one lazily created instance: getInstance builds it from a
 * Context, and requireInstance throws until that has happened. The constructor also creates
 * CachePrefs and SecurePrefs with the same Context. Getters return mutable fields with defaults
 * from WeatherDefaults, and getLanguage falls back to "en".
 */
package app.weather;

import android.content.Context;
import android.text.TextUtils;

import app.format.CachePrefs;
import app.format.SecurePrefs;
import app.units.SpeedUnit;
import app.units.TemperatureUnit;

public class WeatherConfig {

    /**
     * Set only by getInstance; never cleared.
     */
    private static WeatherConfig instance;
    private Context context;
    /**
     * Defaults are copied from WeatherDefaults when an instance is created, so later changes to
     * those statics do not affect an existing instance.
     */
    private int expiredTime = WeatherDefaults.defaultExpiredTime;
    private int sizeLimit = WeatherDefaults.defaultSizeLimit;
    private String language;
    /**
     * Despite the field name, it holds a SpeedUnit; it stays null until setCacheConfig is called.
     */
    private SpeedUnit cacheConfig;
    /**
     * Despite the field name, it holds a TemperatureUnit; it stays null until setRequestConfig is
     * called.
     */
    private TemperatureUnit requestConfig;
    private ProviderType dataSource = ProviderType.FORECAST_IO;



    public WeatherConfig(Context context) {
        super();
        PackType pack = PackType.PACK_1;
        this.context = context;
        // Both preference stores are created with the Context given here, not one set later
        // through setContext.
        CachePrefs.create(context);

        SecurePrefs.create(this.context);


    }

    public static WeatherConfig requireInstance() throws RuntimeException {
        // getInstance must run first, usually during application start-up; otherwise this throws
        // instead of returning null.
        if (instance == null) {
            throw new RuntimeException("You need init weatherConfig in Application, " +
                    "and you set cache, expired time you need");
        }
        return instance;
    }

    public static WeatherConfig getInstance(Context context) {
        // The Context matters only on the first call; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            instance = new WeatherConfig(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public int getSizeLimit() {
        return sizeLimit;
    }

    public int getExpiredTime() {
        return expiredTime;
    }

    public String getLanguage() {
        // Null and empty both count as unset and yield "en".
        if (!TextUtils.isEmpty(language))
            return language;
        return "en";
    }

    public SpeedUnit getCacheConfig() {
        return cacheConfig;
    }

    public TemperatureUnit getRequestConfig() {
        return requestConfig;
    }

    public ProviderType getDataSource() {
        return dataSource;
    }

    /**
     * There is no matching setter for sizeLimit, so it keeps the default of 1000.
     */
    public void setExpiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCacheConfig(SpeedUnit cacheConfig) {
        this.cacheConfig = cacheConfig;
    }

    public void setRequestConfig(TemperatureUnit requestConfig) {
        this.requestConfig = requestConfig;
    }

    public void setPack(PackType type) {
    }

    public void setDataSource(ProviderType dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Replaces the stored Context without recreating the preference stores built in the
     * constructor.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
