/*
 * Holds the list of daily ForecastEntry items with a summary and an icon, and carries them across
 * a Parcel. The Parcel constructor reads the list, then summary, then icon, the order
 * writeToParcel writes them, and rebuilds each entry through ForecastEntry.CREATOR.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The day-by-day forecast. */
public class DailyForecast implements Parcelable {
    /**
     * Starts empty rather than null, though setData can still store null.
     */
    private ArrayList<ForecastEntry> data = new ArrayList<>();
    private String summary;
    private String icon;

    public DailyForecast() {
    }

    protected DailyForecast(Parcel in) {
        // Replaces the default list; a list written as null reads back as null.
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

    public static final Creator<DailyForecast> CREATOR = new Creator<DailyForecast>() {
        @Override
        public DailyForecast createFromParcel(Parcel in) {
            return new DailyForecast(in);
        }

        @Override
        public DailyForecast[] newArray(int size) {
            return new DailyForecast[size];
        }
    };

    public ArrayList<ForecastEntry> getData() {
        return data;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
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
