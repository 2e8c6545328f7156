/*
 * Turns ForecastEntry values into display text and numbers for the weather screens, using the unit
 * choices read from AppSettings. Raw values arrive in fixed base units. Temperatures are converted
 * only for the Celsius setting, wind speeds fall back to an m/s label, and precipitation is
 * converted only for the inch setting. Each formatter reads the current setting and picks a
 * conversion and a suffix from it. getForecastTitle chooses a day, night or tomorrow label by
 * provider and local hour, and getDayDescription and getDescription build sentences from the other
 * helpers. Missing values mostly come back as "N/A", an empty string or a placeholder character
 * rather than as an exception.
 */
package app.manager;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import mobi.meldalio.sunrise.R;

import app.weather2.ForecastIoProvider;

import ads.tracking.TrackingStrings;

import ads.mediation.ReportStrings;

import app.weather.WeatherIcons;

import app.weather.ProviderType;

import app.units.DistanceUnit;
import app.units.PressureUnit;
import app.units.SpeedUnit;
import app.units.TemperatureUnit;

import app.format.WeatherUnits;

import app.util.LocaleHelper;

import model.ForecastEntry;
import model.Location2;
import model.WeatherAlert;

public class WeatherFormatter {
    private static WeatherFormatter sInstance;
    /**
     * Settings object captured once at construction; the unit getters are called on it at each
     * format call rather than cached in this class.
     */
    private AppSettings mAppSettings;

    public WeatherFormatter() {
        mAppSettings = AppSettings.getInstance();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the public
     * constructor still allows separate instances.
     */
    public static WeatherFormatter getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherFormatter();
        }

