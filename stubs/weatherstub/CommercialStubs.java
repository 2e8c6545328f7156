/*
 * Part of the weather web services stand-in (see WeatherStubServer): AccuWeather (location key,
 * current, daily, hourly, alerts), Aeris (batch), Dark Sky, HERE, Visual Crossing, WeatherAPI,
 * Weatherbit, Xiaomi (location key, all) and Weathernews. The location keys handed out name the
 * place ("48.8566_2.3522"), so later calls with the key answer for the same point.
 */
package weatherstub;

import static weatherstub.Json.arr;
import static weatherstub.Json.obj;
import static weatherstub.WeatherStubServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Snow fields are always zero and the only alert any service here adds is a wind advisory,
 * whatever the place or season, whereas the real services report forecast snow and their full
 * range of alert types.
 */
final class CommercialStubs {
    private CommercialStubs() {
    }

    private static final int[] ACCU_ICON = {1, 3, 7, 12};
    private static final String[] AERIS_ICON = {"clear", "pcloudy", "cloudy", "rain"};
    private static final String[] CANONICAL_ICON = {"clear-day", "partly-cloudy-day", "cloudy", "rain"};
    private static final String[] CANONICAL_NIGHT = {"clear-night", "partly-cloudy-night", "cloudy", "rain"};
    private static final String[] HERE_DAY = {"sunny", "partly_sunny", "cloudy", "rain"};
    private static final String[] HERE_NIGHT = {"clear", "partly_cloudy", "cloudy", "rain"};
    private static final int[] WEATHERAPI_ICON = {113, 116, 122, 296};
    private static final String[] BIT_ICON = {"c01", "c02", "c04", "r01"};
    private static final int[] BIT_CODE = {800, 802, 804, 500};
    private static final int[] WNI_CODE = {1, 2, 4, 7};

    static void register(Map<String, Handler> hosts) {
        hosts.put("api.accuweather.com", CommercialStubs::accuWeather);
        hosts.put("dataservice.accuweather.com", CommercialStubs::accuWeather);
        hosts.put("api.aerisapi.com", CommercialStubs::aeris);
        hosts.put("api.darksky.net", CommercialStubs::darkSky);
        hosts.put("weather.api.here.com", CommercialStubs::here);
        hosts.put("weather.visualcrossing.com", CommercialStubs::visualCrossing);
        hosts.put("api.weatherapi.com", CommercialStubs::weatherApi);
        hosts.put("api.weatherbit.io", CommercialStubs::weatherBit);
        hosts.put("weatherapi.market.xiaomi.com", CommercialStubs::xiaomi);
        hosts.put("galaxy.wni.com", CommercialStubs::weathernews);
    }

    private static String alertText(double lat, double lon) {
        return "Strong wind expected near " + placeName(lat, lon) + ".";
    }

    /** The local time of t in the stand-in's zone of the place, with its offset. */
    private static String local(long t, double lon, String pattern) {
        return time(t, utcOffsetHours(lon), pattern);
    }

    // ---- AccuWeather (imperial, as the app asks without metric=true) ----

    private static Map<String, Object> both(double metric, String metricUnit, double imperial, String imperialUnit) {
        return obj("Metric", obj("Value", metric, "Unit", metricUnit), "Imperial", obj("Value", imperial, "Unit", imperialUnit));
    }

