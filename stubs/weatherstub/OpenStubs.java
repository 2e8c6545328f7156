/*
 * Part of the weather web services stand-in (see WeatherStubServer): Open-Meteo (forecast, UV and
 * air quality; any variable list), OpenWeatherMap (api: One Call; pro: current, daily, hourly), the
 * country lookup (ipinfo.io) and time zones (timezonedb). Open-Meteo weather codes are the ones the
 * app's table reads (WeatherIcons.weatherApiCodes: 1000 clear, 1003 partly cloudy, 1006 cloudy,
 * 1063 rain); a daily precipitation_sum is the sum of the day's 24 hourly amounts.
 */
package weatherstub;

import static weatherstub.Json.arr;
import static weatherstub.Json.obj;
import static weatherstub.WeatherStubServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Answers the Open-Meteo, OpenWeatherMap, ipinfo.io and timezonedb hosts with values computed from
 * the coordinates and the request time, not from any forecast model. An unknown path gives null in
 * this stub, and the OpenWeatherMap appid and lang parameters and the timezonedb key are never
 * read.
 */
final class OpenStubs {
    private OpenStubs() {
    }

    static final int[] WEATHER_CODE = {1000, 1003, 1006, 1063};
    private static final int[] OWM_ID = {800, 802, 804, 500};
    private static final String[] OWM_MAIN = {"Clear", "Clouds", "Clouds", "Rain"};
    private static final String[] OWM_TEXT = {"clear sky", "scattered clouds", "overcast clouds", "light rain"};
    private static final String[] OWM_ICON = {"01", "02", "04", "10"};

    static void register(Map<String, Handler> hosts) {
        hosts.put("api.open-meteo.com", OpenStubs::openMeteo);
        hosts.put("air-quality-api.open-meteo.com", OpenStubs::openMeteo);
        hosts.put("api.openweathermap.org", OpenStubs::oneCall);
        hosts.put("pro.openweathermap.org", OpenStubs::owmPro);
        hosts.put("ipinfo.io", OpenStubs::ipinfo);
        hosts.put("api.timezonedb.com", OpenStubs::timezonedb);
    }

    // ---- Open-Meteo ----

    private static final Object UNKNOWN = new Object();