        return sInstance;
    }

    /**
     * Maps the compass code from entry.getWindDir() to degrees clockwise from north, with north
     * given as 360 rather than 0. An empty or null code, or one matching neither the switch nor
     * the two field-held codes, gives NaN, so callers must test with Double.isNaN before using the
     * result. Example: "WSW" returns 245.
     */
    public static double windBearingToDegrees(ForecastEntry entry) {
        if (!TextUtils.isEmpty(entry.getWindDir())) {
            String windDir = entry.getWindDir();
            // A String switch matches with equals, so it is case-sensitive: a lowercase code
            // misses every case label here.
            switch (windDir) {
                case "N":
                    return 360;
                case "NE":
                    return 45;
                case "ENE":
                    return 65;
                case "E":
                    return 90;
                case "SE":
                    return 135;
                case "SSE":
                    return 155;
                case "S":
                    return 180;
                case "SSW":
                    return 205;
                case "SW":
                    return 225;
                case "WSW":
                    return 245;
                case "W":
                    return 270;
                case "WNW":
                    return 295;
                case "NW":
                    return 315;
                case "NNW":
                    return 335;
            }

            // These direction codes are held in fields, so they are compared outside the switch
            if (windDir.equals(TrackingStrings.windDir25Degrees)) {
                return 25;
            }
            if (windDir.equals(ReportStrings.windDir115Degrees)) {
                return 115;
            }
        }

        return Double.NaN;
    }

    /**
     * True only for the two snow names, checked after the icon has gone through
     * WeatherIcons.passThrough; an empty result or any exception thrown during that call gives
     * false.
     */
    public boolean isSnowIcon(String icon) {
        try {
            icon = WeatherIcons.passThrough(icon);
            if (!TextUtils.isEmpty(icon)) {
                return "snow".equals(icon) ||
                        "snow-night".equals(icon);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public String getFeelsLikeText(Context context, ForecastEntry entry) {
        // The apparent temperature goes through getTemperatureText, so it follows the
        // Celsius/Fahrenheit setting, and a missing value shows the placeholder character after
        // the label.
        return context.getString(R.string.feelslike) + " " + getTemperatureText(entry.getApparentTemperature());
    }

    /**
     * Humidity is held as a fraction: 0.63 is multiplied to 63 before rounding and gets a "%"
     * suffix, while NaN gives "N/A".
     */
    public String getHumidityText(ForecastEntry entry) {
        if (Double.isNaN(entry.getHumidity())) {
            return "N/A";
        }

        return WeatherUnits.formatRounded(entry.getHumidity() * 100) + "%";
    }

    /**
     * Builds a forecast of several sentences in one of three ways. Forecast.io with the current
     * language in ForecastIoProvider.languageMap uses the provider's own summary plus a wind
     * sentence. HERE_NEW_NEW gives high and low, or only the low with the night summary when the
     * day summary is the literal "N/A". Other providers give high and low, or only the low when
     * the maximum is NaN. Outside the Forecast.io branch, the wind sentence is added only when the
     * speed is a number above zero. The precipitation sentence is added last.
     */
    public String getDescription(Context context, ForecastEntry entry, ProviderType selectedProvider) {
        String description;
        double maxTemp = entry.getTemperatureMax();
        String maxTempText = getTemperatureWithUnit(maxTemp);
        String minTempText = getTemperatureWithUnit(entry.getTemperatureMin());

        String lang = LocaleHelper.getInstance().getLanguage();
        // This branch always appends the wind sentence, even for calm or missing wind, and adds no
        // temperatures.
        if (selectedProvider == ProviderType.FORECAST_IO && ForecastIoProvider.languageMap.containsKey(lang)) {
            String forecastDesc = entry.getSummary();
            forecastDesc += " " + context.getString(R.string.wind_summary,
                    getWindDirectionText(context, entry).toLowerCase(),
                    getWindSpeedText(entry.getWindSpeed()));
            forecastDesc += ". ";
            description = forecastDesc;
        } else {
            if (selectedProvider == ProviderType.HERE_NEW_NEW) {
                // The literal "N/A" day summary makes the night summary stand in, and only the low
                // is given.
                if ("N/A".equals(entry.getSummary())) {
                    description = WeatherUnits.capitalize(entry.getNightSummary()) + ". "
                            + context.getString(R.string.low).toLowerCase() + " " + minTempText + ". ";
                } else {
                    description = WeatherUnits.capitalize(entry.getSummary()) + ". "
                            + context.getString(R.string.high) + " " + maxTempText + ", "
                            + context.getString(R.string.low).toLowerCase() + " " + minTempText + ". ";
                }
            } else {
                // With no maximum, the low begins its own sentence, so its label keeps its capital
                // letter instead of being lowercased.
                if (Double.isNaN(maxTemp)) {
                    description = WeatherUnits.capitalize(entry.getSummary()) + ". "
                            + context.getString(R.string.low) + " " + minTempText + ". ";
                } else {
                    description = WeatherUnits.capitalize(entry.getSummary()) + ". "
                            + context.getString(R.string.high) + " " + maxTempText + ", "
                            + context.getString(R.string.low).toLowerCase() + " " + minTempText + ". ";
                }
            }

            double windSpeed = entry.getWindSpeed();
            // NaN and zero both skip the wind sentence, so calm air adds nothing.
            if (!Double.isNaN(windSpeed)) {
                if (windSpeed > 0) {
                    description += context.getString(R.string.wind_summary,
                            getWindDirectionText(context, entry).toLowerCase(),
                            getWindSpeedText(entry.getWindSpeed())) + ". ";
                }
            }
        }
        // Applies to all three branches: a probability of 40 adds the chance sentence, and 10 adds
        // nothing.
        if (isPrecipitationLikely(entry.getPrecipProbability())) {
            description += WeatherUnits.capitalize(context.getString(R.string.chance_of_precipitation)) + " " + entry.getPrecipProbability() + "%.";
        }

        return description;
    }

    /**
     * Prefixes getDescription with a label. A non-null today entry wins; otherwise the tomorrow
     * entry is used and must be non-null, because getDescription reads from it. isDay only matters
     * for HERE_NEW_NEW, where false gives the tonight label; other providers always get the today
     * label.
     */
    public String getDayDescription(Context context, boolean isDay, ForecastEntry todayEntry, ForecastEntry tomorrowEntry, ProviderType selectedProvider) {
        if (todayEntry != null) {
            if (selectedProvider == ProviderType.HERE_NEW_NEW) {
                if (isDay) {
                    return context.getString(R.string.today) + " - " + getDescription(context, todayEntry, selectedProvider);
                } else {
                    return context.getString(R.string.tonight) + " - " + getDescription(context, todayEntry, selectedProvider);
                }
            } else {
                return context.getString(R.string.today) + " - " + getDescription(context, todayEntry, selectedProvider);
            }
        } else {
            return context.getString(R.string.tomorrow) + " - " + getDescription(context, tomorrowEntry, selectedProvider);
        }
    }

    /**
     * 37.6 gives "38%"; NaN, zero and negative values give "", so callers can hide the field.
     */
    public String getPrecipitationChanceText(double precipChance) {
        if (Double.isNaN(precipChance) || precipChance <= 0) {
            return "";
        }

        long precipChanceInt = Math.round(precipChance);
        return precipChanceInt + "%";
    }

    /**
     * The summary as a chart label: first letter upper case, the rest lower case. Null gives "".
     */
    public String formatSummary(String summary) {
        return WeatherUnits.capitalize(summary);
    }

    /**
     * Converts through convertPrecipitation, then prints up to four decimals with trailing zeros
     * dropped. For example, 2.5 gives "2.5 mm", or the converted value with " in" when the rain
     * unit index is 1. NaN, or any exception, gives "".
     */
    public String getPrecipitationText(Double precipitation) {
        try {
            precipitation = convertPrecipitation(precipitation);
            if (Double.isNaN(precipitation)) {
                return "";
            }

            // DecimalFormat built from a pattern uses the default locale's symbols, so some
            // locales print a comma, as in "2,5".
            DecimalFormat formatter0 = new DecimalFormat("#.####");
            String strPrecip = formatter0.format(precipitation);
            if (AppSettings.getInstance().getRainUnitIndex() == 1) {
                return strPrecip + " in";
            } else {
                return strPrecip + " mm";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same conversion and number pattern as getPrecipitationText, but with no unit suffix; NaN or
     * any exception gives "".
     */
    public String formatPrecipitationNumber(Double precipitation) {
        try {
            precipitation = convertPrecipitation(precipitation);
            if (Double.isNaN(precipitation)) {
                return "";
            }

            DecimalFormat formatter0 = new DecimalFormat("#.####");
            String strPrecip = formatter0.format(precipitation);
            return strPrecip;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rain unit index 1 selects inches; any other index returns the millimetre value unchanged. A
     * null argument on the millimetre path throws on unboxing, and the catch turns it into NaN,
     * which both text methods then show as "".
     */
    public double convertPrecipitation(Double precipitation) {
        try {
            if (AppSettings.getInstance().getRainUnitIndex() == 1) {
                return WeatherUnits.mmToInches(precipitation);
            } else {
                return precipitation;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Double.NaN;
        }
    }

    /**
     * Takes pressure in millibars, since the MBAR path prints the raw value with " mb". Each other
     * unit has its own conversion and precision; an unrecognised unit gives "N/A".
     */
    public String getPressureText(double pressure) {
        if (Double.isNaN(pressure)) {
            return "N/A";
        }

        PressureUnit pressureUnit = mAppSettings.getPressureUnit();
        if (pressureUnit == PressureUnit.MBAR) {
            return WeatherUnits.formatRounded(pressure) + " mb";
        } else if (pressureUnit == PressureUnit.INHG) {
            return WeatherUnits.formatOneDecimal(WeatherUnits.hpaToInHg(pressure)) + " inHg";
        } else if (pressureUnit == PressureUnit.PSI) {
            return WeatherUnits.formatOneDecimal(WeatherUnits.hpaToPsi(pressure)) + " psi";
        } else if (pressureUnit == PressureUnit.BAR) {
            // Divides by 1000 and keeps up to three decimals: 1013.25 becomes 1.01325 and prints
            // as "1.013 bar".
            return new DecimalFormat("#.###").format(pressure / 1000) + " bar";
        } else if (pressureUnit == PressureUnit.MMHG) {
            return WeatherUnits.formatRounded(WeatherUnits.hpaToMmHg(pressure)) + " mmHg";
        } else if (pressureUnit == PressureUnit.KPA) {
            return WeatherUnits.formatOneDecimal(WeatherUnits.mmToCm(pressure)) + " kPa";
        } else {
            return "N/A";
        }
    }

    /**
     * Returns summary text rather than a number: the Celsius summary when the unit is not
     * Fahrenheit and that text is non-empty, otherwise the default summary.
     */
    public String getHighTemperatureText(ForecastEntry entry) {
        TemperatureUnit selectedTempUnit = mAppSettings.getTemperatureUnit();
        if (selectedTempUnit != TemperatureUnit.TEMP_F) {
            if (!TextUtils.isEmpty(entry.getSummaryC())) {
                return entry.getSummaryC();
            }
        }

        return entry.getSummary();
    }

    /**
     * Returns a label, " - ", and a summary chosen by provider group, or "" when both entries are
     * null. A null today entry always falls back to the tomorrow entry's summary. Only some groups
     * use isDay, and only the last group picks Celsius summary variants.
     */
    public String getForecastTitle(Context context, Location2 location, ForecastEntry todayEntry, ForecastEntry tomorrowEntry, ProviderType selectedProvider) {
        if (todayEntry == null && tomorrowEntry == null) {
            return "";
        }

        TemperatureUnit tempUnit = mAppSettings.getTemperatureUnit();
        String today = context.getString(R.string.today);
        String night = context.getString(R.string.tonight);
        String tomorrow = context.getString(R.string.tomorrow);
        // The current hour is read before setTimeInMillis moves the same Calendar to the entry's
        // time; swapping these steps would compare the entry's hour with itself.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(location.getTimeZone()));
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        cal.setTimeInMillis(todayEntry != null ? todayEntry.getTime() : tomorrowEntry.getTime());
        int todayHour = cal.get(Calendar.HOUR_OF_DAY);
        // True while the local hour is earlier than the entry's hour: with an entry at 18:00,
        // 09:00 gives day and 20:00 gives night.
        boolean isDay = hourOfDay >= 0 && hourOfDay < todayHour;

        // BOM always shows the day summary and has no night case.
        if (selectedProvider == ProviderType.BOM) {
            if (todayEntry != null) {
                return today + " - " + todayEntry.getSummary();
            } else {
                return tomorrow + " - " + tomorrowEntry.getSummary();
            }
        } else if (selectedProvider == ProviderType.HERE ||
                selectedProvider == ProviderType.YRNO ||
                selectedProvider == ProviderType.YRNO_OLD ||
                selectedProvider == ProviderType.FORECA ||
                selectedProvider == ProviderType.AERIS ||
                selectedProvider == ProviderType.WEATHER_BIT ||
                selectedProvider == ProviderType.FORECAST_IO ||
                selectedProvider == ProviderType.TODAY_WEATHER_WUNDER ||
                selectedProvider == ProviderType.SMHI ||
                selectedProvider == ProviderType.OPENMETEO ||
                selectedProvider == ProviderType.OPEN_WEATHER_MAP ||
                selectedProvider == ProviderType.WEATHER_NEWS ||
                (todayEntry != null && TextUtils.isEmpty(todayEntry.getNightSummary()))) {
            // Reached for the listed providers and also for any non-BOM provider whose today entry
            // has an empty night summary; getDayDescription builds the whole sentence.
            return getDayDescription(context, isDay, todayEntry, tomorrowEntry, selectedProvider);
        } else if (selectedProvider == ProviderType.THE_WEATHER_CHANNEL ||
                selectedProvider == ProviderType.WEATHER_COMPANY_DATA ||
                selectedProvider == ProviderType.HERE_NEW_NEW ||
                selectedProvider == ProviderType.WEATHER_CA ||
                selectedProvider == ProviderType.NATIONAL_WEATHER_SERVICE_OLD ||
                selectedProvider == ProviderType.NATIONAL_WEATHER_SERVICE) {
            if (todayEntry != null) {
                // For this group, an empty day summary switches to the tonight label and the night
                // summary.
                if (TextUtils.isEmpty(todayEntry.getSummary())) {
                    return night + " - " + todayEntry.getNightSummary();
                } else {
                    return today + " - " + todayEntry.getSummary();
                }
            } else {
                return tomorrow + " - " + tomorrowEntry.getSummary();
            }
        } else if (selectedProvider == ProviderType.ACCUWEATHER ||
                selectedProvider == ProviderType.A ||
                selectedProvider == ProviderType.TODAY_WEATHER) {
            if (todayEntry != null) {
                // Before 04:00 local time the night text is forced whatever the entry hour; for
                // example, 02:00 with an entry at 07:00 shows the night summary.
                if (hourOfDay < 4) {
                    isDay = false;
                }
                if (isDay) {
                    return today + " - " + todayEntry.getSummary();
                } else {
                    return night + " - " + todayEntry.getNightSummary();
                }
            } else {
                return tomorrow + " - " + tomorrowEntry.getSummary();
            }
        } else if (todayEntry != null) {
            if (isDay) {
                if (tempUnit == TemperatureUnit.TEMP_F) {
                    return today + " - " + todayEntry.getSummary();
                } else {
                    return today + " - " + todayEntry.getSummaryC();
                }
            } else {
                if (tempUnit == TemperatureUnit.TEMP_F) {
                    return night + " - " + todayEntry.getNightSummary();
                } else {
                    return night + " - " + todayEntry.getNightSummaryC();
                }
            }
        } else {
            if (tempUnit == TemperatureUnit.TEMP_F) {
                return tomorrow + " - " + tomorrowEntry.getSummary();
            } else {
                return tomorrow + " - " + tomorrowEntry.getSummaryC();
            }
        }
    }

    /**
     * Returns the night summary; the Celsius night variant is chosen when the unit is not
     * Fahrenheit and the entry's day Celsius summary is non-empty.
     */
    public String getLowTemperatureText(ForecastEntry entry) {
        TemperatureUnit selectedTempUnit = mAppSettings.getTemperatureUnit();
        if (selectedTempUnit != TemperatureUnit.TEMP_F) {
            if (!TextUtils.isEmpty(entry.getSummaryC())) {
                return entry.getNightSummaryC();
            }
        }

        return entry.getNightSummary();
    }

    /**
     * Treats the value as Fahrenheit and converts only for TEMP_C; any other unit uses the raw
     * value, and NaN gives a placeholder character.
     */
    public String getTemperatureText(double temperature) {
        if (Double.isNaN(temperature)) {
            return "\u2022";
        }

        if (mAppSettings.getTemperatureUnit() == TemperatureUnit.TEMP_C) {
            return WeatherUnits.formatRoundedWithUnit(WeatherUnits.fahrenheitToCelsius(temperature));
        } else {
            return WeatherUnits.formatRoundedWithUnit(temperature);
        }
    }

    public int getTemperatureValue(double temperature) {
        // Same rule as getTemperatureText, but as a number: 50 gives 10 under Celsius.
        // Math.round(NaN) is 0, so a missing value comes back as 0.
        int value = (int) (mAppSettings.getTemperatureUnit() == TemperatureUnit.TEMP_C ? Math.round(WeatherUnits.fahrenheitToCelsius(temperature)) : Math.round(temperature));
        return value;
    }

    /**
     * Like getTemperatureText, but with a trailing "C" or "F"; getDescription uses it for the high
     * and low values.
     */
    public String getTemperatureWithUnit(double temperature) {
        if (Double.isNaN(temperature)) {
            return "\u2022";
        }

        if (mAppSettings.getTemperatureUnit() == TemperatureUnit.TEMP_C) {
            return WeatherUnits.formatRoundedWithUnit(WeatherUnits.fahrenheitToCelsius(temperature)) + "C";
        } else {
            return WeatherUnits.formatRoundedWithUnit(temperature) + "F";
        }
    }

    /**
     * Bands with inclusive upper bounds: 2 is low, 6.5 high, 10 very high and 10.5 extreme.
     */
    public String getUvIndexText(Context context, double uvIndex) {
        if (uvIndex <= 2) {
            return context.getString(R.string.uv_low);
        } else if (uvIndex <= 5) {
            return context.getString(R.string.uv_moderate);
        } else if (uvIndex <= 7) {
            return context.getString(R.string.uv_high);
        } else if (uvIndex <= 10) {
            return context.getString(R.string.uv_very_high);
        } else {
            return context.getString(R.string.uv_extreme);
        }
    }

    /**
     * Visibility is held in miles and converted to kilometres unless MI is selected; zero,
     * negative or NaN values give "N/A".
     */
    public String getDistanceText(double visibility) {
        if (visibility <= 0 || Double.isNaN(visibility)) {
            return "N/A";
        }

        if (mAppSettings.getDistanceUnit() == DistanceUnit.MI) {
            return WeatherUnits.formatRounded(visibility) + " mi";
        } else {
            return WeatherUnits.formatRounded(WeatherUnits.milesToKm(visibility)) + " km";
        }
    }

    /**
     * Wind speed is taken in m/s. KPH and KMH produce the same number with different suffixes, and
     * an unrecognised unit prints the raw m/s value.
     */
    public String getWindSpeedText(double windSpeed) {
        if (Double.isNaN(windSpeed)) {
            return "N/A";
        }

        SpeedUnit speedUnit = mAppSettings.getSpeedUnit();
        if (speedUnit == SpeedUnit.KPH) {
            return WeatherUnits.formatRounded(WeatherUnits.mpsToKmh(windSpeed)) + " kph";
        } else if (speedUnit == SpeedUnit.MPH) {
            return WeatherUnits.formatRounded(WeatherUnits.msToMph(windSpeed)) + " mph";
        } else if (speedUnit == SpeedUnit.KMH) {
            return WeatherUnits.formatRounded(WeatherUnits.mpsToKmh(windSpeed)) + " km/h";
        } else if (speedUnit == SpeedUnit.Knots) {
            return WeatherUnits.formatRounded(WeatherUnits.msToKnots(windSpeed)) + " knots";
        } else if (speedUnit == SpeedUnit.Beaufort) {
            // Upper bounds are inclusive: 5.4 is force 3 and 5.5 is force 4. The same thresholds
            // appear in convertWindSpeed, so change both together.
            int beaufort;
            if (windSpeed <= 0.2) {
                beaufort = 0;
            } else if (windSpeed <= 1.5) {
                beaufort = 1;
            } else if (windSpeed <= 3.3) {
                beaufort = 2;
            } else if (windSpeed <= 5.4) {
                beaufort = 3;
            } else if (windSpeed <= 7.9) {
                beaufort = 4;
            } else if (windSpeed <= 10.7) {
                beaufort = 5;
            } else if (windSpeed <= 13.8) {
                beaufort = 6;
            } else if (windSpeed <= 17.1) {
                beaufort = 7;
            } else if (windSpeed <= 20.7) {
                beaufort = 8;
            } else if (windSpeed <= 24.4) {
                beaufort = 9;
            } else if (windSpeed <= 28.4) {
                beaufort = 10;
            } else if (windSpeed <= 32.6) {
                beaufort = 11;
            } else {
                beaufort = 12;
            }

            return beaufort + " Beaufort";
        } else {
            return WeatherUnits.formatRounded(windSpeed) + " m/s";
        }
    }

    /**
     * Builds a localised name from R.array.wind_bearing using indices 1 to 16, with north at 16;
     * index 0 is never read here. An array of fewer than 17 entries throws, and the catch returns
     * the unknown string.
     */
    public String getWindDirectionText(Context context, ForecastEntry entry) {
        String windDirString = "";

        try {
            String[] windBearing = context.getResources().getStringArray(R.array.wind_bearing);

            // A compass code takes priority over the numeric bearing.
            if (!TextUtils.isEmpty(entry.getWindDir())) {
                String windDir = entry.getWindDir();
                switch (windDir) {
                    case "N":
                        windDirString = windBearing[16];
                        break;
                    case "NNE":
                        windDirString = windBearing[1];
                        break;
                    case "NE":
                        windDirString = windBearing[2];
                        break;
                    case "ENE":
                        windDirString = windBearing[3];
                        break;
                    case "E":
                        windDirString = windBearing[4];
                        break;
                    case "ESE":
                        windDirString = windBearing[5];
                        break;
                    case "SE":
                        windDirString = windBearing[6];
                        break;
                    case "SSE":
                        windDirString = windBearing[7];
                        break;
                    case "S":
                        windDirString = windBearing[8];
                        break;
                    case "SSW":
                        windDirString = windBearing[9];
                        break;
                    case "SW":
                        windDirString = windBearing[10];
                        break;
                    case "WSW":
                        windDirString = windBearing[11];
                        break;
                    case "W":
                        windDirString = windBearing[12];
                        break;
                    case "WNW":
                        windDirString = windBearing[13];
                        break;
                    case "NW":
                        windDirString = windBearing[14];
                        break;
                    case "NNW":
                        windDirString = windBearing[15];
                        break;
                    default:
                        // Unrecognised codes are returned as given, untranslated.
                        windDirString = entry.getWindDir();
                        break;
                }
            } else {
                // Each point covers a 22.5° sector centred on it: 30 gives index 1 and 350 gives
                // index 16. Values below 11.25 or from 348.75 up, and NaN, all fall to north.
                double bearing = entry.getWindBearing();
                if (bearing >= 11.25 && bearing < 33.75) {
                    windDirString = windBearing[1];
                } else if (bearing >= 33.75 && bearing < 56.25) {
                    windDirString = windBearing[2];
                } else if (bearing >= 56.25 && bearing < 78.75) {
                    windDirString = windBearing[3];
                } else if (bearing >= 78.75 && bearing < 101.25) {
                    windDirString = windBearing[4];
                } else if (bearing >= 101.25 && bearing < 123.75) {
                    windDirString = windBearing[5];
                } else if (bearing >= 123.75 && bearing < 146.25) {
                    windDirString = windBearing[6];
                } else if (bearing >= 146.25 && bearing < 168.75) {
                    windDirString = windBearing[7];
                } else if (bearing >= 168.75 && bearing < 191.25) {
                    windDirString = windBearing[8];
                } else if (bearing >= 191.25 && bearing < 213.75) {
                    windDirString = windBearing[9];
                } else if (bearing >= 213.75 && bearing < 236.25) {
                    windDirString = windBearing[10];
                } else if (bearing >= 236.25 && bearing < 258.75) {
                    windDirString = windBearing[11];
                } else if (bearing >= 258.75 && bearing < 281.25) {
                    windDirString = windBearing[12];
                } else if (bearing >= 281.25 && bearing < 303.75) {
                    windDirString = windBearing[13];
                } else if (bearing >= 303.75 && bearing < 326.25) {
                    windDirString = windBearing[14];
                } else if (bearing >= 326.25 && bearing < 348.75) {
                    windDirString = windBearing[15];
                } else {
                    windDirString = windBearing[16];
                }
            }
        } catch (Exception e) {
            // Also covers a missing array resource or any other failure while reading.
            windDirString = context.getString(R.string.unknown);
        }

        return windDirString;
    }

    /**
     * Numeric counterpart of getWindSpeedText. NaN gives 0 rather than NaN, Beaufort returns the
     * force number 0 to 12 instead of a speed, and an unrecognised unit returns the m/s value
     * unchanged.
     */
    public double convertWindSpeed(double windSpeed) {
        if (Double.isNaN(windSpeed)) {
            return 0;
        }

        SpeedUnit speedUnit = mAppSettings.getSpeedUnit();
        if (speedUnit == SpeedUnit.KPH) {
            return WeatherUnits.mpsToKmh(windSpeed);
        } else if (speedUnit == SpeedUnit.MPH) {
            return WeatherUnits.msToMph(windSpeed);
        } else if (speedUnit == SpeedUnit.KMH) {
            return WeatherUnits.mpsToKmh(windSpeed);
        } else if (speedUnit == SpeedUnit.Knots) {
            return WeatherUnits.msToKnots(windSpeed);
        } else if (speedUnit == SpeedUnit.Beaufort) {
            int beaufort;
            if (windSpeed <= 0.2) {
                beaufort = 0;
            } else if (windSpeed <= 1.5) {
                beaufort = 1;
            } else if (windSpeed <= 3.3) {
                beaufort = 2;
            } else if (windSpeed <= 5.4) {
                beaufort = 3;
            } else if (windSpeed <= 7.9) {
                beaufort = 4;
            } else if (windSpeed <= 10.7) {
                beaufort = 5;
            } else if (windSpeed <= 13.8) {
                beaufort = 6;
            } else if (windSpeed <= 17.1) {
                beaufort = 7;
            } else if (windSpeed <= 20.7) {
                beaufort = 8;
            } else if (windSpeed <= 24.4) {
                beaufort = 9;
            } else if (windSpeed <= 28.4) {
                beaufort = 10;
            } else if (windSpeed <= 32.6) {
                beaufort = 11;
            } else {
                beaufort = 12;
            }

            return beaufort;
        } else {
            return windSpeed;
        }
    }

    /**
     * True when any alert has ADVISORY level; the loop does not stop early. An empty list gives
     * false, and a null list throws NullPointerException.
     */
    public boolean hasWeatherAdvisory(ArrayList<WeatherAlert> weatherAlerts) {
        boolean result = false;
        for (WeatherAlert alert : weatherAlerts) {
            if (alert.getLevel() == WeatherAlert.AlertLevel.ADVISORY) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Probability on a 0 to 100 scale with 15 inclusive, so 15 counts and 14.9 does not; NaN gives
     * false.
     */
    public boolean isPrecipitationLikely(double precipChance) {
        return precipChance >= 15;
    }

    /**
     * Eight names count as rain: rain, thunderstorm, sleet and hail, each with its night form.
     * Empty names and exceptions give false.
     */
    public boolean isRainIcon(String icon) {
        try {
            icon = WeatherIcons.passThrough(icon);
            if (!TextUtils.isEmpty(icon)) {
                return "rain".equals(icon) ||
                        "rain-night".equals(icon) ||
                        "thunderstorm".equals(icon) ||
                        "thunderstorm-night".equals(icon) ||
                        "sleet".equals(icon) ||
                        "sleet-night".equals(icon) ||
                        "hail".equals(icon) ||
                        "hail-night".equals(icon);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public boolean isPrecipitationIcon(String icon) {
        // An icon counts when either the rain check or the snow check matches.
        if (isRainIcon(icon) || isSnowIcon(icon)) {
            return true;
        }

        return false;
    }
}