    private static Object accuWeather(Req r) {
        String p = r.path;
        if (p.equals("/locations/v1/cities/geoposition/search.json")) {
            double[] ll = r.pair("q");
            String[] parts = r.q("q").split(",");
            return obj("Key", parts[0].trim() + "_" + parts[1].trim(), "LocalizedName", placeName(ll[0], ll[1]),
                    "Country", obj("ID", countryCode(ll[0], ll[1])), "GeoPosition", obj("Latitude", ll[0], "Longitude", ll[1]),
                    "TimeZone", obj("Name", timeZoneId(ll[1]), "GmtOffset", utcOffsetHours(ll[1])));
        }
        if (!p.endsWith(".json")) {
            return null;
        }
        String key = p.substring(p.lastIndexOf('/') + 1, p.length() - ".json".length());
        String[] ll = key.split("_");
        double lat = Double.parseDouble(ll[0]);
        double lon = Double.parseDouble(ll[1]);
        if (p.startsWith("/currentconditions/v1/")) {
            At a = new At(lat, lon, r.now);
            return arr(obj("LocalObservationDateTime", local(r.now, lon, "yyyy-MM-dd'T'HH:mm:ssxxx"), "EpochTime", r.now,
                    "WeatherText", a.text(), "WeatherIcon", ACCU_ICON[a.cond], "HasPrecipitation", a.precip > 0, "IsDayTime", a.day,
                    "Temperature", both(r1(a.tc), "C", r1(f(a.tc)), "F"), "RealFeelTemperature", both(r1(a.feels), "C", r1(f(a.feels)), "F"),
                    "RelativeHumidity", a.rh, "DewPoint", both(r1(a.dew), "C", r1(f(a.dew)), "F"),
                    "Wind", obj("Direction", obj("Degrees", a.dir, "English", compass(a.dir)),
                            "Speed", both(r1(kmh(a.wind)), "km/h", r1(mph(a.wind)), "mi/h")),
                    "UVIndex", (int) Math.round(a.uv), "Visibility", both(r1(a.vis), "km", r1(miles(a.vis)), "mi"),
                    "CloudCover", a.cloud, "Pressure", both(r1(a.hpa), "mb", Math.round(inHg(a.hpa) * 100) / 100.0, "inHg")));
        }
        // Any whole number of days matches this pattern in this stub, whereas AccuWeather serves
        // daily forecasts only for its fixed set of lengths and rejects other counts.
        if (p.matches("/forecasts/v1/daily/\\d+day/.*")) {
            int days = Integer.parseInt(p.split("/")[4].replace("day", ""));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < days; i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                // The metric query parameter is never read, so minimum and maximum stay in
                // Fahrenheit even when metric=true is sent, unlike AccuWeather, which then answers
                // in Celsius. The Day and Night halves are also built from the same noon values,
                // so they are identical, while AccuWeather gives a separate night forecast.
                list.add(obj("Date", local(d.start, lon, "yyyy-MM-dd'T'HH:mm:ssxxx"), "EpochDate", d.start,
                        "Sun", obj("EpochRise", d.sunrise, "EpochSet", d.sunset),
                        "Temperature", obj("Minimum", obj("Value", r1(f(d.min)), "Unit", "F"), "Maximum", obj("Value", r1(f(d.max)), "Unit", "F")),
                        "Day", accuHalf(d.noon), "Night", accuHalf(d.noon)));
            }
            Day today = new Day(lat, lon, epochDay(r.now));
            return obj("Headline", obj("Text", today.noon.text() + " today", "EffectiveEpochDate", today.start), "DailyForecasts", list);
        }
        // As with the daily path, any hour count matches and the metric parameter is ignored, so
        // every value stays imperial, whereas AccuWeather accepts only its fixed hourly lengths
        // and switches to metric when asked.
        if (p.matches("/forecasts/v1/hourly/\\d+hour/.*")) {
            int hours = Integer.parseInt(p.split("/")[4].replace("hour", ""));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < hours; i++) {
                At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
                list.add(obj("DateTime", local(a.t, lon, "yyyy-MM-dd'T'HH:mm:ssxxx"), "EpochDateTime", a.t, "WeatherIcon", ACCU_ICON[a.cond],
                        "IconPhrase", a.text(), "IsDaylight", a.day, "Temperature", obj("Value", r1(f(a.tc)), "Unit", "F"),
                        "RealFeelTemperature", obj("Value", r1(f(a.feels)), "Unit", "F"), "DewPoint", obj("Value", r1(f(a.dew)), "Unit", "F"),
                        "RelativeHumidity", a.rh, "Wind", obj("Speed", obj("Value", r1(mph(a.wind)), "Unit", "mi/h"),
                                "Direction", obj("Degrees", a.dir, "English", compass(a.dir))),
                        "UVIndex", (int) Math.round(a.uv), "PrecipitationProbability", a.pop, "CloudCover", a.cloud,
                        "Rain", obj("Value", Math.round(inches(a.precip) * 100) / 100.0, "Unit", "in"), "Snow", obj("Value", 0, "Unit", "in")));
            }
            return list;
        }
        if (p.startsWith("/alerts/v1/")) {
            List<Object> list = new ArrayList<>();
            if (alertActive(lat, lon)) {
                long start = hourStart(r.now);
                long end = start + 12 * 3600;
                list.add(obj("Description", obj("Localized", "Wind Advisory", "English", "Wind Advisory"),
                        "Area", arr(obj("Name", placeName(lat, lon), "EpochStartTime", start, "EpochEndTime", end,
                                "StartTime", local(start, lon, "yyyy-MM-dd'T'HH:mm:ssxxx"), "EndTime", local(end, lon, "yyyy-MM-dd'T'HH:mm:ssxxx"),
                                "Text", alertText(lat, lon)))));
            }
            return list;
        }
        return null;
    }

    private static Map<String, Object> accuHalf(At a) {
        return obj("Icon", ACCU_ICON[a.cond], "IconPhrase", a.text(), "LongPhrase", a.text(), "PrecipitationProbability", a.pop,
                "Wind", obj("Speed", obj("Value", r1(mph(a.wind)), "Unit", "mi/h"), "Direction", obj("Degrees", a.dir, "English", compass(a.dir))));
    }

    // ---- Aeris ----

    private static String aerisIcon(At a) {
        return AERIS_ICON[a.cond] + (a.day ? "" : "n") + ".png";
    }

    private static Object aeris(Req r) {
        if (!r.path.equals("/batch")) {
            return null;
        }
        double[] ll = r.pair("p");
        List<Object> responses = new ArrayList<>();
        for (String request : r.q("requests", "").split(",")) {
            if (request.equals("/observations")) {
                At a = new At(ll[0], ll[1], r.now);
                responses.add(obj("success", true, "response", obj("ob", obj("timestamp", r.now, "tempF", r1(f(a.tc)), "tempC", r1(a.tc),
                        "feelslikeF", r1(f(a.feels)), "dewpointF", r1(f(a.dew)), "humidity", a.rh, "pressureMB", r1(a.hpa),
                        "windSpeedMPH", r1(mph(a.wind)), "windDirDEG", a.dir, "visibilityMI", r1(miles(a.vis)),
                        "weather", a.text(), "icon", aerisIcon(a)))));
            } else if (request.equals("/forecasts")) {
                List<Object> periods = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    Day d = new Day(ll[0], ll[1], epochDay(r.now) + i);
                    periods.add(obj("timestamp", d.start, "maxTempF", r1(f(d.max)), "minTempF", r1(f(d.min)), "pop", d.noon.pop,
                            "windSpeedMPH", r1(mph(d.noon.wind)), "sunrise", d.sunrise, "sunset", d.sunset, "uvi", (int) Math.round(d.noon.uv),
                            "weather", d.noon.text(), "icon", AERIS_ICON[d.noon.cond] + ".png"));
                }
                responses.add(obj("success", true, "response", arr(obj("periods", periods))));
            } else if (request.equals("/forecasts?filter=1hr")) {
                List<Object> periods = new ArrayList<>();
                for (int i = 0; i < 24; i++) {
                    At a = new At(ll[0], ll[1], hourStart(r.now) + i * 3600L);
                    periods.add(obj("timestamp", a.t, "tempF", r1(f(a.tc)), "feelslikeF", r1(f(a.feels)), "pop", a.pop,
                            "windSpeedMPH", r1(mph(a.wind)), "weather", a.text(), "icon", aerisIcon(a)));
                }
                responses.add(obj("success", true, "response", arr(obj("periods", periods))));
            } else if (request.equals("/alerts")) {
                List<Object> alerts = new ArrayList<>();
                if (alertActive(ll[0], ll[1])) {
                    long start = hourStart(r.now);
                    alerts.add(obj("timestamps", obj("begins", start, "expires", start + 12 * 3600),
                            "details", obj("name", "WIND ADVISORY", "bodyFull", alertText(ll[0], ll[1]))));
                }
                responses.add(obj("success", true, "response", alerts));
            } else {
                return null;
            }
        }
        return obj("success", true, "error", null, "response", obj("responses", responses));
    }

    // ---- Dark Sky (us units) ----

    private static Map<String, Object> darkSkyPoint(At a, boolean daily) {
        // Ozone is fixed at 300 for every point, whereas Dark Sky reports a varying column ozone
        // value.
        Map<String, Object> point = obj("time", a.t, "summary", a.text(), "icon", daily || a.day ? CANONICAL_ICON[a.cond] : CANONICAL_NIGHT[a.cond],
                "precipIntensity", Math.round(inches(a.precip) * 1000) / 1000.0, "precipProbability", a.pop / 100.0,
                "dewPoint", r1(f(a.dew)), "humidity", a.rh / 100.0, "pressure", r1(a.hpa), "windSpeed", r1(mph(a.wind)),
                "windBearing", a.dir, "cloudCover", a.cloud / 100.0, "uvIndex", (int) Math.round(a.uv), "visibility", r1(miles(a.vis)),
                "ozone", 300);
        if (a.precip > 0) {
            point.put("precipType", "rain");
        }
        if (!daily) {
            point.put("temperature", r1(f(a.tc)));
            point.put("apparentTemperature", r1(f(a.feels)));
        }
        return point;
    }

    /**
     * The units and exclude query parameters are never read, so every block is always returned in
     * us units, unlike Dark Sky, which converts for si, ca and uk2 and drops the excluded blocks.
     */
    private static Object darkSky(Req r) {
        if (!r.path.startsWith("/forecast/")) {
            return null;
        }
        double[] ll = r.pair(r.path.substring(r.path.lastIndexOf('/') + 1));
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 49; i++) {
            hourly.add(darkSkyPoint(new At(ll[0], ll[1], hourStart(r.now) + i * 3600L), false));
        }
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            Day d = new Day(ll[0], ll[1], epochDay(r.now) + i);
            Map<String, Object> day = darkSkyPoint(d.noon, true);
            day.put("time", d.start);
            day.put("sunriseTime", d.sunrise);
            day.put("sunsetTime", d.sunset);
            day.put("temperatureMax", r1(f(d.max)));
            day.put("temperatureMin", r1(f(d.min)));
            daily.add(day);
        }
        At now = new At(ll[0], ll[1], r.now);
        At noon = new Day(ll[0], ll[1], epochDay(r.now)).noon;
        Map<String, Object> out = obj("latitude", ll[0], "longitude", ll[1], "timezone", timeZoneId(ll[1]),
                "currently", darkSkyPoint(now, false), "hourly", obj("summary", now.text(), "icon", CANONICAL_ICON[now.cond], "data", hourly),
                "daily", obj("summary", noon.text(), "icon", CANONICAL_ICON[noon.cond], "data", daily));
        if (alertActive(ll[0], ll[1])) {
            long start = hourStart(r.now);
            out.put("alerts", arr(obj("title", "Wind Advisory", "time", start, "expires", start + 12 * 3600,
                    "description", alertText(ll[0], ll[1]), "uri", "https://alerts.example/wind")));
        }
        return out;
    }

    // ---- HERE (metric=false: F, mph, inHg, miles) ----

    private static Object here(Req r) {
        if (!r.path.equals("/weather/1.0/report.json")) {
            return null;
        }
        double lat = r.num("latitude");
        double lon = r.num("longitude");
        Units u = "true".equals(r.q("metric")) ? new Units(false, "kmh", false, false) : Units.IMPERIAL;
        String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSxxx";
        Map<String, Object> out = obj();
        if (r.rawQuery.contains("product=observation")) {
            At a = new At(lat, lon, r.now);
            out.put("observations", obj("location", arr(obj("latitude", lat, "longitude", lon, "observation", arr(obj(
                    "temperature", u.t(a.tc), "comfort", u.t(a.feels), "dewPoint", u.t(a.dew), "humidity", a.rh,
                    "visibility", u.d(a.vis), "windSpeed", u.s(a.wind), "windDirection", a.dir, "barometerPressure", u.p(a.hpa),
                    "daylight", a.day ? "D" : "N", "iconName", (a.day ? HERE_DAY : HERE_NIGHT)[a.cond], "description", a.text(),
                    "utcTime", local(a.t, lon, pattern)))))));
        }
        if (r.rawQuery.contains("product=forecast_7days_simple")) {
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                days.add(obj("utcTime", local(d.start, lon, pattern), "highTemperature", u.t(d.max), "lowTemperature", u.t(d.min),
                        "precipitationProbability", d.noon.pop, "iconName", HERE_DAY[d.noon.cond], "description", d.noon.text(),
                        "windSpeed", u.s(d.noon.wind), "windDirection", d.noon.dir));
            }
            out.put("dailyForecasts", obj("forecastLocation", obj("forecast", days)));
        }
        if (r.rawQuery.contains("product=forecast_hourly")) {
            List<Object> hours = new ArrayList<>();
            for (int i = 0; i < 48; i++) {
                At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
                hours.add(obj("utcTime", local(a.t, lon, pattern), "temperature", u.t(a.tc), "windSpeed", u.s(a.wind),
                        "windDirection", a.dir, "precipitationProbability", a.pop, "daylight", a.day ? "D" : "N",
                        "iconName", (a.day ? HERE_DAY : HERE_NIGHT)[a.cond], "description", a.text()));
            }
            out.put("hourlyForecasts", obj("forecastLocation", obj("forecast", hours)));
        }
        if (r.rawQuery.contains("product=nws_alerts")) {
            List<Object> watch = new ArrayList<>();
            if (alertActive(lat, lon)) {
                long start = hourStart(r.now);
                watch.add(obj("description", "Wind Advisory", "message", alertText(lat, lon),
                        "validFromTimeLocal", local(start, lon, pattern), "validUntilTimeLocal", local(start + 12 * 3600, lon, pattern)));
            }
            // The warning list is always empty in this stub, so the only alert ever returned is a
            // watch, whereas HERE lists active warnings there.
            out.put("nwsAlerts", obj("watch", watch, "warning", arr()));
        }
        return out;
    }

    // ---- Visual Crossing (unitGroup us: F, mph, in, mi; metric: C, km/h, mm, km; uk: C, mph, mm, km) ----

    private static Map<String, Object> vcValues(At a, Units u) {
        return obj("datetimeEpoch", a.t, "temp", u.t(a.tc), "feelslike", u.t(a.feels), "humidity", a.rh, "dew", u.t(a.dew),
                "precip", u.mm(a.precip), "precipprob", a.pop, "snow", 0, "windgust", u.s(1.5 * a.wind), "windspeed", u.s(a.wind),
                "winddir", a.dir, "pressure", r1(a.hpa), "visibility", u.d(a.vis), "cloudcover", a.cloud,
                "uvindex", (int) Math.round(a.uv), "conditions", a.text(), "icon", (a.day ? CANONICAL_ICON : CANONICAL_NIGHT)[a.cond]);
    }

    private static Object visualCrossing(Req r) {
        String prefix = "/VisualCrossingWebServices/rest/services/timeline/";
        if (!r.path.startsWith(prefix)) {
            return null;
        }
        double[] ll = r.pair(r.path.substring(prefix.length()));
        String group = r.q("unitGroup", "us");
        Units u = "us".equals(group) ? Units.IMPERIAL : new Units(false, "uk".equals(group) ? "mph" : "kmh", false, false);
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            Day d = new Day(ll[0], ll[1], epochDay(r.now) + i);
            List<Object> hours = new ArrayList<>();
            for (int h = 0; h < 24; h++) {
                At a = new At(ll[0], ll[1], d.start + h * 3600L);
                Map<String, Object> hour = vcValues(a, u);
                hour.put("datetime", utc(a.t, "HH:mm:ss"));
                hours.add(hour);
            }
            Map<String, Object> day = vcValues(d.noon, u);
            day.put("datetime", utc(d.start, "yyyy-MM-dd"));
            day.put("datetimeEpoch", d.start);
            day.put("tempmax", u.t(d.max));
            day.put("tempmin", u.t(d.min));
            day.put("sunriseEpoch", d.sunrise);
            day.put("sunsetEpoch", d.sunset);
            day.put("description", d.noon.text() + " throughout the day.");
            day.put("icon", CANONICAL_ICON[d.noon.cond]);
            day.put("hours", hours);
            days.add(day);
        }
        Map<String, Object> current = vcValues(new At(ll[0], ll[1], r.now), u);
        current.put("datetime", utc(r.now, "HH:mm:ss"));
        current.put("sunriseEpoch", sunriseEpoch(ll[1], epochDay(r.now)));
        current.put("sunsetEpoch", sunsetEpoch(ll[1], epochDay(r.now)));
        List<Object> alerts = new ArrayList<>();
        if (alertActive(ll[0], ll[1])) {
            long start = hourStart(r.now);
            alerts.add(obj("event", "Wind Advisory", "headline", "Wind Advisory", "description", alertText(ll[0], ll[1]),
                    "onsetEpoch", start, "endsEpoch", start + 12 * 3600));
        }
        // The timezone is always reported as UTC with a zero offset, and every date and clock time
        // above is formatted in UTC, unlike Visual Crossing, which answers in the location's own
        // time zone.
        return obj("latitude", ll[0], "longitude", ll[1], "timezone", "UTC", "tzoffset", 0, "days", days,
                "alerts", alerts, "currentConditions", current);
    }

    // ---- WeatherAPI (both units in every answer) ----

    private static Map<String, Object> weatherApiCondition(At a) {
        return obj("text", a.text(), "icon", "//cdn.weatherapi.com/weather/64x64/" + (a.day ? "day/" : "night/") + WEATHERAPI_ICON[a.cond] + ".png",
                "code", OpenStubs.WEATHER_CODE[a.cond]);
    }

    private static Map<String, Object> weatherApiHour(At a) {
        return obj("temp_c", r1(a.tc), "temp_f", r1(f(a.tc)), "is_day", a.day ? 1 : 0, "condition", weatherApiCondition(a),
                "wind_mph", r1(mph(a.wind)), "wind_kph", r1(kmh(a.wind)), "wind_degree", a.dir, "wind_dir", compass(a.dir),
                "pressure_mb", r1(a.hpa), "precip_mm", r1(a.precip), "humidity", a.rh, "cloud", a.cloud,
                "feelslike_c", r1(a.feels), "feelslike_f", r1(f(a.feels)), "dewpoint_c", r1(a.dew), "dewpoint_f", r1(f(a.dew)),
                "vis_km", r1(a.vis), "uv", r1(a.uv), "gust_mph", r1(mph(1.5 * a.wind)));
    }

    private static Object weatherApi(Req r) {
        if (!r.path.equals("/v1/forecast.json")) {
            return null;
        }
        double[] ll = r.pair("q");
        Map<String, Object> current = weatherApiHour(new At(ll[0], ll[1], r.now));
        current.put("last_updated_epoch", r.now - Math.floorMod(r.now, 900));
        List<Object> forecastDays = new ArrayList<>();
        for (int i = 0; i < r.count("days", 3); i++) {
            Day d = new Day(ll[0], ll[1], epochDay(r.now) + i);
            List<Object> hours = new ArrayList<>();
            double total = 0;
            for (int h = 0; h < 24; h++) {
                At a = new At(ll[0], ll[1], d.start + h * 3600L);
                total += a.precip;
                Map<String, Object> hour = weatherApiHour(a);
                hour.put("time_epoch", a.t);
                // The hour's time is formatted in UTC here, whereas WeatherAPI gives it in the
                // location's local time.
                hour.put("time", utc(a.t, "yyyy-MM-dd HH:mm"));
                hour.put("will_it_rain", a.precip > 0 ? 1 : 0);
                hour.put("chance_of_rain", a.pop);
                hour.put("will_it_snow", 0);
                hour.put("chance_of_snow", 0);
                hour.put("snow_cm", 0);
                hours.add(hour);
            }
            // The forecast date and the astro sunrise and sunset times are also formatted in UTC,
            // unlike WeatherAPI, which uses the location's local date and clock.
            forecastDays.add(obj("date", utc(d.start, "yyyy-MM-dd"), "date_epoch", d.start,
                    "day", obj("maxtemp_c", r1(d.max), "maxtemp_f", r1(f(d.max)), "mintemp_c", r1(d.min), "mintemp_f", r1(f(d.min)),
                            "maxwind_mph", r1(mph(d.noon.wind)), "maxwind_kph", r1(kmh(d.noon.wind)), "totalprecip_mm", r1(total),
                            "totalsnow_cm", 0, "daily_will_it_rain", total > 0 ? 1 : 0, "daily_chance_of_rain", d.noon.pop,
                            "daily_will_it_snow", 0, "daily_chance_of_snow", 0, "uv", r1(d.noon.uv), "condition", weatherApiCondition(d.noon)),
                    "astro", obj("sunrise", utc(d.sunrise, "hh:mm a"), "sunset", utc(d.sunset, "hh:mm a")), "hour", hours));
        }
        Map<String, Object> out = obj("location", obj("name", placeName(ll[0], ll[1]), "lat", ll[0], "lon", ll[1],
                "tz_id", timeZoneId(ll[1]), "localtime_epoch", r.now), "current", current, "forecast", obj("forecastday", forecastDays));
        if ("yes".equals(r.q("alerts"))) {
            List<Object> alerts = new ArrayList<>();
            if (alertActive(ll[0], ll[1])) {
                long start = hourStart(r.now);
                alerts.add(obj("headline", "Wind Advisory", "severity", "Moderate", "event", "Wind Advisory",
                        "effective", utc(start, "yyyy-MM-dd'T'HH:mm:ss") + "+0000", "expires", utc(start + 12 * 3600, "yyyy-MM-dd'T'HH:mm:ss") + "+0000",
                        "desc", alertText(ll[0], ll[1])));
            }
            out.put("alerts", obj("alert", alerts));
        }
        return out;
    }

    // ---- Weatherbit (units M: C, m/s, mm, km; I: F, mph, in, mi) ----

    private static Map<String, Object> bitValues(At a, Units u) {
        return obj("ts", a.t, "temp", u.t(a.tc), "app_temp", u.t(a.feels), "rh", a.rh, "dewpt", u.t(a.dew), "wind_spd", u.s(a.wind),
                "wind_dir", a.dir, "wind_cdir", compass(a.dir), "pres", r1(a.hpa), "vis", u.d(a.vis), "uv", r1(a.uv),
                "clouds", a.cloud, "precip", u.mm(a.precip), "snow", 0, "pop", a.pop, "pod", a.day ? "d" : "n",
                "weather", obj("icon", BIT_ICON[a.cond] + (a.day ? "d" : "n"), "code", BIT_CODE[a.cond], "description", a.text()));
    }

    @SuppressWarnings("unchecked")
    private static Object weatherBit(Req r) {
        double lat = r.num("lat");
        double lon = r.num("lon");
        Units u = "I".equals(r.q("units")) ? Units.IMPERIAL : new Units(false, "ms", false, false);
        List<Object> data = new ArrayList<>();
        if (r.path.equals("/v2.0/current")) {
            data.add(bitValues(new At(lat, lon, r.now), u));
        } else if (r.path.equals("/v2.0/forecast/daily")) {
            for (int i = 0; i < r.count("days", 16); i++) {
                Day d = new Day(lat, lon, epochDay(r.now) + i);
                Map<String, Object> day = bitValues(d.noon, u);
                day.put("ts", d.start);
                day.put("valid_date", utc(d.start, "yyyy-MM-dd"));
                day.put("max_temp", u.t(d.max));
                day.put("min_temp", u.t(d.min));
                day.put("sunrise_ts", d.sunrise);
                day.put("sunset_ts", d.sunset);
                ((Map<String, Object>) day.get("weather")).put("icon", BIT_ICON[d.noon.cond] + "d");
                data.add(day);
            }
        } else if (r.path.equals("/v2.0/forecast/hourly")) {
            for (int i = 0; i < r.count("hours", 48); i++) {
                At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
                Map<String, Object> hour = bitValues(a, u);
                hour.put("timestamp_utc", utc(a.t, "yyyy-MM-dd'T'HH:mm:ss"));
                data.add(hour);
            }
        } else {
            return null;
        }
        return obj("data", data, "count", data.size(), "city_name", placeName(lat, lon), "lat", lat, "lon", lon,
                "timezone", timeZoneId(lon), "country_code", countryCode(lat, lon));
    }

    // ---- Xiaomi (metric; times in the place's zone) ----

    private static Object xiaomi(Req r) {
        double lat = r.num("latitude");
        double lon = r.num("longitude");
        String pattern = "yyyy-MM-dd'T'HH:mm:ssxxx";
        if (r.path.equals("/wtr-v3/location/city/geo")) {
            return arr(obj("latitude", lat, "longitude", lon, "locationKey", "weathercn:" + lat + "_" + lon,
                    "name", placeName(lat, lon), "timeZoneShift", utcOffsetHours(lon) * 3600));
        }
        if (!r.path.equals("/wtr-v3/weather/all")) {
            return null;
        }
        At now = new At(lat, lon, r.now);
        Map<String, Object> current = obj("temperature", obj("unit", "C", "value", r1(now.tc)), "feelsLike", obj("unit", "C", "value", r1(now.feels)),
                "pressure", obj("unit", "hPa", "value", r1(now.hpa)), "humidity", obj("unit", "%", "value", now.rh),
                "visibility", obj("unit", "m", "value", Math.round(now.vis * 1000)), "uvIndex", (int) Math.round(now.uv),
                "wind", obj("speed", obj("unit", "km/h", "value", r1(kmh(now.wind))), "direction", obj("unit", "deg", "value", now.dir)),
                "weather", String.valueOf(now.cond), "pubTime", local(r.now, lon, pattern));
        List<Object> temps = new ArrayList<>(), codes = new ArrayList<>(), winds = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
            temps.add(r1(a.tc));
            codes.add(String.valueOf(a.cond));
            winds.add(obj("direction", a.dir, "speed", r1(kmh(a.wind))));
        }
        Map<String, Object> hourly = obj("temperature", obj("pubTime", local(hourStart(r.now), lon, pattern), "value", temps),
                "weather", obj("value", codes), "wind", obj("value", winds));
        List<Object> dTemp = new ArrayList<>(), dSky = new ArrayList<>(), dSpeed = new ArrayList<>(), dDir = new ArrayList<>(),
                dSun = new ArrayList<>(), dPop = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Day d = new Day(lat, lon, epochDay(r.now) + i);
            dTemp.add(obj("from", r1(d.min), "to", r1(d.max)));
            dSky.add(obj("from", String.valueOf(d.noon.cond), "to", String.valueOf(d.noon.cond)));
            dSpeed.add(obj("from", r1(kmh(d.noon.wind)), "to", r1(kmh(d.noon.wind))));
            dDir.add(obj("from", d.noon.dir, "to", d.noon.dir));
            dSun.add(obj("from", local(d.sunrise, lon, pattern), "to", local(d.sunset, lon, pattern)));
            dPop.add(d.noon.pop);
        }
        Map<String, Object> daily = obj("temperature", obj("value", dTemp), "weather", obj("value", dSky),
                "wind", obj("speed", obj("value", dSpeed), "direction", obj("value", dDir)),
                "sunRiseSet", obj("value", dSun), "precipitationProbability", obj("value", dPop));
        List<Object> alerts = new ArrayList<>();
        if (alertActive(lat, lon)) {
            alerts.add(obj("title", "Wind Advisory", "detail", alertText(lat, lon), "pubTime", local(hourStart(r.now), lon, pattern)));
        }
        return obj("current", current, "forecastHourly", hourly, "forecastDaily", daily, "alerts", alerts);
    }

    // ---- Weathernews (metric; dates and clock times in the place's zone) ----

    private static Object weathernews(Req r) {
        if (!r.path.startsWith("/api_v2/")) {
            return null;
        }
        double lat = r.num("lat");
        double lon = r.num("lon");
        At now = new At(lat, lon, r.now);
        Day today = new Day(lat, lon, epochDay(r.now));
        List<Object> daily = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Day d = new Day(lat, lon, epochDay(r.now) + i);
            daily.add(obj("day", Integer.parseInt(local(d.start, lon, "d")), "mon", Integer.parseInt(local(d.start, lon, "M")),
                    "maxt", r1(d.max), "mint", r1(d.min), "pop", d.noon.pop, "sunrise", local(d.sunrise, lon, "HH:mm"),
                    "sunset", local(d.sunset, lon, "HH:mm"), "wx_day", String.valueOf(WNI_CODE[d.noon.cond])));
        }
        List<Object> hourly = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            At a = new At(lat, lon, hourStart(r.now) + i * 3600L);
            hourly.add(obj("date", local(a.t, lon, "yyyyMMdd"), "hour", Integer.parseInt(local(a.t, lon, "H")), "temp", r1(a.tc),
                    "humi", a.rh, "wspd", r1(a.wind), "wdir_360", a.dir, "pop", a.pop, "wx", String.valueOf(WNI_CODE[a.cond])));
        }
        return arr(obj("date", local(r.now, lon, "yyyyMMdd"), "temp", r1(now.tc), "feeltemp", r1(now.feels), "press", r1(now.hpa),
                "maxt", r1(today.max), "mint", r1(today.min), "wx", String.valueOf(WNI_CODE[now.cond]), "dayOrNight", now.day ? "D" : "N",
                "voice", obj("visi", r1(now.vis)),
                "detailinfo", obj("humi", obj("value", now.rh), "uvi", obj("value", r1(now.uv)), "wspd", obj("value", r1(now.wind)),
                        "wdir", obj("value", now.dir), "sunset", obj("value", local(today.sunset, lon, "HH:mm"))),
                "daily", daily, "hourly", hourly));
    }
}
