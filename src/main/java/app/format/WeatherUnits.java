/*
 * Formats and converts weather values for display. It sorts forecast icons into rain or snow,
 * renders numbers as rounded or one-decimal strings, converts temperature, speed, pressure and
 * length units, and derives wind chill, heat index, apparent temperature, mean wind direction and
 * compass labels. The temperature and wind formatters read the chosen unit from WeatherConfig, so
 * that config must be initialized first. Those formatters take temperature in Fahrenheit and wind
 * speed in meters per second.
 */
package app.format;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import model.ForecastEntry;
import app.units.SpeedUnit;
import app.units.TemperatureUnit;
import app.units.UnitSymbols;
import app.weather.LayoutIds;
import app.weather.StringRes;
import app.weather.WeatherConfig;
import app.weather.WeatherIcons;

public class WeatherUnits {

    public static boolean isSnowy(ForecastEntry entry) {
        try {
            String icon = entry.getIcon();
            icon = WeatherIcons.passThrough(icon);
            // Any exception, including one from a null entry, gives false, and so does an icon
            // that is empty after passThrough.
            if (!TextUtils.isEmpty(icon)) {
                return "snow".equals(icon) ||
                        "snow-night".equals(icon);
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isRainy(ForecastEntry entry) {
        try {
            String icon = entry.getIcon();
            icon = WeatherIcons.passThrough(icon);
            if (!TextUtils.isEmpty(icon)) {
                // Thunderstorm, sleet and hail icons count as rain in both day and night forms;
                // snow is handled separately in isSnowy.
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

        }
        return false;
    }

    public static boolean isPrecipitating(ForecastEntry entry) {
        return isRainy(entry) || isSnowy(entry);
    }


    public static String formatRounded(double value) {
        // Math.round rounds halves upward, so 2.5 gives "3" and -2.5 gives "-2".
        return String.valueOf((int) Math.round(value));
    }

    public static String formatOneDecimal(double value) {
        try {
            // "#.#" rounds to one decimal with HALF_EVEN and drops a trailing zero; Double.valueOf
            // then puts ".0" back, so 3.14 gives "3.1" and 2.96 gives "3.0". Where the locale uses
            // a comma as the decimal separator, parsing fails and the rounded integer is returned
            // instead.
            DecimalFormat decimalFormat = new DecimalFormat("#.#");
            final String s = decimalFormat.format(value);
            return String.valueOf(Double.valueOf(s));
        } catch (Exception e) {
            return formatRounded(value);
        }
    }


    public static String formatRoundedWithUnit(double value) {
        return String.valueOf((int) Math.round(value)) + UnitSymbols.degreeSymbol;
    }

    public static String formatTemperature(double value) {
        if (Double.isNaN(value)) {
            return "\u2022";
        }
        // NaN has already been shown as a bullet. The input is Fahrenheit: with TEMP_C, 68 shows
        // as 20°, and otherwise as 68°.
        if (WeatherConfig.requireInstance().getRequestConfig() == TemperatureUnit.TEMP_C) {
            return formatRoundedWithUnit(fahrenheitToCelsius(value));
        }
        return formatRoundedWithUnit(value);
    }

    public static double msToKmh(double value) {
        return value * 3.6;
    }

    public static String capitalize(String date) {
        String rs = "";
        if (!TextUtils.isEmpty(date)) {
            rs = date.substring(0, 1).toUpperCase() + date.substring(1).toLowerCase();
        }
        return rs;
    }

    public static double inchesToMm(double value) {
        return value * 25.4;
    }

    public static double mmToKm(double value) {
        // The factor is 1e-6, so 1,000,000 mm gives 1 km.
        return value * 0.000001;
    }

    public static double kphToKmh(double value) {
        return value * 3.6;
    }

    public static double hpaToInHg(double value) {
        // For example, 1013.25 hPa gives about 29.92 inHg.
        return value * 0.029529983071415973;
    }

    public static double mmToCm(double value) {
        return value * 0.1;
    }

    public static double hpaToMmHg(double value) {
        // For example, 1013.25 hPa gives about 760 mmHg.
        return value * 0.750061683;
    }

    public static double msToKnots(double value) {
        return value * 1.9438444924406;
    }

    public static double hpaToPsi(double value) {

        return value * 0.0145037738007;
    }

    public static double msToMph(double value) {

        return value * 2.23693629;
    }

    public static double milesToKm(double value) {
        // Divides by miles per kilometer, so 10 miles gives about 16.09 km.
        value = value / 0.621371192;
        return value;
    }

    public static double mmToInches(double value) {

        return value * 0.0393700787;
    }

    public static double mpsToKmh(double value) {
        return value * 3.6;
    }

    public static String formatWind(double value) {
        if (Double.isNaN(value)) {
            return "N/A";
        }
        // The speed unit comes from getCacheConfig, and every branch treats the input as meters
        // per second. For example, 10 m/s gives "36 km/h" for KMH, "36 kph" for KPH and "22 mph"
        // for MPH.
        final SpeedUnit speedUnit = WeatherConfig.requireInstance().getCacheConfig();
        String rs = "N/A";
        if (speedUnit == SpeedUnit.KPH) {
            double value2 = kphToKmh(value);
            rs = formatRounded(value2) + " kph";
        } else if (speedUnit == SpeedUnit.MPH) {
            double value2 = msToMph(value);
            rs = formatRounded(value2) + " mph";
        } else if (speedUnit == SpeedUnit.KMH) {
            double value2 = mpsToKmh(value);
            rs = formatRounded(value2) + " km/h";
        } else if (speedUnit == SpeedUnit.Beaufort) {
            double value2 = value;
            // Starts at force 12 so that speeds above 32.6 m/s keep it. Each bound is the upper
            // limit of one force in m/s, so 5.0 m/s gives "3 Beaufort".
            int beaufort = 12;
            if (value2 <= 0.2) {
                beaufort = 0;
            } else if (value2 <= 1.5) {
                beaufort = 1;
            } else if (value2 <= 3.3) {
                beaufort = 2;
            } else if (value2 <= 5.4) {
                beaufort = 3;
            } else if (value2 <= 7.9) {
                beaufort = 4;
            } else if (value2 <= 10.7) {
                beaufort = 5;
            } else if (value2 <= 13.8) {
                beaufort = 6;
            } else if (value2 <= 17.1) {
                beaufort = 7;
            } else if (value2 <= 20.7) {
                beaufort = 8;
            } else if (value2 <= 24.4) {
                beaufort = 9;
            } else if (value2 <= 28.4) {
                beaufort = 10;
            } else if (value2 <= 32.6) {
                beaufort = 11;
            }

            rs = beaufort + " Beaufort";
        } else {
            // Any other unit, null included, shows the plain m/s value.
            rs = formatRounded(value) + " m/s";
        }
        return rs;
    }

    public static double fahrenheitToCelsius(double value) {
        return (value - 32) * 5 / 9;
    }

    public static double celsiusToFahrenheit(double value) {
        return (value * 9 / 5) + 32;
    }

    public static String capitalizeFirstLetter(String value) {
        // The value must be non-null and non-empty, because an empty string makes charAt(0) throw;
        // capitalize handles empty input instead.
        value = value.toLowerCase();
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }


    public static double averageWindDirection(ArrayList<Double> dirs) {
        double rs = Double.NaN;
        try {
            double avgSin = 0;
            double avgCos = 0;
            int count = 0;
            // Averages directions as unit vectors so that wraparound works: 350° and 10° give 0°,
            // not 180°. NaN entries are skipped, and if none remain count is 0 and NaN is
            // returned.
            for (double dir : dirs) {
                if (!Double.isNaN(dir)) {
                    final double value = dir * (Math.PI / 180);
                    avgSin += Math.sin(value);
                    avgCos += Math.cos(value);
                    count++;
                }
            }
            avgSin = avgSin / count;
            avgCos = avgCos / count;
            if (count > 0) {
                // The angle is cut to whole degrees before negatives are moved into 0–360, so an
                // atan2 result of -45° becomes 315.
                rs = (int) (Math.atan2(avgSin, avgCos) * 180 / Math.PI);
                if (rs < 0) {
                    rs += 360;
                }
            }
        } catch (Exception e) {

        }
        return rs;
    }

    /**
     * Applies the metric formula in the comment, with temperature in °C and wind in km/h; -10 °C
     * at 20 km/h gives about -17.9.
     */
    public static double windChill(double temp, double wind) {
        // 13.12 + 0.6215*T - 11.37*(V^0.16) + 0.3965*T*(V^0.16)
        return 0.6215 * temp + 13.12 - Math.pow(wind, 0.16) * 11.37 + temp * 0.3965 * Math.pow(wind, 0.16);
    }

    public static double heatIndex(double temperatureFahrenheit, double humidityPercent) {
        //HI = -42.379 + 2.04901523*T + 10.14333127*RH - .22475541*T*RH - .00683783*T*T
        //         - .05481717*RH*RH + .00122874*T*T*RH + .00085282*T*RH*RH - .00000199*T*T*RH*RH

        final double rh = humidityPercent * 100;

        // humidityPercent is a 0–1 fraction, scaled here to rh in 0–100. The simple estimate is
        // tried first, and the full regression is used only when it reaches 80 °F. For example, 90
        // °F at 0.5 gives a simple 91.05, so the regression runs and yields about 94.6.
        final double hi2 = 0.5 * (temperatureFahrenheit + 61.0 + ((temperatureFahrenheit - 68.0) * 1.2) + (rh * 0.094));
        double hi = hi2;
        if (hi >= 80) {
            hi = -42.379 + 2.04901523 * temperatureFahrenheit + 10.14333127 * rh - .22475541 * temperatureFahrenheit * rh
                    - .00683783 * temperatureFahrenheit * temperatureFahrenheit
                    - .05481717 * rh * rh + .00122874 * temperatureFahrenheit * temperatureFahrenheit * rh + .00085282 * temperatureFahrenheit * rh * rh
                    - .00000199 * temperatureFahrenheit * temperatureFahrenheit * rh * rh;
        }
        return hi;
    }

    public static double apparentTemperature(double temperatureFahrenheit, double humidityPercent) {
        // Humidity arrives as a fraction, is scaled to percent and then back to a fraction in vp.
        // The formula works in Celsius and the result is converted back to Fahrenheit. At humidity
        // 1.0 every correction term is zero, so the input temperature comes back unchanged.
        double hu = humidityPercent * 100;
        double t = (temperatureFahrenheit - 32) / 1.8;
        double vp = hu * 0.01;
        double rs = t - (0.114 * t + 14.55) * (1 - vp) - Math.pow(((2.5 + 0.007 * t) * (1 - vp)), 3) - (15.9 + 0.117 * t) * Math.pow((1 - vp), 14);
        rs = rs * 1.8 + 32;
        return rs;
    }

    public static String windDirectionName(Context context, double value) {
        try {
            // The array needs at least 17 entries. Index 0 is never used; index 1 is the sector
            // starting at 11.25°, each later index is 22.5° further clockwise, and index 16 covers
            // north on both sides of 0°.
            String[] windValues = context.getResources().getStringArray(LayoutIds.layoutId);

            // For example, 45 lies in 33.75–56.25 and returns index 2. Values of 360 or more, and
            // any negative value, return index 16.
            if (value >= 348.75 || value < 11.25) {
                return windValues[16];
            }
            if (value >= 11.25 && value < 33.75) {
                return windValues[1];
            }
            if (value >= 33.75 && value < 56.25) {
                return windValues[2];
            }
            if (value >= 56.25 && value < 78.75) {
                return windValues[3];
            }
            if (value >= 78.75 && value < 101.25) {
                return windValues[4];
            }
            if (value >= 101.25 && value < 123.75) {
                return windValues[5];
            }
            if (value >= 123.75 && value < 146.25) {
                return windValues[6];
            }
            if (value >= 146.25 && value < 168.75) {
                return windValues[7];
            }
            if (value >= 168.75 && value < 191.25) {
                return windValues[8];
            }
            if (value >= 191.25 && value < 213.75) {
                return windValues[9];
            }
            if (value >= 213.75 && value < 236.25) {
                return windValues[10];
            }
            if (value >= 236.25 && value < 258.75) {
                return windValues[11];
            }
            if (value >= 258.75 && value < 281.25) {
                return windValues[12];
            }
            if (value >= 281.25 && value < 303.75) {
                return windValues[13];
            }
            if (value >= 303.75 && value < 326.25) {
                return windValues[14];
            }
            if (value >= 326.25 && value < 348.75) {
                return windValues[15];
            }
            // Only NaN gets here, since every other number matches one of the ranges above.
            return windValues[16];
        } catch (Exception e) {

        }
        // A missing resource or a shorter array throws, and this fallback string is returned
        // instead.
        return context.getString(StringRes.windDirectionFallback);
    }
}
