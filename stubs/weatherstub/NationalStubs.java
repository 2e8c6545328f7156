/*
 * Part of the weather web services stand-in (see WeatherStubServer): met.no, SMHI, DWD through
 * Bright Sky, Météo-France, AEMET (its "datos" envelopes, a municipality list on a 0.5 degree
 * grid), the Bureau of Meteorology (geohash location ids), Environment Canada and Foreca (text).
 * All in metric units, as these services answer.
 */
package weatherstub;

import static weatherstub.Json.arr;
import static weatherstub.Json.obj;
import static weatherstub.WeatherStubServer.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class NationalStubs {
    private NationalStubs() {
    }

    private static final String[] MET_SYMBOL = {"clearsky", "partlycloudy", "cloudy", "rain"};
    private static final int[] SMHI_SYMBOL = {1, 3, 6, 18};
    private static final String[] CANONICAL_DAY = {"clear-day", "partly-cloudy-day", "cloudy", "rain"};
    private static final String[] CANONICAL_NIGHT = {"clear-night", "partly-cloudy-night", "cloudy", "rain"};
    private static final String[] FRANCE_ICON = {"p1", "p2", "p3", "p9"};
    private static final String[] FRANCE_TEXT = {"Ensoleillé", "Éclaircies", "Très nuageux", "Pluie"};
    private static final String[] AEMET_SKY = {"11", "12", "15", "25"};
    private static final String[] AEMET_TEXT = {"Despejado", "Poco nuboso", "Muy nuboso", "Nuboso con lluvia"};
    private static final String[] AEMET_WIND = {"N", "NE", "E", "SE", "S", "SO", "O", "NO"};
    private static final String[] BOM_DAY = {"sunny", "partly_cloudy", "cloudy", "rain"};
    private static final String[] CANADA_ICON = {"00", "02", "10", "12"};
    private static final String[] FORECA_ICON = {"d000", "d200", "d400", "d410"};

    static void register(Map<String, Handler> hosts) {
        hosts.put("api.met.no", NationalStubs::metNo);
        hosts.put("opendata-download-metfcst.smhi.se", NationalStubs::smhi);
        hosts.put("api.brightsky.dev", NationalStubs::brightSky);
        hosts.put("webservice.meteofrance.com", NationalStubs::meteoFrance);
        hosts.put("opendata.aemet.es", NationalStubs::aemet);
        hosts.put("api.weather.bom.gov.au", NationalStubs::bom);
        hosts.put("app.weather.gc.ca", NationalStubs::canada);
        hosts.put("pw.foreca.com", NationalStubs::foreca);
    }

    private static String isoZ(long t) {
        return utc(t, "yyyy-MM-dd'T'HH:mm:ss'Z'");
    }

    private static String local(long t, double lon, String pattern) {
        return time(t, utcOffsetHours(lon), pattern);
    }

    // ---- met.no: hourly for 60 hours, then every 6 hours to 9 days ----

    private static Object metNo(Req r) {
        if (!r.path.equals("/weatherapi/locationforecast/2.0/complete")) {
            return null;
        }
        double lat = r.num("lat");
        double lon = r.num("lon");
        List<Object> series = new ArrayList<>();
        for (int h = 0; h < 216; h += h < 60 ? 1 : 6) {
            At a = new At(lat, lon, hourStart(r.now) + h * 3600L);
            Map<String, Object> data = obj("instant", obj("details", obj("air_pressure_at_sea_level", r1(a.hpa),
                    "air_temperature", r1(a.tc), "cloud_area_fraction", a.cloud, "dew_point_temperature", r1(a.dew),
                    "relative_humidity", a.rh, "wind_from_direction", a.dir, "wind_speed", r1(a.wind),
                    "ultraviolet_index_clear_sky", r1(a.uv))));
            if (h < 60) {
                data.put("next_1_hours", metBlock(a, a.precip));
            }
            double six = 0;
            for (int k = 0; k < 6; k++) {
                six += precipitationMm(lat, lon, a.t + k * 3600L);
            }
            data.put("next_6_hours", metBlock(a, six));
            series.add(obj("time", isoZ(a.t), "data", data));
        }
        return obj("type", "Feature", "geometry", obj("type", "Point", "coordinates", arr(lon, lat, 0)),
                "properties", obj("meta", obj("updated_at", isoZ(hourStart(r.now))), "timeseries", series));
    }

    private static Map<String, Object> metBlock(At a, double precip) {
        String symbol = MET_SYMBOL[a.cond] + (a.cond < 2 ? (a.day ? "_day" : "_night") : "");
        return obj("summary", obj("symbol_code", symbol), "details", obj("precipitation_amount", r1(precip), "precipitation_amount_max", r1(precip)));
    }

    // ---- SMHI: hourly for 72 hours, then every 6 hours to 10 days ----

    private static Object smhi(Req r) {
        String[] part = r.path.split("/");
        if (!r.path.startsWith("/api/category/pmp3g/version/2/geotype/point/lon/") || part.length != 13 || !"data.json".equals(part[12])) {
            return null;
        }
        double lon = Double.parseDouble(part[9]);
        double lat = Double.parseDouble(part[11]);
        List<Object> series = new ArrayList<>();
        for (int h = 0; h < 240; h += h < 72 ? 1 : 6) {
            At a = new At(lat, lon, hourStart(r.now) + h * 3600L);
            series.add(obj("validTime", isoZ(a.t), "parameters", arr(smhiParam("t", "Cel", r1(a.tc)), smhiParam("ws", "m/s", r1(a.wind)),
                    smhiParam("wd", "degree", a.dir), smhiParam("r", "percent", a.rh), smhiParam("vis", "km", r1(a.vis)),
                    smhiParam("Wsymb2", "category", SMHI_SYMBOL[a.cond]), smhiParam("msl", "hPa", r1(a.hpa)),
                    smhiParam("pmean", "kg/m2/h", r1(a.precip)))));
        }
        return obj("approvedTime", isoZ(hourStart(r.now)), "referenceTime", isoZ(hourStart(r.now)),
                "geometry", obj("type", "Point", "coordinates", arr(arr(lon, lat))), "timeSeries", series);
    }

    private static Map<String, Object> smhiParam(String name, String unit, Object value) {
        return obj("name", name, "levelType", "hl", "level", 2, "unit", unit, "values", arr(value));
    }

    // ---- Bright Sky (units=dwd: C, km/h, hPa, m) ----

    private static Map<String, Object> brightSkyValues(At a) {
        return obj("timestamp", utc(a.t, "yyyy-MM-dd'T'HH:mm:ss") + "+0000", "source_id", 1, "temperature", r1(a.tc),
                "pressure_msl", r1(a.hpa), "precipitation", r1(a.precip), "dew_point", r1(a.dew), "relative_humidity", a.rh,
                "visibility", Math.round(a.vis * 1000), "cloud_cover", a.cloud, "condition", a.cond == RAIN ? "rain" : "dry",
                "icon", (a.day ? CANONICAL_DAY : CANONICAL_NIGHT)[a.cond]);
    }

    private static Object brightSky(Req r) {
        double lat = r.num("lat");
        double lon = r.num("lon");
        List<Object> sources = arr(obj("id", 1, "lat", lat, "lon", lon, "station_name", placeName(lat, lon)));
        if (r.path.equals("/current_weather")) {
            At a = new At(lat, lon, r.now);
            Map<String, Object> weather = brightSkyValues(a);
            weather.put("wind_direction_10", a.dir);
            weather.put("wind_speed_10", r1(kmh(a.wind)));
            return obj("weather", weather, "sources", sources);
        }
        if (r.path.equals("/weather")) {
            long start = LocalDate.parse(r.q("date").substring(0, 10)).toEpochDay() * 86400;
            List<Object> hours = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                At a = new At(lat, lon, start + h * 3600L);
                Map<String, Object> weather = brightSkyValues(a);
                weather.put("wind_direction", a.dir);
                weather.put("wind_speed", r1(kmh(a.wind)));
                hours.add(weather);
            }
            return obj("weather", hours, "sources", sources);
        }
        return null;
    }

    // ---- Météo-France ----

    private static Map<String, Object> franceWeather(At a, boolean daily) {
        return obj("icon", FRANCE_ICON[a.cond] + (a.cond < 2 && !daily && !a.day ? "n" : "j"), "desc", FRANCE_TEXT[a.cond]);
    }

    private static Object meteoFrance(Req r) {
        double lat = r.num("lat");
        double lon = r.num("lon");
        if (r.path.equals("/observation")) {
            At a = new At(lat, lon, r.now);
            return obj("updated_on", r.now - Math.floorMod(r.now, 600), "observation", obj("T", r1(a.tc),
                    "wind", obj("speed", r1(a.wind), "direction", a.dir), "weather", franceWeather(a, false)));
        }
        if (!r.path.equals("/forecast")) {
            return null;
        }
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Day d = new Day(lat, lon, epochDay(r.now) + i);
            double sum = 0;
            for (int h = 0; h < 24; h++) {
                sum += precipitationMm(lat, lon, d.start + h * 3600L);
            }
            daily.add(obj("dt", d.start, "T", obj("min", r1(d.min), "max", r1(d.max)), "precipitation", obj("24h", r1(sum)),
                    "uv", (int) Math.round(d.noon.uv), "weather12H", franceWeather(d.noon, true), "sun", obj("rise", d.sunrise, "set", d.sunset)));
        }
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
            hourly.add(obj("dt", a.t, "T", obj("value", r1(a.tc), "windchill", r1(a.feels)), "humidity", a.rh, "sea_level", r1(a.hpa),
                    "wind", obj("speed", r1(a.wind), "direction", a.dir), "rain", obj("1h", r1(a.precip)), "snow", obj("1h", 0),
                    "clouds", a.cloud, "weather", franceWeather(a, false)));
        }
        return obj("position", obj("lat", lat, "lon", lon, "name", placeName(lat, lon), "country", countryCode(lat, lon),
                "timezone", timeZoneId(lon)), "updated_on", r.now - Math.floorMod(r.now, 600),
                "daily_forecast", daily, "forecast", hourly);
    }

    // ---- AEMET ----

    private static final String AEMET_DATA = "https://opendata.aemet.es/opendata/sh/";

    /** The grid point code of AEMET's municipality list: row and column of the 0.5 degree grid. */
    private static double[] aemetPoint(String code) {
        return new double[]{27 + Integer.parseInt(code.substring(0, 2)) * 0.5, -19 + Integer.parseInt(code.substring(2)) * 0.5};
    }

    private static Map<String, Object> envelope(String data) {
        return obj("descripcion", "exito", "estado", 200, "datos", AEMET_DATA + data, "metadatos", AEMET_DATA + "metadatos");
    }

    private static Object aemet(Req r) {
        String api = "/opendata/api/";
        String sh = "/opendata/sh/";
        if (r.path.equals(api + "maestro/municipios")) {
            return envelope("municipios");
        }
        if (r.path.startsWith(api + "prediccion/especifica/municipio/")) {
            String[] part = r.path.split("/");
            return part.length == 8 && ("diaria".equals(part[6]) || "horaria".equals(part[6])) ? envelope(part[6] + "/" + part[7]) : null;
        }
        if (r.path.equals(sh + "municipios")) {
            List<Object> list = new ArrayList<>();
            for (int row = 0; row <= 34; row++) {
                for (int col = 0; col <= 48; col++) {
                    String code = String.format(Locale.ENGLISH, "%02d%03d", row, col);
                    double[] p = aemetPoint(code);
                    list.add(obj("id", "id" + code, "nombre", placeName(p[0], p[1]), "latitud_dec", p[0], "longitud_dec", p[1]));
                }
            }
            return list;
        }
        String[] part = r.path.split("/");
        if (part.length != 5 || !r.path.startsWith(sh) || !part[4].matches("\\d{5}")) {
            return null;
        }
        double[] p = aemetPoint(part[4]);
        double lat = p[0];
        double lon = p[1];
        List<Object> days = new ArrayList<>();
        if ("diaria".equals(part[3])) {
            for (int i = 0; i < 7; i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                At a = d.noon;
                days.add(obj("fecha", utc(d.start, "yyyy-MM-dd'T'HH:mm:ss"),
                        "temperatura", obj("maxima", Math.round(d.max), "minima", Math.round(d.min)),
                        "probPrecipitacion", arr(obj("value", a.pop, "periodo", "00-24")),
                        "estadoCielo", arr(obj("value", AEMET_SKY[a.cond], "periodo", "00-24", "descripcion", AEMET_TEXT[a.cond])),
                        "viento", arr(obj("direccion", AEMET_WIND[(int) Math.round(a.dir / 45.0) % 8], "velocidad", Math.round(kmh(a.wind)), "periodo", "00-24")),
                        "uvMax", (int) Math.round(a.uv)));
            }
        } else if ("horaria".equals(part[3])) {
            Map<String, Object> day = null;
            long midnight = hourStart(r.now) - Math.floorMod(r.now / 3600 + utcOffsetHours(lon), 24) * 3600L;
            for (int i = 0; i < 48; i++) {
                At a = new At(lat, lon, midnight + i * 3600L);
                String date = local(a.t, lon, "yyyy-MM-dd'T'00:00:00");
                String hour = local(a.t, lon, "HH");
                if (day == null || !date.equals(day.get("fecha"))) {
                    day = obj("fecha", date, "temperatura", new ArrayList<>(), "sensTermica", new ArrayList<>(),
                            "humedadRelativa", new ArrayList<>(), "estadoCielo", new ArrayList<>(), "precipitacion", new ArrayList<>(),
                            "nieve", new ArrayList<>(), "probPrecipitacion", new ArrayList<>(), "vientoAndRachaMax", new ArrayList<>());
                    days.add(day);
                }
                add(day, "temperatura", obj("value", String.valueOf(r1(a.tc)), "periodo", hour));
                add(day, "sensTermica", obj("value", String.valueOf(r1(a.feels)), "periodo", hour));
                add(day, "humedadRelativa", obj("value", String.valueOf(a.rh), "periodo", hour));
                add(day, "estadoCielo", obj("value", AEMET_SKY[a.cond] + (a.cond < 2 && !a.day ? "n" : ""), "periodo", hour, "descripcion", AEMET_TEXT[a.cond]));
                add(day, "precipitacion", obj("value", String.valueOf(r1(a.precip)), "periodo", hour));
                add(day, "nieve", obj("value", "0", "periodo", hour));
                add(day, "vientoAndRachaMax", obj("direccion", arr(AEMET_WIND[(int) Math.round(a.dir / 45.0) % 8]),
                        "velocidad", arr(String.valueOf(Math.round(kmh(a.wind)))), "periodo", hour));
                add(day, "vientoAndRachaMax", obj("value", String.valueOf(Math.round(kmh(1.5 * a.wind))), "periodo", hour));
                int block = Integer.parseInt(hour) / 6 * 6;
                add(day, "probPrecipitacion", obj("value", String.valueOf(a.pop), "periodo", String.format(Locale.ENGLISH, "%02d%02d", block, (block + 6) % 24)));
            }
        } else {
            return null;
        }
        return arr(obj("nombre", placeName(lat, lon), "prediccion", obj("dia", days), "id", part[4]));
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> map, String key, Object value) {
        ((List<Object>) map.get(key)).add(value);
    }

    // ---- Bureau of Meteorology (location id: the 7-letter geohash; answers for its 6-letter centre) ----

    private static Object bom(Req r) {
        Map<String, Object> meta = obj("response_timestamp", isoZ(r.now));
        if (r.path.equals("/v1/locations")) {
            double[] ll = r.pair("search");
            String hash = geohash(ll[0], ll[1], 7);
            return obj("metadata", meta, "data", arr(obj("geohash", hash, "id", hash + "-stub", "name", placeName(ll[0], ll[1]),
                    "state", countryCode(ll[0], ll[1]))));
        }
        String[] part = r.path.split("/");
        if (part.length < 5 || !r.path.startsWith("/v1/locations/")) {
            return null;
        }
        double[] ll = geohashCentre(part[3].substring(0, Math.min(6, part[3].length())));
        String what = r.path.substring(("/v1/locations/" + part[3]).length());
        if (what.equals("/observations")) {
            At a = new At(ll[0], ll[1], r.now);
            return obj("metadata", meta, "data", obj("temp", r1(a.tc), "temp_feels_like", r1(a.feels), "humidity", a.rh,
                    "wind", obj("speed_kilometre", Math.round(kmh(a.wind)), "speed_knot", Math.round(a.wind * 1.943844), "direction", compass(a.dir)),
                    "station", obj("name", placeName(ll[0], ll[1]), "distance", 0)));
        }
        List<Object> data = new ArrayList<>();
        if (what.equals("/forecasts/daily")) {
            for (int i = 0; i < 7; i++) {
                Day d = new Day(ll[0], ll[1], epochDay(r.now) + i);
                data.add(obj("date", isoZ(d.start), "temp_max", Math.round(d.max), "temp_min", Math.round(d.min),
                        "extended_text", d.noon.text() + ".", "short_text", d.noon.text() + ".", "icon_descriptor", BOM_DAY[d.noon.cond],
                        "rain", obj("chance", d.noon.pop, "amount", obj("min", 0, "max", r1(d.noon.precip), "units", "mm"))));
            }
        } else if (what.equals("/forecasts/hourly")) {
            for (int i = 0; i < 72; i++) {
                At a = new At(ll[0], ll[1], hourStart(r.now) + i * 3600L);
                data.add(obj("time", isoZ(a.t), "temp", Math.round(a.tc), "temp_feels_like", Math.round(a.feels),
                        "wind", obj("speed_kilometre", Math.round(kmh(a.wind)), "direction", compass(a.dir)),
                        "rain", obj("chance", a.pop, "amount", obj("min", 0, "max", r1(a.precip), "units", "mm")),
                        "icon_descriptor", a.day || a.cond > 0 ? BOM_DAY[a.cond] : "clear", "is_night", !a.day, "relative_humidity", a.rh));
            }
        } else {
            return null;
        }
        return obj("metadata", meta, "data", data);
    }

    // ---- Environment Canada ----

    private static Map<String, Object> both(double metric, double imperial) {
        return obj("metric", metric, "imperial", imperial);
    }

    private static Object canada(Req r) {
        String[] part = r.path.split("/");
        if (part.length != 5 || !"v1".equals(part[1]) || !"Location".equals(part[3])) {
            return null;
        }
        double[] ll = r.pair(part[4]);
        double lat = ll[0];
        double lon = ll[1];
        At a = new At(lat, lon, r.now);
        Map<String, Object> observation = obj("temperature", both(r1(a.tc), r1(f(a.tc))), "dewpoint", both(r1(a.dew), r1(f(a.dew))),
                "feelsLike", both(r1(a.feels), r1(f(a.feels))), "pressure", both(Math.round(a.hpa) / 10.0, Math.round(inHg(a.hpa) * 100) / 100.0),
                "visibility", both(r1(a.vis), r1(miles(a.vis))), "humidity", a.rh, "windSpeed", both(Math.round(kmh(a.wind)), Math.round(mph(a.wind))),
                "windDirection", compass(a.dir), "iconCode", CANADA_ICON[a.cond], "condition", a.text());
        List<Object> periods = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            Day d = new Day(lat, lon, epochDay(r.now) + i / 2);
            String dayName = i == 0 ? "Today" : i == 1 ? "Tonight" : utc(d.start, "EEEE") + (i % 2 == 1 ? " night" : "");
            double temp = i % 2 == 0 ? d.max : d.min;
            periods.add(obj("periodLabel", dayName, "temperature", both(Math.round(temp), Math.round(f(temp))), "precip", d.noon.pop,
                    "iconCode", CANADA_ICON[d.noon.cond], "text", d.noon.text() + ". " + (i % 2 == 0 ? "High " : "Low ") + Math.round(temp) + "."));
        }
        Day tomorrow = new Day(lat, lon, epochDay(r.now) + 1);
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            At h = new At(lat, lon, hourStart(r.now) + i * 3600L);
            hourly.add(obj("epochTime", h.t, "temperature", both(Math.round(h.tc), Math.round(f(h.tc))),
                    "feelsLike", both(Math.round(h.feels), Math.round(f(h.feels))), "windSpeed", both(Math.round(kmh(h.wind)), Math.round(mph(h.wind))),
                    "precip", h.pop, "windDir", compass(h.dir), "iconCode", CANADA_ICON[h.cond], "condition", h.text()));
        }
        return arr(obj("observation", observation, "dailyFcst", obj("daily", periods),
                "riseSetNextDay", obj("rise", obj("time", local(tomorrow.sunrise, lon, "H:mm")), "set", obj("time", local(tomorrow.sunset, lon, "H:mm"))),
                "hourlyFcst", obj("hourly", hourly)));
    }

    // ---- Foreca (text; times in the place's zone as yyyyMMddHHmmss) ----

    private static Object foreca(Req r) {
        if (!r.path.equals("/gp/data-tz-combined.php")) {
            return null;
        }
        double lat = r.num("lat");
        double lon = r.num("lon");
        String stamp = "yyyyMMddHHmmss";
        StringBuilder out = new StringBuilder("Foreca stand-in " + placeName(lat, lon));
        String type = r.q("type", "0");
        if ("0".equals(type)) {
            At a = new At(lat, lon, r.now);
            out.append('\n').append(local(hourStart(r.now), lon, stamp)).append(":0#").append(a.cloud).append('#').append(r1(a.tc))
                    .append('#').append(r1(a.dew)).append('#').append(r1(a.feels)).append('#').append(a.rh).append('#').append(a.pop)
                    .append('#').append(Math.round(a.vis * 1000)).append('#').append(r1(a.hpa)).append('#').append(r1(a.wind))
                    .append('#').append(a.dir).append('#').append(FORECA_ICON[a.cond]).append("#0#0#").append(a.text());
        } else if ("2".equals(type)) {
            for (int i = 0; i < 10; i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                out.append("\nd:").append(local(d.start, lon, stamp)).append('#').append(r1(d.max)).append('#').append(r1(d.min))
                        .append('#').append(r1(d.noon.wind)).append('#').append(d.noon.dir).append('#').append(r1(d.noon.uv))
                        .append('#').append(d.noon.pop).append('#').append(FORECA_ICON[d.noon.cond]).append('#').append(d.noon.rh)
                        .append('#').append(local(d.sunrise, lon, stamp)).append('#').append(local(d.sunset, lon, stamp))
                        .append('#').append(d.noon.text());
            }
        } else if ("1".equals(type)) {
            for (int i = 0; i < 48; i++) {
                At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
                out.append("\nh:").append(local(a.t, lon, stamp)).append('#').append(r1(a.tc)).append('#').append(r1(a.dew))
                        .append('#').append(a.cloud).append('#').append(a.pop).append('#').append(a.dir).append('#').append(r1(a.wind))
                        .append('#').append(a.rh).append('#').append(FORECA_ICON[a.cond]).append('#').append(a.text());
            }
        } else {
            return null;
        }
        return out.append('\n').toString();
    }
}
