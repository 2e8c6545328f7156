package timezone;

import java.util.Locale;

import app.format.SecurePrefs;
import mobi.meldalio.weatherapi.utils.HttpClientHelper;

/**
 * Looks up the time zone of a point with the TimeZoneDB service. The key is the one the app keeps
 * in SecurePrefs under "timezonedb" (empty when none is stored).
 */
public class TimeZoneManager {
    private static TimeZoneManager instance;

    public static synchronized TimeZoneManager getInstance() {
        if (instance == null) {
            instance = new TimeZoneManager();
        }
        return instance;
    }

    /**
     * Blocking. The response body, a JSON object with "zoneName" and "countryCode", or null when
     * the request fails.
     */
    public String getTimeZone(double latitude, double longitude) {
        SecurePrefs prefs = SecurePrefs.getInstance();
        String key = prefs == null ? "" : prefs.getString("timezonedb", "");
        String url = String.format(Locale.ENGLISH,
                "https://api.timezonedb.com/v2.1/get-time-zone?key=%s&format=json&by=position&lat=%s&lng=%s",
                key, latitude, longitude);
        return HttpClientHelper.getInstance().fetchBody(url);
    }
}