    private static Object openMeteo(Req r) {
        boolean air = r.host.startsWith("air-quality");
        if (!r.path.equals(air ? "/v1/air-quality" : "/v1/forecast")) {
            return null;
        }
        double lat = r.num("latitude");
        double lon = r.num("longitude");
        Units u = new Units("fahrenheit".equals(r.q("temperature_unit")), r.q("wind_speed_unit", r.q("windspeed_unit", "kmh")), false, false);
        boolean inch = "inch".equals(r.q("precipitation_unit"));
        boolean unix = "unixtime".equals(r.q("timeformat"));
        int days = r.count("forecast_days", air ? 5 : 7);
        // Open-Meteo shifts times to the zone named by the timezone parameter and reports the grid
        // cell's elevation; this stub ignores timezone and always answers in GMT with offset 0 and
        // elevation 0.
        Map<String, Object> out = obj("latitude", lat, "longitude", lon, "generationtime_ms", 0.1, "utc_offset_seconds", 0,
                "timezone", "GMT", "timezone_abbreviation", "GMT", "elevation", 0);
        if (r.q("current") != null) {
            long t = r.now - Math.floorMod(r.now, 900);
            At a = new At(lat, lon, t);
            Map<String, Object> current = obj("time", unix ? (Object) t : utc(t, "yyyy-MM-dd'T'HH:mm"), "interval", 900);
            for (String name : r.q("current").split(",")) {
                Object value = hourValue(name, a, u, inch);
                // One unknown variable name makes the whole reply null here, in current, hourly
                // and daily alike, where Open-Meteo answers with an error that names the variable.
                if (value == UNKNOWN) {
                    return null;
                }
                current.put(name, value);
            }
            out.put("current", current);
        }
        if (r.q("hourly") != null) {
            Map<String, Object> hourly = obj("time", new ArrayList<>());
            String[] names = r.q("hourly").split(",");
            for (String name : names) {
                hourly.put(name, new ArrayList<>());
            }
            for (int i = 0; i < 24 * days; i++) {
                At a = new At(lat, lon, epochDay(r.now) * 86400 + i * 3600L);
                add(hourly, "time", unix ? (Object) a.t : utc(a.t, "yyyy-MM-dd'T'HH:mm"));
                for (String name : names) {
                    Object value = hourValue(name, a, u, inch);
                    if (value == UNKNOWN) {
                        return null;
                    }
                    add(hourly, name, value);
                }
            }
            out.put("hourly", hourly);
        }
        if (r.q("daily") != null) {
            Map<String, Object> daily = obj("time", new ArrayList<>());
            String[] names = r.q("daily").split(",");
            for (String name : names) {
                daily.put(name, new ArrayList<>());
            }
            for (int i = 0; i < days; i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                add(daily, "time", unix ? (Object) d.start : utc(d.start, "yyyy-MM-dd"));
                for (String name : names) {
                    Object value = dayValue(name, d, lat, lon, u, inch, unix);
                    if (value == UNKNOWN) {
                        return null;
                    }
                    add(daily, name, value);
                }
            }
            out.put("daily", daily);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> map, String key, Object value) {
        ((List<Object>) map.get(key)).add(value);
    }

    private static Object hourValue(String name, At a, Units u, boolean inch) {
        switch (name) {
            case "temperature_2m":
                return u.t(a.tc);
            case "apparent_temperature":
                return u.t(a.feels);
            case "dew_point_2m":
            case "dewpoint_2m":
                return u.t(a.dew);
            case "relative_humidity_2m":
            case "relativehumidity_2m":
                return a.rh;
            case "is_day":
                return a.day ? 1 : 0;
            case "precipitation_probability":
                return a.pop;
            case "precipitation":
            case "rain":
                return inch ? Math.round(inches(a.precip) * 100) / 100.0 : r1(a.precip);
            case "weather_code":
            case "weathercode":
                return WEATHER_CODE[a.cond];
            case "cloud_cover":
            case "cloudcover":
                return a.cloud;
            case "surface_pressure":
            case "pressure_msl":
                return r1(a.hpa);
            case "wind_speed_10m":
            case "windspeed_10m":
                return u.s(a.wind);
            case "wind_direction_10m":
            case "winddirection_10m":
                return a.dir;
            case "wind_gusts_10m":
            case "windgusts_10m":
                return u.s(1.5 * a.wind);
            case "uv_index":
                return r1(a.uv);
            case "visibility":
                return Math.round(a.vis * 1000);
            case "us_aqi":
                return usAqi(a.lat, a.lon, a.t);
            case "pm2_5":
                return r1(0.3 * usAqi(a.lat, a.lon, a.t));
            case "pm10":
                return r1(0.5 * usAqi(a.lat, a.lon, a.t));
            case "sulphur_dioxide":
                return r1(1 + 0.05 * usAqi(a.lat, a.lon, a.t));
            case "nitrogen_dioxide":
                return r1(4 + 0.2 * usAqi(a.lat, a.lon, a.t));
            case "carbon_monoxide":
                return r1(150 + 2.0 * usAqi(a.lat, a.lon, a.t));
            default:
                return UNKNOWN;
        }
    }

    private static Object dayValue(String name, Day d, double lat, double lon, Units u, boolean inch, boolean unix) {
        switch (name) {
            case "temperature_2m_max":
                return u.t(d.max);
            case "temperature_2m_min":
                return u.t(d.min);
            case "sunrise":
                return unix ? (Object) d.sunrise : utc(d.sunrise, "yyyy-MM-dd'T'HH:mm");
            case "sunset":
                return unix ? (Object) d.sunset : utc(d.sunset, "yyyy-MM-dd'T'HH:mm");
            case "precipitation_sum":
            case "rain_sum":
                double sum = 0;
                for (int h = 0; h < 24; h++) {
                    sum += precipitationMm(lat, lon, d.start + h * 3600L);
                }
                return inch ? Math.round(inches(sum) * 100) / 100.0 : r1(sum);
            case "windspeed_10m_max":
            case "wind_speed_10m_max":
                return u.s(d.noon.wind);
            case "winddirection_10m_dominant":
            case "wind_direction_10m_dominant":
                return d.noon.dir;
            default:
                return hourValue(name.endsWith("_max") ? name.substring(0, name.length() - 4) : name, d.noon, u, inch);
        }
    }

    // ---- OpenWeatherMap ----

    /** units: standard (K, m/s), metric (C, m/s), imperial (F, mph). */
    private static double owmT(Req r, double c) {
        String units = r.q("units", "standard");
        return r1("imperial".equals(units) ? f(c) : "metric".equals(units) ? c : c + 273.15);
    }

    private static double owmS(Req r, double ms) {
        return r1("imperial".equals(r.q("units")) ? mph(ms) : ms);
    }

    private static List<Object> owmWeather(int cond, boolean day) {
        return arr(obj("id", OWM_ID[cond], "main", OWM_MAIN[cond], "description", OWM_TEXT[cond], "icon", OWM_ICON[cond] + (day ? "d" : "n")));
    }

    private static Object oneCall(Req r) {
        if (!r.path.equals("/data/2.5/onecall")) {
            return null;
        }
        double lat = r.num("lat");
        double lon = r.num("lon");
        // No key is checked and descriptions are always English here, where OpenWeatherMap rejects
        // a call without a valid appid and translates descriptions by lang.
        String exclude = "," + r.q("exclude", "") + ",";
        Map<String, Object> out = obj("lat", lat, "lon", lon, "timezone", timeZoneId(lon), "timezone_offset", utcOffsetHours(lon) * 3600);
        if (!exclude.contains(",current,")) {
            At a = new At(lat, lon, r.now);
            Day d = new Day(lat, lon, epochDay(r.now));
            Map<String, Object> current = owmHour(r, a);
            current.put("sunrise", d.sunrise);
            current.put("sunset", d.sunset);
            current.remove("pop");
            out.put("current", current);
        }
        if (!exclude.contains(",hourly,")) {
            List<Object> hourly = new ArrayList<>();
            for (int i = 0; i < 48; i++) {
                hourly.add(owmHour(r, new At(lat, lon, hourStart(r.now) + i * 3600L)));
            }
            out.put("hourly", hourly);
        }
        if (!exclude.contains(",daily,")) {
            List<Object> daily = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                Map<String, Object> day = owmDay(r, d);
                day.put("wind_speed", owmS(r, d.noon.wind));
                day.put("wind_deg", d.noon.dir);
                day.put("dew_point", owmT(r, d.noon.dew));
                day.put("uvi", r1(d.noon.uv));
                daily.add(day);
            }
            out.put("daily", daily);
        }
        if (!exclude.contains(",alerts,") && alertActive(lat, lon)) {
            long start = hourStart(r.now);
            out.put("alerts", arr(obj("sender_name", "Weather stand-in", "event", "Wind Advisory", "start", start,
                    "end", start + 12 * 3600, "description", "Strong wind expected near " + placeName(lat, lon) + ".")));
        }
        return out;
    }

