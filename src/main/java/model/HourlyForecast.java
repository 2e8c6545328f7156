/*
 * Holds an hour-by-hour forecast as a list of ForecastEntry items plus a summary and an icon, and
 * carries it across Android parcels; the write and read sides must keep the same field order.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The hour-by-hour forecast. */
public class HourlyForecast implements Parcelable {
    /**
     * Starts empty, but the parcel constructor and setData can replace it with null.
     */
    private ArrayList<ForecastEntry> data = new ArrayList<>();
    private String summary;
    private String icon;

    public HourlyForecast() {
    }

    protected HourlyForecast(Parcel in) {
        // Reads in the order writeToParcel writes: list, summary, icon; reordering one side shifts
        // every later field.
        data = in.createTypedArrayList(ForecastEntry.CREATOR);
        summary = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeString(summary);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HourlyForecast> CREATOR = new Creator<HourlyForecast>() {
        @Override
        public HourlyForecast createFromParcel(Parcel in) {
            return new HourlyForecast(in);
        }

        @Override
        public HourlyForecast[] newArray(int size) {
            return new HourlyForecast[size];
        }
    };

    public ArrayList<ForecastEntry> getData() {
        // Returns the live list, so a caller's changes change this forecast.
        return data;
    }

    public void setData(ArrayList<ForecastEntry> data) {
        this.data = data;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
