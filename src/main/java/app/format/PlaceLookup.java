/*
 * Turns coordinates into a place name and country code in three ways: the platform Geocoder, a
 * REST response holding an "address" object, or a weather API location endpoint. Each lookup
 * checks NetworkState first and returns null when offline or when no usable data comes back, so
 * callers must handle null. The other helpers test whether two coordinates lie farther apart than
 * a configured limit and whether location services and the location hardware feature are
 * available.
 */
package app.format;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

import mobi.meldalio.weatherapi.utils.ApiUtils;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

import org.json.JSONObject;

import model.Location2;
import app.weather.WeatherConfig;

public class PlaceLookup {
    public static Location2 getPlaceFromGeocoder(Context context, double lat, double lng) {
        // Online state is read through WeatherConfig's context, not the context argument, so that
        // config must already be set up.
        boolean isOnline = NetworkState.getInstance(WeatherConfig.requireInstance().getContext()).isOnline();
        if (!isOnline) {
            return null;
        }
        Location2 p = null;
        try {
            Geocoder gcd = new Geocoder(context, Locale.getDefault());
            // Asks for at most one result. getFromLocation blocks while it does I/O, so callers
            // should run this off the main thread.
            List<Address> addresses = gcd.getFromLocation(lat, lng, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                if (address != null) {
                    // The name falls back from locality to sub-admin area to admin area. If all
                    // three are empty, a Location2 with an empty or null name is still returned.
                    String name = address.getLocality();
                    if (TextUtils.isEmpty(name)) {
                        name = address.getSubAdminArea();
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = address.getAdminArea();
                    }
                    p = new Location2();
                    p.setName(name);
                    p.setCountryCode(address.getCountryCode());
                }
            }
        } catch (Exception e) {
            // Any geocoder failure is printed, and p is returned as it stands, which is null
            // unless it had already been created.
            e.printStackTrace();
        }
        return p;
    }

    public static Location2 getPlaceFromRest(double lat, double lng) {
        boolean isOnline = NetworkState.getInstance(WeatherConfig.requireInstance().getContext()).isOnline();
        if (!isOnline) {
            return null;
        }
        String query = String.format(Locale.ENGLISH, "", lng, lat);
        String rs = HttpClientHelper.getInstance().fetchBody(query);
        DebugLog.log("getPlaceInfoRest", "" + query);
        if (!TextUtils.isEmpty(rs)) {
            try {
                JSONObject jsonObject = new JSONObject(rs);
                // Only a response with an "address" object yields a place. District is used first,
                // and City is read only when District is missing or empty. A missing City or
                // CountryCode makes getString throw, and the catch turns that into a null result.
                if (jsonObject.has("address")) {
                    JSONObject jsonAddress = jsonObject.getJSONObject("address");
                    Location2 p = new Location2();
                    String locality = null;
                    if (jsonAddress.has("District")) {
                        locality = jsonAddress.getString("District");
                    }
                    if (TextUtils.isEmpty(locality)) {
                        locality = jsonAddress.getString("City");
                    }
                    p.setName(locality);
                    p.setCountryCode(jsonAddress.getString("CountryCode"));
                    return p;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(rs)) {
            // DebugLog.log has an empty body, so this logs nothing.
            DebugLog.log("Exception", query);
        }
        return null;
    }

    public static Location2 getPlaceFromWeatherApi(Context context, double lat, double lng) {
        boolean isOnline = NetworkState.getInstance(context).isOnline();
        if (!isOnline) {
            return null;
        }

        // The API key comes from ApiUtils.getKey with index 0.
        String key = ApiUtils.getKey(context, 0);
        // Latitude comes before longitude in the geocode parameter. %s prints each double through
        // its toString form, so 51.5 becomes "51.5" in every locale.
        String query = String.format(Locale.ENGLISH, "https://api.weather.com/v3/location/point?geocode=%s,%s&language=en-US&format=json&apiKey=%s",
                lat, lng, key);
        String rs = HttpClientHelper.getInstance().fetchBody(query);
        DebugLog.log("getPlaceInfoRestWeather", "" + query);
        if (!TextUtils.isEmpty(rs)) {
            try {
                JSONObject jsonObject = new JSONObject(rs);
                if (jsonObject.has("location")) {
                    JSONObject jsonAddress = jsonObject.getJSONObject("location");
                    Location2 p = new Location2();
                    // displayName and countryCode are both required; if either is missing,
                    // getString throws and the method returns null.
                    p.setName(jsonAddress.getString("displayName"));
                    p.setCountryCode(jsonAddress.getString("countryCode"));
                    return p;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(rs)) {
            DebugLog.log("Exception", query);
        }
        return null;
    }

    public static boolean isBeyondThreshold(double latitude1, double longitude1, double latitude2, double longitude2) {
        Location location1 = new Location("A");
        location1.setLatitude(latitude1);
        location1.setLongitude(longitude1);
        Location location2 = new Location("B");
        location2.setLatitude(latitude2);
        location2.setLongitude(longitude2);
        // distanceTo returns meters, so the size limit is compared in meters. For example, points
        // 0.01° of latitude apart are about 1,110 m apart and exceed a limit of 1000.
        return location1.distanceTo(location2) > WeatherConfig.requireInstance().getSizeLimit();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From KitKat the LOCATION_MODE setting is also read. Any mode other than sensors-only
        // counts as enabled if a provider is on, while sensors-only mode returns false even with
        // GPS enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int mode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                if (mode != Settings.Secure.LOCATION_MODE_SENSORS_ONLY && (gps_enabled || network_enabled)) {
                    return true;
                }
            } catch (Settings.SettingNotFoundException e) {
                // If the setting is missing, the method falls through to false.
                e.printStackTrace();
            }
        } else {
            // Before KitKat, either provider being enabled is enough.
            if (gps_enabled || network_enabled) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks only that the device declares the location feature, not that it is switched on; any
     * PackageManager error gives false.
     */
    public static boolean hasLocationFeature(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }
}
