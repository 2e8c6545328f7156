/*
 * Part of the weather web services stand-in (see WeatherStubServer): api.weather.com (The Weather
 * Channel turbo and v3 calls, its place search and reverse geocoding, the radar TileServer series)
 * and the National Weather Service (forecast.weather.gov, api.weather.gov).
 */
package weatherstub;

import static weatherstub.Json.arr;
import static weatherstub.Json.obj;
import static weatherstub.WeatherStubServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers api.weather.com and the two National Weather Service hosts with values computed from the
 * coordinates and the request time. The weather.com apiKey and language parameters are never read,
 * so no key is checked and every phrase is English, where the real service rejects a call without
 * a valid key.
 */
final class TwcStubs {
    private TwcStubs() {
    }

    /** weather.com icon codes by condition, by day and by night. */
    private static final int[] ICON_DAY = {32, 30, 26, 12};
    private static final int[] ICON_NIGHT = {31, 29, 27, 11};
    private static final String[] NWS_ICON = {"skc", "sct", "ovc", "ra"};

    static void register(Map<String, Handler> hosts) {
        hosts.put("api.weather.com", TwcStubs::weatherCom);
        hosts.put("forecast.weather.gov", TwcStubs::mapClick);
        hosts.put("api.weather.gov", TwcStubs::nwsAlerts);
    }

    /** units: e imperial, m metric, h hybrid (C, mph, miles, mb), s SI. */
    private static Units units(Req r) {
        switch (r.q("units", "e")) {
            case "m":
                return Units.METRIC;
            case "h":
                return new Units(false, "mph", true, false);
            case "s":
                return new Units(false, "ms", false, false);
            default:
                return Units.IMPERIAL;
        }
    }

    private static int icon(At a) {
        return a.day ? ICON_DAY[a.cond] : ICON_NIGHT[a.cond];
    }

    private static String iso(long t) {
        return utc(t, "yyyy-MM-dd'T'HH:mm:ss") + "+0000";
    }

    private static Object weatherCom(Req r) {
        String p = r.path;
        if (p.startsWith("/v2/turbo/")) {
            double[] ll = r.pair("geocode");
            Units u = units(r);
            Map<String, Object> out = obj();
            for (String product : p.substring("/v2/turbo/".length()).split(";")) {
                if ("vt1observation".equals(product)) {
                    out.put(product, observation(ll, r.now, u));
                } else if ("vt1alerts".equals(product)) {
                    out.put(product, alerts(ll, r.now));
                } else if ("vt1hourlyforecast".equals(product)) {
                    out.put(product, turboHourly(ll, r.now, u));
                } else if ("vt1dailyForecast".equals(product)) {
                    out.put(product, turboDaily(ll, r.now, u));
                } else {
                    return null;
                }
            }
            return out;
        }
        if (p.equals("/v3/wx/observations/current")) {
            double[] ll = r.pair("geocode");
            At a = new At(ll[0], ll[1], r.now);
            Units u = units(r);
            return obj("temperature", u.t(a.tc), "temperatureFeelsLike", u.t(a.feels), "temperatureDewPoint", u.t(a.dew),
                    "pressureAltimeter", u.p(a.hpa), "relativeHumidity", a.rh, "visibility", u.d(a.vis),
                    "windSpeed", u.s(a.wind), "windDirection", a.dir, "uvIndex", (int) Math.round(a.uv), "cloudCover", a.cloud,
                    "validTimeUtc", r.now, "dayOrNight", a.day ? "D" : "N", "iconCode", icon(a), "wxPhraseLong", a.text());
        }
        if (p.matches("/v3/wx/forecast/daily/\\d+day")) {
            return v3Daily(r.pair("geocode"), r.now, units(r), days(p));
        }
        if (p.matches("/v3/wx/forecast/hourly/\\d+day")) {
            return v3Hourly(r.pair("geocode"), r.now, units(r), 24 * days(p));
        }
        if (p.equals("/v3/location/search")) {
            return search(r.q("query", ""));
        }
        if (p.equals("/v3/location/point")) {
            double[] ll = r.pair("geocode");
            return obj("location", obj("latitude", ll[0], "longitude", ll[1], "city", placeName(ll[0], ll[1]),
                    "displayName", placeName(ll[0], ll[1]), "countryCode", countryCode(ll[0], ll[1]),
                    "ianaTimeZone", timeZoneId(ll[1])));
        }
        if (p.startsWith("/v3/TileServer/series/productSet")) {
            return radarSeries(r);
        }
        return null;
    }

