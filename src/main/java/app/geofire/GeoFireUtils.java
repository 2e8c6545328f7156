/*
 * Static geographic helpers: caps a search radius, converts meters to degrees of latitude or
 * longitude, gives a haversine distance between two points and wraps longitudes into [-180, 180].
 */
package app.geofire;

import java.util.logging.Logger;

import com.google.android.gms.maps.model.LatLng;

public final class GeoFireUtils {
    private static final double EARTH_EQ_RADIUS = 6378137.0;
    private static final double EARTH_ECC = 0.00669447819799;
    public static Logger logger = Logger.getLogger("GeoFire");

    public static double clampRadius(double radius) {
        // Only values above 8587 change and log a warning; e.g. 10000 returns 8587, while 500 or a
        // negative value comes back unchanged.
        double clampedRadius = Math.min(radius, 8587.0d);
        if (radius > 8587.0d) {
            logger.warning("The radius is bigger than " + 8587.0d + " and hence we'll use that value");
        }
        return clampedRadius;
    }

    public static double metersToLatDegrees(double distance) {
        // A fixed ratio regardless of position: 110574 meters gives 1 degree.
        return distance / 110574.0d;
    }

    public static double metersToLngDegrees(double distance, double atLatitude) {
        double latitudeRad = Math.toRadians(atLatitude);
        // Meters per degree of longitude at the given latitude
        double radSq = Math.cos(latitudeRad) * EARTH_EQ_RADIUS * 3.141592653589793d / 180.0d
                * (1.0d / Math.sqrt(1.0d - Math.sin(latitudeRad) * EARTH_ECC * Math.sin(latitudeRad)));
        // Near the poles cos(lat) is almost zero, so instead of dividing, a positive distance maps
        // to the full 360 degrees and zero or negative is returned as is.
        if (radSq < 1.0E-12d) {
            return distance > 0.0d ? 360.0d : distance;
        }
        // At the equator the divisor is about 111319.49, so 111319.49 meters gives 1 degree;
        // results are capped at 360.
        return Math.min(360.0d, distance / radSq);
    }

    public static double haversineDistance(double lat1Deg, double lng1Deg, double lat2Deg, double lng2Deg) {
        double dLat = Math.toRadians(lat1Deg - lat2Deg);
        double dLng = Math.toRadians(lng1Deg - lng2Deg);
        double a = (Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d)) + (Math.cos(Math.toRadians(lat1Deg)) * Math.cos(Math.toRadians(lat2Deg)) * Math.sin(dLng / 2.0d) * Math.sin(dLng / 2.0d));
        // The atan2 term is half the central angle, scaled by the fixed factor; identical points
        // give a = 0 and so 0.
        return Math.atan2(Math.sqrt(a), Math.sqrt(1.0d - a)) * 1.27359893E07d;
    }

    public static double distanceBetween(LatLng location1, LatLng location2) {
        return haversineDistance(location1.latitude, location1.longitude, location2.latitude, location2.longitude);
    }

    public static double normalizeLongitude(double longitudeDegrees) {
        if (longitudeDegrees >= -180.0d && longitudeDegrees <= 180.0d) {
            return longitudeDegrees;
        }
        // Java's % keeps the dividend's sign, hence two branches: 190 gives 370 % 360 - 180 =
        // -170, and -190 gives 180 - 10 = 170.
        double adjusted = longitudeDegrees + 180.0d;
        if (adjusted > 0.0d) {
            return adjusted % 360.0d - 180.0d;
        }
        return 180.0d - ((-adjusted) % 360.0d);
    }
}
