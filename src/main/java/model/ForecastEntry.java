/*
 * Holds the values of one forecast point and carries them across a Parcel. Times go in through the
 * setters as seconds and are kept that way; the time getters multiply by 1000, so callers get
 * milliseconds while the parcel keeps the raw seconds. Numbers default to NaN and times to 0, so a
 * value a source never set can be told from a real one. The Parcel constructor reads the fields in
 * exactly the order and types that writeToParcel writes them, and CREATOR builds entries through
 * that constructor.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One forecast point: the current conditions, an hour or a day. Times are set in seconds and read
 * in milliseconds; numbers that a source does not give stay NaN.
 */
public class ForecastEntry implements Parcelable {
    /** A row of a forecast list: a forecast, a date header or the ad slot. */
    public enum ItemType {
        /**
         * Parcelled by ordinal, so reordering or inserting constants changes what an already
         * written parcel reads back as.
         */
        ITEM, HEADER, ADS
    }

    /**
     * A new entry is a forecast row; header and ad rows must be marked with setItemType.
     */
    private ItemType itemType = ItemType.ITEM;
    /**
     * Seconds, as given to setTime; getTime converts, so 3600 comes back as 3600000.
     */
    private long time;
    /**
     * NaN marks a value the source did not give; test it with Double.isNaN, since NaN compares
     * unequal even to itself.
     */
    private double temperature = Double.NaN;
    private double temperatureMax = Double.NaN;
    private double temperatureMin = Double.NaN;
    /**
     * Seconds, like time; unset it stays 0.
     */
    private long temperatureMaxTime;
    private long temperatureMinTime;
    private double apparentTemperature = Double.NaN;
    private double apparentTemperatureMax = Double.NaN;
    private double apparentTemperatureMin = Double.NaN;
    private long apparentTemperatureMaxTime;
    private long apparentTemperatureMinTime;
    private double dewPoint = Double.NaN;
    private double humidity = Double.NaN;
    private double pressure = Double.NaN;
    private double visibility = Double.NaN;
    private double uvIndex = Double.NaN;
    private double cloudCover = Double.NaN;
    private double ozone = Double.NaN;
    private double moonPhase = Double.NaN;
    private double windSpeed = Double.NaN;
    private double windGust = Double.NaN;
    /**
     * The bearing as a number, beside windDir, which holds the direction as text; either can be
     * missing, as NaN or null.
     */
    private double windBearing = Double.NaN;
    private String windDir;
    private String icon;
    private String iconNight;
    private String summary;
    private String nightSummary;
    private String dayLabel;
    private String nightLabel;
    /**
     * NaN until set; the night value is kept apart in precipProbabilityNight.
     */
    private double precipProbability = Double.NaN;
    private double precipProbabilityNight = Double.NaN;
    private double precipitation = Double.NaN;
    private double precipIntensityMax = Double.NaN;
    private double precipitationDetail = Double.NaN;
    private double rainAmount = Double.NaN;
    private double rainMax = Double.NaN;
    private double snowAmount = Double.NaN;
    /**
     * Seconds; 0 when unknown, and the getter then still returns 0 because 0 * 1000 is 0.
     */
    private long sunriseTime;
    private long sunsetTime;
    private long dayStart;
    private long dayEnd;
    private double heatIndex = Double.NaN;
    private String dayDetail;
    private String nightDetail;

    public ForecastEntry() {
    }