    /** The N of ".../Nday". */
    private static int days(String path) {
        return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1).replace("day", ""));
    }

    private static Map<String, Object> observation(double[] ll, long now, Units u) {
        At a = new At(ll[0], ll[1], now);
        return obj("temperature", u.t(a.tc), "feelsLike", u.t(a.feels), "dewPoint", u.t(a.dew), "visibility", u.d(a.vis),
                "humidity", a.rh, "uvIndex", (int) Math.round(a.uv), "windSpeed", u.s(a.wind), "windDirDegrees", a.dir,
                "windDirCompass", compass(a.dir), "icon", icon(a), "altimeter", u.p(a.hpa), "phrase", a.text(),
                "observationTime", iso(now));
    }

    /** weather.com's alert arrays, or null when no alert is active. */
    static Map<String, Object> alerts(double[] ll, long now) {
        if (!alertActive(ll[0], ll[1])) {
            return null;
        }
        long start = hourStart(now);
        String text = "Strong wind expected near " + placeName(ll[0], ll[1]) + ".";
        return obj("issueTime", arr(iso(start)), "endTime", arr(iso(start + 12 * 3600)), "headline", arr("Wind Advisory"),
                "eventDescription", arr("Wind Advisory"), "phenomenaCode", arr("WI"), "significance", arr("Y"),
                "texts", arr(obj("languageCode", arr("en-US"), "description", arr(text))));
    }

    private static Map<String, Object> turboHourly(double[] ll, long now, Units u) {
        List<Object> time = new ArrayList<>(), temp = new ArrayList<>(), pop = new ArrayList<>(), uv = new ArrayList<>(),
                icon = new ArrayList<>(), speed = new ArrayList<>(), dir = new ArrayList<>(), phrase = new ArrayList<>(),
                dayInd = new ArrayList<>(), feels = new ArrayList<>(), rh = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            At a = new At(ll[0], ll[1], hourStart(now) + i * 3600L);
            time.add(iso(a.t));
            temp.add(u.t(a.tc));
            pop.add(a.pop);
            uv.add((int) Math.round(a.uv));
            icon.add(icon(a));
            speed.add(u.s(a.wind));
            dir.add(a.dir);
            phrase.add(a.text());
            dayInd.add(a.day ? "D" : "N");
            feels.add(u.t(a.feels));
            rh.add(a.rh);
        }
        return obj("processTime", time, "temperature", temp, "precipPct", pop, "uvIndex", uv, "icon", icon,
                "windSpeed", speed, "windDirDegrees", dir, "phrase", phrase, "dayInd", dayInd, "feelsLike", feels, "rh", rh);
    }

    private static Map<String, Object> turboDaily(double[] ll, long now, Units u) {
        List<Object> date = new ArrayList<>(), rise = new ArrayList<>(), set = new ArrayList<>();
        Map<String, Object> day = part(), night = part();
        for (int i = 0; i < 15; i++) {
            Day d = new Day(ll[0], ll[1], epochDay(now) + i);
            date.add(iso(d.start));
            rise.add(iso(d.sunrise));
            set.add(iso(d.sunset));
            addPart(day, u.t(d.max), d.noon, u, "High");
            addPart(night, u.t(d.min), d.noon, u, "Low");
        }
        return obj("validDate", date, "sunrise", rise, "sunset", set, "day", day, "night", night);
    }

    private static Map<String, Object> part() {
        return obj("temperature", new ArrayList<>(), "icon", new ArrayList<>(), "precipPct", new ArrayList<>(),
                "narrative", new ArrayList<>(), "windSpeed", new ArrayList<>(), "windDirDegrees", new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static void addPart(Map<String, Object> part, double temp, At a, Units u, String label) {
        ((List<Object>) part.get("temperature")).add(temp);
        ((List<Object>) part.get("icon")).add(ICON_DAY[a.cond]);
        ((List<Object>) part.get("precipPct")).add(a.pop);
        ((List<Object>) part.get("narrative")).add(a.text() + ". " + label + " " + Math.round(temp) + ".");
        ((List<Object>) part.get("windSpeed")).add(u.s(a.wind));
        ((List<Object>) part.get("windDirDegrees")).add(a.dir);
    }

    private static Map<String, Object> v3Daily(double[] ll, long now, Units u, int days) {
        List<Object> valid = new ArrayList<>(), rise = new ArrayList<>(), set = new ArrayList<>(), max = new ArrayList<>(),
                min = new ArrayList<>(), dayOrNight = new ArrayList<>(), temp = new ArrayList<>(), pop = new ArrayList<>(),
                icon = new ArrayList<>(), speed = new ArrayList<>(), dir = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            Day d = new Day(ll[0], ll[1], epochDay(now) + i);
            valid.add(d.start);
            rise.add(d.sunrise);
            set.add(d.sunset);
            max.add(u.t(d.max));
            min.add(u.t(d.min));
            // weather.com's v3 daily forecast gives null for the first day part once that day's
            // daytime has passed; this stub fills both parts of every day, day first, so the
            // daypart arrays always hold 2 × days entries.
            for (String half : new String[]{"D", "N"}) {
                dayOrNight.add(half);
                temp.add(u.t(half.equals("D") ? d.max : d.min));
                pop.add(d.noon.pop);
                icon.add(ICON_DAY[d.noon.cond]);
                speed.add(u.s(d.noon.wind));
                dir.add(d.noon.dir);
            }
        }
        return obj("validTimeUtc", valid, "sunriseTimeUtc", rise, "sunsetTimeUtc", set, "temperatureMax", max,
                "temperatureMin", min, "daypart", arr(obj("dayOrNight", dayOrNight, "temperature", temp,
                        "precipChance", pop, "iconCode", icon, "windSpeed", speed, "windDirection", dir)));
    }

    private static Map<String, Object> v3Hourly(double[] ll, long now, Units u, int hours) {
        List<Object> valid = new ArrayList<>(), temp = new ArrayList<>(), pop = new ArrayList<>(), speed = new ArrayList<>(),
                dir = new ArrayList<>(), icon = new ArrayList<>(), dayOrNight = new ArrayList<>(), uv = new ArrayList<>(),
                rh = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            At a = new At(ll[0], ll[1], hourStart(now) + i * 3600L);
            valid.add(a.t);
            temp.add(u.t(a.tc));
            pop.add(a.pop);
            speed.add(u.s(a.wind));
            dir.add(a.dir);
            icon.add(icon(a));
            dayOrNight.add(a.day ? "D" : "N");
            uv.add((int) Math.round(a.uv));
            rh.add(a.rh);
        }
        return obj("validTimeUtc", valid, "temperature", temp, "precipChance", pop, "windSpeed", speed,
                "windDirection", dir, "iconCode", icon, "dayOrNight", dayOrNight, "uvIndex", uv, "relativeHumidity", rh);
    }

    /** The place search: "lat,lon" gives that point, other text three places (see searchLatitude). */
    private static Map<String, Object> search(String query) {
        List<Object> id = new ArrayList<>(), name = new ArrayList<>(), address = new ArrayList<>(), lat = new ArrayList<>(),
                lon = new ArrayList<>(), country = new ArrayList<>(), zone = new ArrayList<>();
        String[] suffix = {"", " North", " South"};
        boolean point = query.matches("\\s*-?[0-9.]+\\s*,\\s*-?[0-9.]+\\s*");
        // weather.com's search looks place names up; here any non-blank text yields three places
        // named by the query plus "", " North" and " South", a "lat,lon" text yields that one
        // point, and a blank query yields empty arrays.
        int n = query.trim().isEmpty() ? 0 : point ? 1 : 3;
        for (int i = 0; i < n; i++) {
            double la, lo;
            String display;
            if (point) {
                String[] parts = query.split(",");
                la = Double.parseDouble(parts[0].trim());
                lo = Double.parseDouble(parts[1].trim());
                display = placeName(la, lo);
            } else {
                la = searchLatitude(query, i);
                lo = searchLongitude(query, i);
                display = query.trim() + suffix[i];
            }
            id.add(la + "_" + lo);
            name.add(display);
            address.add(display + ", " + countryCode(la, lo));
            lat.add(la);
            lon.add(lo);
            country.add(countryCode(la, lo));
            zone.add(timeZoneId(lo));
        }
        return obj("location", obj("placeId", id, "displayName", name, "address", address, "latitude", lat,
                "longitude", lon, "countryCode", country, "ianaTimeZone", zone));
    }

    /**
     * Radar frames: for each product of "filter" (else radar, radarFcst, cloudsFcst, tempFcst,
     * windSpeedFcst) the series of the last 3 hours, newest first, ts on the whole hour; a
     * "...Fcst" product also lists 12 forecast frames (fts) every 30 minutes after ts.
     */
    private static Map<String, Object> radarSeries(Req r) {
        String filter = r.q("filter", "radar,radarFcst,cloudsFcst,tempFcst,windSpeedFcst");
        Map<String, Object> info = obj();
        for (String product : filter.split(",")) {
            List<Object> series = new ArrayList<>();
            for (int k = 0; k < 3; k++) {
                long ts = hourStart(r.now) - k * 3600L;
                if (product.endsWith("Fcst")) {
                    List<Object> fts = new ArrayList<>();
                    for (int j = 1; j <= 12; j++) {
                        fts.add(ts + j * 1800L);
                    }
                    series.add(obj("ts", ts, "fts", fts));
                } else {
                    series.add(obj("ts", ts));
                }
            }
            info.put(product.trim(), obj("series", series));
        }
        return obj("seriesInfo", info);
    }

    // ---- National Weather Service ----

    private static Object mapClick(Req r) {
        if (!r.path.equals("/MapClick.php")) {
            return null;
        }
        double lat = r.num("lat");
        double lon = r.num("lon");
        int offset = utcOffsetHours(lon);
        if ("digitalJSON".equals(r.q("FcstType"))) {
            Map<String, Object> out = obj("location", obj("latitude", lat, "longitude", lon));
            for (int block = 0; block < 2; block++) {
                List<Object> time = new ArrayList<>(), speed = new ArrayList<>(), dir = new ArrayList<>(), pop = new ArrayList<>(),
                        rh = new ArrayList<>(), temp = new ArrayList<>(), icon = new ArrayList<>(), weather = new ArrayList<>(),
                        cloud = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    At a = new At(lat, lon, hourStart(r.now) + (block * 24 + i) * 3600L);
                    time.add(a.t);
                    speed.add(Math.round(mph(a.wind)));
                    dir.add(a.dir);
                    pop.add(a.pop);
                    rh.add(a.rh);
                    temp.add(Math.round(f(a.tc)));
                    icon.add((a.day ? "" : "n") + NWS_ICON[a.cond] + ".png");
                    weather.add(a.text());
                    cloud.add(a.cloud);
                }
                out.put(String.valueOf(block), obj("unixtime", time, "windSpeed", speed, "windDirection", dir, "pop", pop,
                        "relativeHumidity", rh, "temperature", temp, "iconLink", icon, "weather", weather, "cloudAmount", cloud));
            }
            return out;
        }
        if (!"json".equals(r.q("FcstType"))) {
            return null;
        }
        List<Object> names = new ArrayList<>(), starts = new ArrayList<>();
        long today = epochDay(r.now);
        for (int i = 0; i < 14; i++) {
            long day = today + i / 2;
            String dayName = time(day * 86400, 0, "EEEE");
            long start = day * 86400 - offset * 3600L + (i % 2 == 0 ? 6 : 18) * 3600L;
            // The National Weather Service starts its period list at the current part of the day,
            // such as "This Afternoon" or "Tonight"; this stub always starts with "Today" at 06:00
            // local and alternates day and night for 14 periods, so i = 3 is the second day's
            // night.
            names.add(i % 2 == 0 ? (i == 0 ? "Today" : dayName) : (i == 1 ? "Tonight" : dayName + " Night"));
            starts.add(time(start, offset, "yyyy-MM-dd'T'HH:mm:ssxxx"));
        }
        At a = new At(lat, lon, r.now);
        return obj("location", obj("latitude", lat, "longitude", lon),
                "time", obj("startPeriodName", names, "startValidTime", starts),
                "currentobservation", obj("name", placeName(lat, lon), "Temp", Math.round(f(a.tc)), "Dewp", Math.round(f(a.dew)),
                        "Relh", a.rh, "Winds", Math.round(mph(a.wind)), "Windd", a.dir, "Visibility", r1(miles(a.vis)),
                        "Weather", a.text()));
    }

    private static Object nwsAlerts(Req r) {
        if (!r.path.equals("/alerts/active")) {
            return null;
        }
        double[] ll = r.pair("point");
        List<Object> features = new ArrayList<>();
        if (alertActive(ll[0], ll[1])) {
            long start = hourStart(r.now);
            features.add(obj("type", "Feature", "properties", obj("event", "Wind Advisory", "severity", "Moderate",
                    "description", "Strong wind expected near " + placeName(ll[0], ll[1]) + ".",
                    "effective", iso(start), "ends", iso(start + 12 * 3600))));
        }
        return obj("type", "FeatureCollection", "features", features);
    }
}
