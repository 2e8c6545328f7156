/*
 * Describes one place for weather fetching: coordinates, time zone, country data, a provider key
 * and a creation time, parcelled field by field in a fixed order. Its predicates build on one
 * another: hasLocation treats (0, 0) as no coordinates, isValid and isNotificationPlace reuse it,
 * and isUpdateNeeded also admits the current-location entry, which is marked only by its id.
 * Country checks compare the stored code without regard to case, while isEcmwfRegion tests a
 * latitude and longitude box instead.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A place: a saved one, a search result, or the current location (id "-1"). The country code
 * decides which country-gated data sources serve it.
 */
public class Location2 implements Parcelable {
    public static final String CURRENT_LOCATION_ID = "-1";

    private String id;
    private String name;
    private double latitude;
    private double longitude;
    private String timeZone;
    private String countryCode;
    private String country;
    private String state;
    private String locationKey;
    private long createAt;

    public Location2() {
    }

    /**
     * Must read the ten fields in exactly the order writeToParcel writes them, so a change to one
     * side needs the same change on the other.
     */
    protected Location2(Parcel in) {
        id = in.readString();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        timeZone = in.readString();
        countryCode = in.readString();
        country = in.readString();
        state = in.readString();
        locationKey = in.readString();
        createAt = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(timeZone);
        dest.writeString(countryCode);
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(locationKey);
        dest.writeLong(createAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location2> CREATOR = new Creator<Location2>() {
        @Override
        public Location2 createFromParcel(Parcel in) {
            return new Location2(in);
        }

        @Override
        public Location2[] newArray(int size) {
            return new Location2[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The device's zone when none is stored (the current location never gets one). */
    public String getTimeZone() {
        // Both null and an empty string count as not stored.
        return TextUtils.isEmpty(timeZone) ? java.util.TimeZone.getDefault().getID() : timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Long createAt) {
        // Takes a boxed Long so that a null from the caller becomes 0 instead of failing on
        // unboxing.
        this.createAt = createAt == null ? 0 : createAt;
    }

    public boolean isCurrentLocation() {
        // Comparing from the constant's side keeps a null id false instead of throwing.
        return CURRENT_LOCATION_ID.equals(id);
    }

    /** The current-location place needs a fix before its weather can be fetched. */
    public boolean needsLocation() {
        return isCurrentLocation();
    }

    public boolean hasLocation() {
        // A place lying exactly at latitude 0 and longitude 0 also reads as having no location.
        return latitude != 0 || longitude != 0;
    }

    public boolean isValid() {
        return hasLocation();
    }

    public boolean isUpdateNeeded() {
        // True for a place with coordinates, and for the current-location entry even before it has
        // any, for example id "-1" at (0, 0).
        return isValid() || needsLocation();
    }

    /** Notifications follow the first place in list order that has a location. */
    public boolean isNotificationPlace() {
        return isValid();
    }

    private boolean isCountry(String code) {
        // A null or empty code never matches; case is ignored, so "us" or "Us" passes isUs.
        return !TextUtils.isEmpty(countryCode) && code.equalsIgnoreCase(countryCode);
    }

    public boolean isUs() {
        return isCountry("US");
    }

    public boolean isAustralia() {
        return isCountry("AU");
    }

    public boolean isCanada() {
        return isCountry("CA");
    }

    public boolean isFrance() {
        return isCountry("FR");
    }

    public boolean isSpain() {
        return isCountry("ES");
    }

    public boolean isSweden() {
        return isCountry("SE");
    }

    public boolean isInGermany() {
        return isCountry("DE");
    }

    public boolean isYrNoRegion() {
        return isCountry("NO");
    }

    /** Europe, by the place's longitude and latitude. */
    public boolean isEcmwfRegion() {
        // Bounds are inclusive: latitude 34 with longitude 45 sits on the edges and passes,
        // latitude 60 with longitude 10 passes, latitude 73 or longitude -30 fails.
        return hasLocation() && latitude >= 34 && latitude <= 72 && longitude >= -25 && longitude <= 45;
    }
}