    /**
     * Reads fields in the same order and with the same types as writeToParcel writes them; a field
     * added, removed or moved in one must change in the other at the same place, or every later
     * value is read from the wrong bytes.
     */
    protected ForecastEntry(Parcel in) {
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        itemType = ItemType.values()[in.readInt()];
        time = in.readLong();
        temperature = in.readDouble();
        temperatureMax = in.readDouble();
        temperatureMin = in.readDouble();
        temperatureMaxTime = in.readLong();
        temperatureMinTime = in.readLong();
        apparentTemperature = in.readDouble();
        apparentTemperatureMax = in.readDouble();
        apparentTemperatureMin = in.readDouble();
        apparentTemperatureMaxTime = in.readLong();
        apparentTemperatureMinTime = in.readLong();
        dewPoint = in.readDouble();
        humidity = in.readDouble();
        pressure = in.readDouble();
        visibility = in.readDouble();
        uvIndex = in.readDouble();
        cloudCover = in.readDouble();
        ozone = in.readDouble();
        moonPhase = in.readDouble();
        windSpeed = in.readDouble();
        windGust = in.readDouble();
        windBearing = in.readDouble();
        // Strings written as null read back as null.
        windDir = in.readString();
        icon = in.readString();
        iconNight = in.readString();
        summary = in.readString();
        nightSummary = in.readString();
        dayLabel = in.readString();
        nightLabel = in.readString();
        precipProbability = in.readDouble();
        precipProbabilityNight = in.readDouble();
        precipitation = in.readDouble();
        precipIntensityMax = in.readDouble();
        precipitationDetail = in.readDouble();
        rainAmount = in.readDouble();
        rainMax = in.readDouble();
        snowAmount = in.readDouble();
        sunriseTime = in.readLong();
        sunsetTime = in.readLong();
        dayStart = in.readLong();
        dayEnd = in.readLong();
        heatIndex = in.readDouble();
        dayDetail = in.readString();
        nightDetail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ItemType goes by ordinal, matched by values()[...] in the constructor; a null itemType
        // makes this throw.
        dest.writeInt(itemType.ordinal());
        // Raw seconds are written, not getTime's milliseconds, so a round trip does not multiply
        // by 1000 twice.
        dest.writeLong(time);
        dest.writeDouble(temperature);
        dest.writeDouble(temperatureMax);
        dest.writeDouble(temperatureMin);
        dest.writeLong(temperatureMaxTime);
        dest.writeLong(temperatureMinTime);
        dest.writeDouble(apparentTemperature);
        dest.writeDouble(apparentTemperatureMax);
        dest.writeDouble(apparentTemperatureMin);
        dest.writeLong(apparentTemperatureMaxTime);
        dest.writeLong(apparentTemperatureMinTime);
        dest.writeDouble(dewPoint);
        dest.writeDouble(humidity);
        dest.writeDouble(pressure);
        dest.writeDouble(visibility);
        dest.writeDouble(uvIndex);
        dest.writeDouble(cloudCover);
        dest.writeDouble(ozone);
        dest.writeDouble(moonPhase);
        dest.writeDouble(windSpeed);
        dest.writeDouble(windGust);
        dest.writeDouble(windBearing);
        dest.writeString(windDir);
        dest.writeString(icon);
        dest.writeString(iconNight);
        dest.writeString(summary);
        dest.writeString(nightSummary);
        dest.writeString(dayLabel);
        dest.writeString(nightLabel);
        dest.writeDouble(precipProbability);
        dest.writeDouble(precipProbabilityNight);
        dest.writeDouble(precipitation);
        dest.writeDouble(precipIntensityMax);
        dest.writeDouble(precipitationDetail);
        dest.writeDouble(rainAmount);
        dest.writeDouble(rainMax);
        dest.writeDouble(snowAmount);
        // The sun and day times are written as stored seconds for the same reason as time.
        dest.writeLong(sunriseTime);
        dest.writeLong(sunsetTime);
        dest.writeLong(dayStart);
        dest.writeLong(dayEnd);
        dest.writeDouble(heatIndex);
        dest.writeString(dayDetail);
        dest.writeString(nightDetail);
    }

    /**
     * 0: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by DailyForecast's typed list and CurrentWeather's readParcelable to rebuild entries.
     */
    public static final Creator<ForecastEntry> CREATOR = new Creator<ForecastEntry>() {
        @Override
        public ForecastEntry createFromParcel(Parcel in) {
            return new ForecastEntry(in);
        }

        @Override
        public ForecastEntry[] newArray(int size) {
            return new ForecastEntry[size];
        }
    };

    public ItemType getItemType() {
        return itemType;
    }

