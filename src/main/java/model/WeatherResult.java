/*
 * Bundles a place's current, hourly and daily forecast with its alerts, the source that produced
 * it and cache bookkeeping, and passes the whole set across Android parcels. The three forecast
 * parts travel as nested parcelables, the alerts as one serialized list and the provider as its
 * enum name. isError and isOutdated judge the result from its current block and from cacheTime
 * against the configured expiry.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.weather.ProviderType;
import app.weather.WeatherConfig;

/** A place's forecast from one data source: current, hourly, daily and its alerts. */
public class WeatherResult implements Parcelable {
    private CurrentWeather current;
    private HourlyForecast hourly;
    private DailyForecast daily;
    private ArrayList<WeatherAlert> alerts;
    private ProviderType provider;
    private long cacheTime;
    private boolean fromCache;

    public WeatherResult() {
    }

    @SuppressWarnings("unchecked")
    protected WeatherResult(Parcel in) {
        // Reads in writeToParcel's order; each nested part is read with its own class's loader so
        // its CREATOR can be found.
        current = in.readParcelable(CurrentWeather.class.getClassLoader());
        hourly = in.readParcelable(HourlyForecast.class.getClassLoader());
        daily = in.readParcelable(DailyForecast.class.getClassLoader());
        alerts = (ArrayList<WeatherAlert>) in.readSerializable();
        String name = in.readString();
        // A null name stands for no provider; otherwise valueOf needs the exact name written below
        // and throws IllegalArgumentException for a name no ProviderType constant has.
        provider = name == null ? null : ProviderType.valueOf(name);
        cacheTime = in.readLong();
        // The boolean travels as an int, 1 for true and 0 for false.
        fromCache = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(current, flags);
        dest.writeParcelable(hourly, flags);
        dest.writeParcelable(daily, flags);
        dest.writeSerializable(alerts);
        dest.writeString(provider == null ? null : provider.name());
        dest.writeLong(cacheTime);
        dest.writeInt(fromCache ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeatherResult> CREATOR = new Creator<WeatherResult>() {
        @Override
        public WeatherResult createFromParcel(Parcel in) {
            return new WeatherResult(in);
        }

        @Override
        public WeatherResult[] newArray(int size) {
            return new WeatherResult[size];
        }
    };

    public CurrentWeather getCurrent() {
        return current;
    }

    public void setCurrent(CurrentWeather current) {
        this.current = current;
    }

    public HourlyForecast getHourly() {
        return hourly;
    }

    public void setHourly(HourlyForecast hourly) {
        this.hourly = hourly;
    }

    public DailyForecast getDaily() {
        return daily;
    }

    public void setDaily(DailyForecast daily) {
        this.daily = daily;
    }

    public ArrayList<WeatherAlert> getAlerts() {
        return alerts;
    }

    public void setAlerts(ArrayList<WeatherAlert> alerts) {
        this.alerts = alerts;
    }

    public boolean hasAlerts() {
        return alerts != null && !alerts.isEmpty();
    }

    public ProviderType getProvider() {
        return provider;
    }

    public void setProvider(ProviderType provider) {
        this.provider = provider;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /** No current conditions came with the result. */
    public boolean isError() {
        return current == null || current.getData() == null;
    }

    /** Fetched longer ago than the cache keeps a forecast. */
    public boolean isOutdated() {
        // The age is compared in milliseconds; with cacheTime left at 0 the age equals the current
        // epoch time, so such a result counts as outdated under any shorter expiry.
        return System.currentTimeMillis() - cacheTime > WeatherConfig.requireInstance().getExpiredTime();
    }
}