    private static Map<String, Object> owmHour(Req r, At a) {
        Map<String, Object> hour = obj("dt", a.t, "temp", owmT(r, a.tc), "feels_like", owmT(r, a.feels), "pressure", r1(a.hpa),
                "humidity", a.rh, "dew_point", owmT(r, a.dew), "uvi", r1(a.uv), "clouds", a.cloud,
                "visibility", Math.round(a.vis * 1000), "wind_speed", owmS(r, a.wind), "wind_deg", a.dir,
                "weather", owmWeather(a.cond, a.day), "pop", a.pop / 100.0);
        if (a.precip > 0) {
            hour.put("rain", obj("1h", r1(a.precip)));
        }
        return hour;
    }

    private static Map<String, Object> owmDay(Req r, Day d) {
        Map<String, Object> day = obj("dt", d.start + 12 * 3600, "sunrise", d.sunrise, "sunset", d.sunset,
                "temp", obj("day", owmT(r, d.noon.tc), "min", owmT(r, d.min), "max", owmT(r, d.max),
                        "night", owmT(r, d.min), "eve", owmT(r, d.noon.tc), "morn", owmT(r, d.min)),
                "pressure", r1(d.noon.hpa), "humidity", d.noon.rh, "weather", owmWeather(d.noon.cond, true),
                "clouds", d.noon.cloud, "pop", d.noon.pop / 100.0);
        if (d.noon.precip > 0) {
            day.put("rain", r1(d.noon.precip));
        }
        return day;
    }