    /**
     * Must not be null, since writeToParcel calls ordinal() on it.
     */
    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    /** The summary with its first letter in upper case. */
    public String getSummaryC() {
        // A null or empty summary comes back unchanged.
        return capitalize(summary);
    }

    /**
     * Same as getSummaryC, for nightSummary.
     */
    public String getNightSummaryC() {
        return capitalize(nightSummary);
    }

    /**
     * Upper-cases only the first character, in the default locale, so "light rain" becomes "Light
     * rain"; null and empty text return as they are, which also keeps substring off an empty
     * string.
     */
    private static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Milliseconds from the stored seconds; an unset time gives 0.
     */
    public long getTime() {
        return time * 1000L;
    }

    /**
     * Takes seconds, not milliseconds.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTemperatureMaxTime(long temperatureMaxTime) {
        this.temperatureMaxTime = temperatureMaxTime;
    }

    public void setTemperatureMinTime(long temperatureMinTime) {
        this.temperatureMinTime = temperatureMinTime;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public void setApparentTemperatureMaxTime(long apparentTemperatureMaxTime) {
        this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(double uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }

    public double getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public String getWindDir() {
        return windDir;
    }

    public void setWindDir(String windDir) {
        this.windDir = windDir;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconNight() {
        return iconNight;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNightSummary() {
        return nightSummary;
    }

    public void setNightSummary(String nightSummary) {
        this.nightSummary = nightSummary;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public String getNightLabel() {
        return nightLabel;
    }

    public void setNightLabel(String nightLabel) {
        this.nightLabel = nightLabel;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public double getPrecipProbabilityNight() {
        return precipProbabilityNight;
    }

    public void setPrecipProbabilityNight(double precipProbabilityNight) {
        this.precipProbabilityNight = precipProbabilityNight;
    }

    public double getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(double precipitation) {
        this.precipitation = precipitation;
    }

    public void setPrecipIntensityMax(double precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public double getPrecipitationDetail() {
        return precipitationDetail;
    }

    public void setPrecipitationDetail(double precipitationDetail) {
        this.precipitationDetail = precipitationDetail;
    }

    public double getRainAmount() {
        return rainAmount;
    }

    public void setRainAmount(double rainAmount) {
        this.rainAmount = rainAmount;
    }

    public double getRainMax() {
        return rainMax;
    }

    public void setRainMax(double rainMax) {
        this.rainMax = rainMax;
    }

    public double getSnowAmount() {
        return snowAmount;
    }

    public void setSnowAmount(double snowAmount) {
        this.snowAmount = snowAmount;
    }

    /**
     * Milliseconds; 0 when no sunrise was set.
     */
    public long getSunriseTime() {
        return sunriseTime * 1000L;
    }

    /**
     * Seconds, like setTime.
     */
    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    /**
     * Milliseconds; 0 when no sunset was set.
     */
    public long getSunsetTime() {
        return sunsetTime * 1000L;
    }

    /**
     * Seconds, like setTime.
     */
    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    /**
     * Milliseconds from the stored seconds, like the sun times.
     */
    public long getDayStart() {
        return dayStart * 1000L;
    }

    /**
     * Seconds.
     */
    public void setDayStart(long dayStart) {
        this.dayStart = dayStart;
    }

    /**
     * Milliseconds from the stored seconds; 0 when unset.
     */
    public long getDayEnd() {
        return dayEnd * 1000L;
    }

    /**
     * Seconds.
     */
    public void setDayEnd(long dayEnd) {
        this.dayEnd = dayEnd;
    }

    public void setApparentTemperatureMinTime(long apparentTemperatureMinTime) {
        this.apparentTemperatureMinTime = apparentTemperatureMinTime;
    }

    public void setHeatIndex(double heatIndex) {
        this.heatIndex = heatIndex;
    }

    public void setDayDetail(String dayDetail) {
        this.dayDetail = dayDetail;
    }

    public void setNightDetail(String nightDetail) {
        this.nightDetail = nightDetail;
    }
}
