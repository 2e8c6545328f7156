/*
 * Wraps the ForecastEntry for the present moment so it can travel in a Parcel; the entry is
 * written with writeParcelable and read back with ForecastEntry's class loader, which the Parcel
 * constructor needs to find that class.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/** The current conditions of a forecast. */
public class CurrentWeather implements Parcelable {
    /**
     * Null until setData; a null entry is written and read back as null.
     */
    private ForecastEntry data;

    public CurrentWeather() {
    }

    protected CurrentWeather(Parcel in) {
        data = in.readParcelable(ForecastEntry.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrentWeather> CREATOR = new Creator<CurrentWeather>() {
        @Override
        public CurrentWeather createFromParcel(Parcel in) {
            return new CurrentWeather(in);
        }

        @Override
        public CurrentWeather[] newArray(int size) {
            return new CurrentWeather[size];
        }
    };

    public ForecastEntry getData() {
        return data;
    }

    public void setData(ForecastEntry data) {
        this.data = data;
    }
}
