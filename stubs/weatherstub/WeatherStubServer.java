/*
 * Stand-in for the weather web services that the app calls: every data source's host (OpenWeatherMap,
 * AccuWeather, The Weather Channel / weather.com, National Weather Service, Open-Meteo, met.no, SMHI,
 * DWD via Bright Sky, Météo-France, AEMET, BOM, Environment Canada, Foreca, Dark Sky, HERE, Aeris,
 * Visual Crossing, WeatherAPI, Weatherbit, Xiaomi, Weathernews), the place search and reverse
 * geocoding, the country lookup (ipinfo), time zones (timezonedb), the radar frame list (weather.com
 * TileServer series), air quality and the UV index (Open-Meteo). One local HTTP server (the JDK's
 * com.sun.net.httpserver) on a free loopback port; HttpClientHelper sends https://HOST/PATH?QUERY
 * to BASE/HOST/PATH?QUERY when the system property sunrise.http.base is BASE.
 *
 * Every answer is computed from the request: the place (latitude and longitude, from the query, the
 * path or a location key that this server handed out), the current time and the number of days or
 * hours asked for. There is no recorded body. A path that the app does not call answers 404; any key
 * is accepted. Each answer has the shape that the provider's code in app.weather2 (and the other
 * callers) reads, in the units the request asks for. Keys that the app reads through hidden-string
 * tokens are not answered to.
 *
 * The weather, in SI units, is a function of latitude (deg), longitude (deg) and time (epoch s):
 *   solarHour    = (t / 3600 + lon / 15) mod 24
 *   temperatureC = 28 - 0.45 |lat| + 3 sin(2 pi t / 432000 + lon / 50) + 5 sin(2 pi (solarHour - 9) / 24)
 *   dailyMaxC / dailyMinC(day) = max / min of temperatureC at the 24 whole UTC hours of that UTC day
 *   cloudCoverPct = round(clamp(50 + 48 sin(2 pi t / 129600 + lat / 10 + lon / 20), 0, 100))
 *   condition    = 0 clear (cloud < 25), 1 partly cloudy (< 55), 2 cloudy (< 80), 3 rain
 *   precipProbabilityPct = clamp(round(2 (cloud - 50)), 0, 100); precipitationMm = rain ? (cloud - 78) / 6 : 0
 *   humidityPct  = round(40 + cloud / 2); dewPointC = T - (100 - humidity) / 5
 *   windSpeedMs  = 2 + |lat| / 20 + 2 (1 + sin(2 pi t / 108000 + lon / 30)); feelsLikeC = T - 0.7 wind
 *   windDirectionDeg = round(2 lat + 3 lon + 5 t / 3600) mod 360
 *   pressureHpa  = 1013 + 8 sin(2 pi t / 172800 + lat / 20); visibilityKm = 20 - cloud / 10
 *   uvIndex      = day ? max(0, 10 cos(lat deg) sin(pi (solarHour - 6) / 12)) (1 - cloud / 200) : 0
 *   day          = 6 <= solarHour < 18; sunrise / sunset of a UTC day = that midnight + (6 | 18 - lon / 15) h
 *   usAqi        = round(30 + 25 (1 + sin(lat / 7 + lon / 11 + 2 pi t / 86400))); pm2_5 = 0.3 aqi,
 *                  pm10 = 0.5 aqi, sulphur_dioxide = 1 + 0.05 aqi, nitrogen_dioxide = 4 + 0.2 aqi,
 *                  carbon_monoxide = 150 + 2 aqi
 * Numbers are converted to the unit asked for (F = C * 9 / 5 + 32, mph = m/s * 2.2369363,
 * km/h = m/s * 3.6, miles = km * 0.621371, inHg = hPa / 33.8639, inches = mm / 25.4) and rounded
 * to one decimal (r1; inHg and inches to two); percentages, degrees, codes and the AQI are whole
 * numbers, and so are the values that a service writes as whole numbers (NWS, the BOM and
 * Environment Canada forecasts, AEMET's daily temperatures and winds).
 * Hourly series start at the current whole UTC hour (Open-Meteo: at today's UTC midnight), daily
 * series at today's UTC midnight; a daily entry's values other than its max and min (condition,
 * wind, rain chance...) are those of 12:00 UTC of its day; a daily total (Open-Meteo
 * precipitation_sum, Météo-France 24h, WeatherAPI totalprecip_mm) sums its 24 hourly amounts.
 * Places: an alert ("Wind Advisory", from the current hour for 12 hours) is active when |lat| >= 50.
 * The time zone is Etc/GMT-N with N = utcOffsetHours(lon) = round(lon / 15); times that a provider
 * writes without an offset, or as local time, are written in it. countryCode(lat, lon) uses coarse
 * boxes ("ZZ" elsewhere); placeName is "Place 48.86N 2.35E". Place search: a query "lat,lon" gives
 * that point, other text three places at searchLatitude / searchLongitude(query, 0..2). The country
 * lookup answers for setCallerLocation (default New York, US). Where a provider answers by a
 * coarser place (BOM: the centre of the 6-letter geohash, geohashCentre; AEMET: the nearest point
 * of a 0.5 degree grid, 27..44 N, 19 W..5 E), its numbers are those of that point.
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WeatherStubServer {

    /** One family of hosts answers a request: a Map or List (JSON), a String (text) or null (404). */
    interface Handler {
        Object answer(Req r);
    }

    private static final Map<String, Handler> HOSTS = new HashMap<>();

    static {
        TwcStubs.register(HOSTS);
        OpenStubs.register(HOSTS);
        CommercialStubs.register(HOSTS);
        NationalStubs.register(HOSTS);
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private volatile double callerLat = 40.7128;
    private volatile double callerLon = -74.0060;

    private WeatherStubServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
    }

    /** Binds a free port on 127.0.0.1 and starts answering. */
    public static WeatherStubServer start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "weather-stub");
                thread.setDaemon(true);
                return thread;
            });
            WeatherStubServer stub = new WeatherStubServer(http, pool);
            http.createContext("/", stub::handle);
            http.setExecutor(pool);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Where the country lookup (ipinfo.io) places the caller. */
    public void setCallerLocation(double lat, double lon) {
        callerLat = lat;
        callerLon = lon;
    }

    double[] callerLocation() {
        return new double[]{callerLat, callerLon};
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String type = "text/plain";
        String body = "not served";
        try {
            String path = exchange.getRequestURI().getRawPath();
            int slash = path.indexOf('/', 1);
            String host = slash < 0 ? path.substring(1) : path.substring(1, slash);
            Handler handler = HOSTS.get(host);
            if (handler != null) {
                Req r = new Req(this, host, slash < 0 ? "/" : decode(path.substring(slash)), exchange.getRequestURI().getRawQuery());
                Object answer = handler.answer(r);
                if (answer instanceof String) {
                    status = 200;
                    body = (String) answer;
                } else if (answer != null) {
                    status = 200;
                    type = "application/json";
                    body = Json.write(answer);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One request: host, decoded path, query values and the moment it was received. */
    static final class Req {
        final WeatherStubServer server;
        final String host;
        final String path;
        final String rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        final long now = System.currentTimeMillis() / 1000;

        Req(WeatherStubServer server, String host, String path, String rawQuery) {
            this.server = server;
            this.host = host;
            this.path = path;
            this.rawQuery = rawQuery == null ? "" : rawQuery;
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        query.put(part.substring(0, eq), decode(part.substring(eq + 1).replace("+", " ")));
                    } else if (!part.isEmpty()) {
                        query.put(part, "");
                    }
                }
            }
        }

        String q(String name) {
            return query.get(name);
        }

        String q(String name, String fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        double num(String name) {
            return Double.parseDouble(query.get(name).trim());
        }

        /** "a,b" from the named value (or from the text itself when it contains a comma). */
        double[] pair(String nameOrText) {
            String text = nameOrText.contains(",") ? nameOrText : query.get(nameOrText);
            int comma = text.indexOf(',');
            return new double[]{Double.parseDouble(text.substring(0, comma).trim()), Double.parseDouble(text.substring(comma + 1).trim())};
        }

        int count(String name, int fallback) {
            String value = query.get(name);
            try {
                return value == null ? fallback : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    // ---- the weather: functions of latitude, longitude and time (see the top comment) ----

    public static final int CLEAR = 0, PARTLY_CLOUDY = 1, CLOUDY = 2, RAIN = 3;
    static final String[] TEXT = {"Clear", "Partly cloudy", "Cloudy", "Rain"};

    public static double solarHour(double lon, long t) {
        return ((t / 3600.0 + lon / 15.0) % 24 + 24) % 24;
    }

    public static double temperatureC(double lat, double lon, long t) {
        return 28 - 0.45 * Math.abs(lat) + 3 * Math.sin(2 * Math.PI * t / 432000.0 + lon / 50)
                + 5 * Math.sin(2 * Math.PI * (solarHour(lon, t) - 9) / 24);
    }

    public static double dailyMaxC(double lat, double lon, long epochDay) {
        double max = -1000;
        for (int h = 0; h < 24; h++) {
            max = Math.max(max, temperatureC(lat, lon, epochDay * 86400 + h * 3600L));
        }
        return max;
    }

    public static double dailyMinC(double lat, double lon, long epochDay) {
        double min = 1000;
        for (int h = 0; h < 24; h++) {
            min = Math.min(min, temperatureC(lat, lon, epochDay * 86400 + h * 3600L));
        }
        return min;
    }

    public static int cloudCoverPct(double lat, double lon, long t) {
        return (int) Math.round(clamp(50 + 48 * Math.sin(2 * Math.PI * t / 129600.0 + lat / 10 + lon / 20), 0, 100));
    }

    public static int condition(double lat, double lon, long t) {
        int cloud = cloudCoverPct(lat, lon, t);
        return cloud < 25 ? CLEAR : cloud < 55 ? PARTLY_CLOUDY : cloud < 80 ? CLOUDY : RAIN;
    }

    public static int precipProbabilityPct(double lat, double lon, long t) {
        return (int) clamp(Math.round(2.0 * (cloudCoverPct(lat, lon, t) - 50)), 0, 100);
    }

    public static double precipitationMm(double lat, double lon, long t) {
        return condition(lat, lon, t) == RAIN ? (cloudCoverPct(lat, lon, t) - 78) / 6.0 : 0;
    }

    public static int humidityPct(double lat, double lon, long t) {
        return (int) Math.round(40 + cloudCoverPct(lat, lon, t) / 2.0);
    }

    public static double dewPointC(double lat, double lon, long t) {
        return temperatureC(lat, lon, t) - (100 - humidityPct(lat, lon, t)) / 5.0;
    }

    public static double windSpeedMs(double lat, double lon, long t) {
        return 2 + Math.abs(lat) / 20 + 2 * (1 + Math.sin(2 * Math.PI * t / 108000.0 + lon / 30));
    }

    public static double feelsLikeC(double lat, double lon, long t) {
        return temperatureC(lat, lon, t) - 0.7 * windSpeedMs(lat, lon, t);
    }

    public static int windDirectionDeg(double lat, double lon, long t) {
        return (int) ((Math.round(2 * lat + 3 * lon + 5 * t / 3600.0) % 360 + 360) % 360);
    }

    public static double pressureHpa(double lat, double lon, long t) {
        return 1013 + 8 * Math.sin(2 * Math.PI * t / 172800.0 + lat / 20);
    }

    public static double visibilityKm(double lat, double lon, long t) {
        return 20 - cloudCoverPct(lat, lon, t) / 10.0;
    }

    public static boolean isDay(double lon, long t) {
        double hour = solarHour(lon, t);
        return hour >= 6 && hour < 18;
    }

    public static double uvIndex(double lat, double lon, long t) {
        if (!isDay(lon, t)) {
            return 0;
        }
        double sun = Math.sin(Math.PI * (solarHour(lon, t) - 6) / 12);
        return Math.max(0, 10 * Math.cos(Math.toRadians(lat)) * sun) * (1 - cloudCoverPct(lat, lon, t) / 200.0);
    }

    public static long sunriseEpoch(double lon, long epochDay) {
        return epochDay * 86400 + Math.round((6 - lon / 15) * 3600);
    }

    public static long sunsetEpoch(double lon, long epochDay) {
        return epochDay * 86400 + Math.round((18 - lon / 15) * 3600);
    }

    public static int usAqi(double lat, double lon, long t) {
        return (int) Math.round(30 + 25 * (1 + Math.sin(lat / 7 + lon / 11 + 2 * Math.PI * t / 86400.0)));
    }

    public static boolean alertActive(double lat, double lon) {
        return Math.abs(lat) >= 50;
    }

    // ---- places ----

    public static int utcOffsetHours(double lon) {
        return (int) clamp(Math.round(lon / 15), -12, 14);
    }

    public static String timeZoneId(double lon) {
        int h = utcOffsetHours(lon);
        return h == 0 ? "Etc/GMT" : "Etc/GMT" + (h > 0 ? "-" : "+") + Math.abs(h);
    }

    private static final Object[][] COUNTRIES = {
            {"US", 24.0, 49.0, -125.0, -66.0}, {"US", 51.0, 72.0, -170.0, -130.0}, {"CA", 49.0, 84.0, -141.0, -52.0},
            {"MX", 14.0, 33.0, -118.0, -86.0}, {"BR", -34.0, 5.0, -74.0, -34.0}, {"GB", 49.9, 59.0, -8.0, 1.8},
            {"FR", 42.3, 51.1, -4.8, 7.5}, {"ES", 36.0, 43.8, -9.5, 3.3}, {"ES", 27.5, 29.5, -18.2, -13.4},
            {"DE", 47.3, 55.0, 7.5, 15.0}, {"SE", 55.3, 69.1, 11.0, 24.2}, {"NO", 57.9, 71.2, 4.5, 31.1},
            {"IT", 36.6, 47.1, 6.6, 18.5}, {"JP", 30.0, 45.5, 129.0, 146.0}, {"AU", -44.0, -10.0, 112.0, 154.0},
            {"IN", 8.0, 35.0, 68.0, 89.0}, {"CN", 18.0, 53.5, 73.0, 135.0}, {"VN", 8.5, 23.4, 102.1, 109.5},
    };

    /** The first box of COUNTRIES (lat from, to, lon from, to) that holds the point, else "ZZ". */
    public static String countryCode(double lat, double lon) {
        for (Object[] box : COUNTRIES) {
            if (lat >= (Double) box[1] && lat <= (Double) box[2] && lon >= (Double) box[3] && lon <= (Double) box[4]) {
                return (String) box[0];
            }
        }
        return "ZZ";
    }

    public static String placeName(double lat, double lon) {
        return String.format(Locale.ENGLISH, "Place %.2f%s %.2f%s", Math.abs(lat), lat >= 0 ? "N" : "S", Math.abs(lon), lon >= 0 ? "E" : "W");
    }

    /** Search result i of a query: a point (0.01 deg steps) inside the COUNTRIES box picked by the query's hash. */
    public static double searchLatitude(String query, int i) {
        Object[] box = searchBox(query, i);
        return ((Double) box[1] * 100 + Math.floorMod(searchHash(query) * 7 + i, (int) (((Double) box[2] - (Double) box[1]) * 100))) / 100.0;
    }

    public static double searchLongitude(String query, int i) {
        Object[] box = searchBox(query, i);
        return ((Double) box[3] * 100 + Math.floorMod(searchHash(query) * 13 + i, (int) (((Double) box[4] - (Double) box[3]) * 100))) / 100.0;
    }

    private static int searchHash(String query) {
        return query.trim().toLowerCase(Locale.ROOT).hashCode();
    }

    private static Object[] searchBox(String query, int i) {
        return COUNTRIES[Math.floorMod(searchHash(query) + i, COUNTRIES.length)];
    }

    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";

    static String geohash(double lat, double lon, int length) {
        double[] la = {-90, 90};
        double[] lo = {-180, 180};
        StringBuilder hash = new StringBuilder();
        int bits = 0;
        int value = 0;
        boolean even = true;
        while (hash.length() < length) {
            double[] range = even ? lo : la;
            double mid = (range[0] + range[1]) / 2;
            value <<= 1;
            if ((even ? lon : lat) >= mid) {
                value |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bits == 5) {
                hash.append(BASE32.charAt(value));
                bits = 0;
                value = 0;
            }
        }
        return hash.toString();
    }

    /** The centre {lat, lon} of a geohash cell. */
    public static double[] geohashCentre(String hash) {
        double[] la = {-90, 90};
        double[] lo = {-180, 180};
        boolean even = true;
        for (char c : hash.toCharArray()) {
            int value = BASE32.indexOf(c);
            for (int bit = 4; bit >= 0; bit--) {
                double[] range = even ? lo : la;
                double mid = (range[0] + range[1]) / 2;
                if (((value >> bit) & 1) == 1) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        return new double[]{(la[0] + la[1]) / 2, (lo[0] + lo[1]) / 2};
    }

    // ---- units, rounding and time text ----

    static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    /** Rounded to one decimal. */
    public static double r1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    static double f(double c) {
        return c * 9 / 5 + 32;
    }

    static double mph(double ms) {
        return ms * 2.2369363;
    }

    static double kmh(double ms) {
        return ms * 3.6;
    }

    static double miles(double km) {
        return km * 0.621371;
    }

    static double inHg(double hpa) {
        return hpa / 33.8639;
    }

    static double inches(double mm) {
        return mm / 25.4;
    }

    static long hourStart(long t) {
        return t - Math.floorMod(t, 3600);
    }

    static long epochDay(long t) {
        return Math.floorDiv(t, 86400);
    }

    /** t written with the pattern at the given UTC offset in hours. */
    static String time(long t, int offsetHours, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(Instant.ofEpochSecond(t).atOffset(ZoneOffset.ofHours(offsetHours)));
    }

    static String utc(long t, String pattern) {
        return time(t, 0, pattern);
    }

    /** 16-point compass name of a bearing. */
    static String compass(double deg) {
        String[] names = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
        return names[(int) Math.round(deg / 22.5) % 16];
    }

    /** The units an answer is written in; each method gives the rounded number. */
    static final class Units {
        static final Units IMPERIAL = new Units(true, "mph", true, true);
        static final Units METRIC = new Units(false, "kmh", false, false);
        final boolean fahrenheit, milesAndInches, inHg;
        final String speed;

        Units(boolean fahrenheit, String speed, boolean milesAndInches, boolean inHg) {
            this.fahrenheit = fahrenheit;
            this.speed = speed;
            this.milesAndInches = milesAndInches;
            this.inHg = inHg;
        }

        double t(double c) {
            return r1(fahrenheit ? f(c) : c);
        }

        double s(double ms) {
            return r1("mph".equals(speed) ? mph(ms) : "kmh".equals(speed) ? kmh(ms) : "kn".equals(speed) ? ms * 1.943844 : ms);
        }

        double d(double km) {
            return r1(milesAndInches ? miles(km) : km);
        }

        double p(double hpa) {
            return inHg ? Math.round(inHg(hpa) * 100) / 100.0 : r1(hpa);
        }

        double mm(double mm) {
            return milesAndInches ? Math.round(inches(mm) * 100) / 100.0 : r1(mm);
        }
    }

    /** Every value of one place at one time, SI units, unrounded. */
    static final class At {
        final double lat, lon, tc, dew, feels, wind, hpa, vis, uv, precip;
        final long t;
        final int cloud, cond, pop, rh, dir;
        final boolean day;

        At(double lat, double lon, long t) {
            this.lat = lat;
            this.lon = lon;
            this.t = t;
            tc = temperatureC(lat, lon, t);
            dew = dewPointC(lat, lon, t);
            feels = feelsLikeC(lat, lon, t);
            wind = windSpeedMs(lat, lon, t);
            hpa = pressureHpa(lat, lon, t);
            vis = visibilityKm(lat, lon, t);
            uv = uvIndex(lat, lon, t);
            precip = precipitationMm(lat, lon, t);
            cloud = cloudCoverPct(lat, lon, t);
            cond = condition(lat, lon, t);
            pop = precipProbabilityPct(lat, lon, t);
            rh = humidityPct(lat, lon, t);
            dir = windDirectionDeg(lat, lon, t);
            day = isDay(lon, t);
        }

        String text() {
            return TEXT[cond];
        }
    }

    /** One UTC day of a place: max, min, sun times, and the values of its 12:00 UTC. */
    static final class Day {
        final long start, sunrise, sunset;
        final double max, min;
        final At noon;

        Day(double lat, double lon, long epochDay) {
            start = epochDay * 86400;
            max = dailyMaxC(lat, lon, epochDay);
            min = dailyMinC(lat, lon, epochDay);
            sunrise = sunriseEpoch(lon, epochDay);
            sunset = sunsetEpoch(lon, epochDay);
            noon = new At(lat, lon, start + 12 * 3600);
        }
    }
}