    private static Object owmPro(Req r) {
        double lat = r.num("lat");
        double lon = r.num("lon");
        Map<String, Object> city = obj("name", placeName(lat, lon), "coord", obj("lat", lat, "lon", lon),
                "country", countryCode(lat, lon), "timezone", utcOffsetHours(lon) * 3600);
        if (r.path.equals("/data/2.5/weather")) {
            At a = new At(lat, lon, r.now);
            Day d = new Day(lat, lon, epochDay(r.now));
            return obj("coord", obj("lat", lat, "lon", lon), "weather", owmWeather(a.cond, a.day),
                    "main", obj("temp", owmT(r, a.tc), "feels_like", owmT(r, a.feels), "pressure", r1(a.hpa), "humidity", a.rh),
                    "visibility", Math.round(a.vis * 1000), "wind", obj("speed", owmS(r, a.wind), "deg", a.dir),
                    "clouds", obj("all", a.cloud), "dt", r.now, "sys", obj("country", countryCode(lat, lon), "sunrise", d.sunrise,
                            "sunset", d.sunset), "timezone", utcOffsetHours(lon) * 3600, "name", placeName(lat, lon));
        }
        if (r.path.equals("/data/2.5/forecast/daily")) {
            List<Object> list = new ArrayList<>();
            int count = r.count("cnt", 7);
            for (int i = 0; i < count; i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                Map<String, Object> day = owmDay(r, d);
                day.put("speed", owmS(r, d.noon.wind));
                day.put("deg", d.noon.dir);
                list.add(day);
            }
            return obj("city", city, "cnt", count, "list", list);
        }
        if (r.path.equals("/data/2.5/forecast/hourly")) {
            List<Object> list = new ArrayList<>();
            int count = r.count("cnt", 96);
            for (int i = 0; i < count; i++) {
                At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
                Map<String, Object> hour = obj("dt", a.t, "main", obj("temp", owmT(r, a.tc), "feels_like", owmT(r, a.feels),
                                "pressure", r1(a.hpa), "humidity", a.rh), "weather", owmWeather(a.cond, a.day),
                        "clouds", obj("all", a.cloud), "wind", obj("speed", owmS(r, a.wind), "deg", a.dir),
                        "visibility", Math.round(a.vis * 1000), "pop", a.pop / 100.0);
                if (a.precip > 0) {
                    hour.put("rain", obj("1h", r1(a.precip)));
                }
                list.add(hour);
            }
            return obj("city", city, "cnt", count, "list", list);
        }
        return null;
    }

    // ---- the country lookup and time zones ----

    private static Object ipinfo(Req r) {
        if (!r.path.equals("/json")) {
            return null;
        }
        double[] ll = r.server.callerLocation();
        return obj("ip", "127.0.0.1", "city", placeName(ll[0], ll[1]), "country", countryCode(ll[0], ll[1]),
                "loc", ll[0] + "," + ll[1], "timezone", timeZoneId(ll[1]));
    }

    private static Object timezonedb(Req r) {
        if (!r.path.endsWith("/get-time-zone")) {
            return null;
        }
        double lat = r.num("lat");
        double lon = r.num("lng");
        int offset = utcOffsetHours(lon) * 3600;
        // timezonedb rejects a call with a wrong key (status FAILED) and reports daylight saving;
        // here status is always OK, dst is always "0" and the abbreviation is cut from the zone
        // name.
        return obj("status", "OK", "message", "", "countryCode", countryCode(lat, lon), "zoneName", timeZoneId(lon),
                "abbreviation", timeZoneId(lon).substring(4), "gmtOffset", offset, "dst", "0", "timestamp", r.now + offset,
                "formatted", utc(r.now + offset, "yyyy-MM-dd HH:mm:ss"));
    }
}
