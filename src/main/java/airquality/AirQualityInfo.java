/*
 * Carries one air quality reading between Android components as a Parcelable holding six doubles.
 * Each field starts as NaN, so a value never set reads as NaN rather than 0. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and CREATOR uses that constructor
 * to rebuild instances.
 */
package airquality;

import android.os.Parcel;
import android.os.Parcelable;

/** The air quality at a place: the US AQI and the pollutants in µg/m³. */
public class AirQualityInfo implements Parcelable {
    /**
     * NaN means no value; AirQualityDispatcher.parse sets every field, and optDouble there leaves
     * NaN for a pollutant missing from the answer.
     */
    private double aqi = Double.NaN;
    private double pm25 = Double.NaN;
    private double pm10 = Double.NaN;
    private double so2 = Double.NaN;
    private double no2 = Double.NaN;
    private double co = Double.NaN;

    public AirQualityInfo() {
    }

    /**
     * Reads the doubles in exactly the order writeToParcel writes them (aqi, pm25, pm10, so2, no2,
     * co), so a new field must go at the same position in both methods.
     */
    protected AirQualityInfo(Parcel in) {
        aqi = in.readDouble();
        pm25 = in.readDouble();
        pm10 = in.readDouble();
        so2 = in.readDouble();
        no2 = in.readDouble();
        co = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(aqi);
        dest.writeDouble(pm25);
        dest.writeDouble(pm10);
        dest.writeDouble(so2);
        dest.writeDouble(no2);
        dest.writeDouble(co);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels an
     * AirQualityInfo.
     */
    public static final Creator<AirQualityInfo> CREATOR = new Creator<AirQualityInfo>() {
        @Override
        public AirQualityInfo createFromParcel(Parcel in) {
            return new AirQualityInfo(in);
        }

        @Override
        public AirQualityInfo[] newArray(int size) {
            return new AirQualityInfo[size];
        }
    };

    public double getAqi() {
        return aqi;
    }

    public void setAqi(double aqi) {
        this.aqi = aqi;
    }

    public double getPm25() {
        return pm25;
    }

    public void setPm25(double pm25) {
        this.pm25 = pm25;
    }

    public double getPm10() {
        return pm10;
    }

    public void setPm10(double pm10) {
        this.pm10 = pm10;
    }

    public double getSo2() {
        return so2;
    }

    public void setSo2(double so2) {
        this.so2 = so2;
    }

    public double getNo2() {
        return no2;
    }

    public void setNo2(double no2) {
        this.no2 = no2;
    }

    public double getCo() {
        return co;
    }

    public void setCo(double co) {
        this.co = co;
    }
}
