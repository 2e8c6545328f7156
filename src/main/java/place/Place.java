package place;

import mobi.meldalio.sunrise.activity.SearchPlaceActivity.SearchProvider;

/**
 * One row of the place search: a weather-provider result (coordinates, time zone and country code
 * known), an ArcGIS suggestion (coordinates NaN, time zone and country code null until picked), or
 * the current-location entry (id "-1"). address is the text shown under the name.
 */
public class Place {
    public String id;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public String timezone;
    public String countryCode;
    public SearchProvider searchProvider;

    public Place(String id, String name, String address, double latitude, double longitude,
                 String timezone, String countryCode, SearchProvider searchProvider) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.countryCode = countryCode;
        this.searchProvider = searchProvider;
    }
}
