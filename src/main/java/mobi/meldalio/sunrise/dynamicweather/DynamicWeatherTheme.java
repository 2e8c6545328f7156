package mobi.meldalio.sunrise.dynamicweather;

/**
 * The sky drawn behind the weather pages: a drawer type per weather condition, day (_D) and night
 * (_N), and the two colours of each sky, top first. The first colour also tints the weather rows
 * and icons (WeatherUtils.getIconColors).
 */
public class DynamicWeatherTheme {

    public static class WeatherIconColors {
        public static final int[] DEFAULT = {0xFF37474F, 0xFF1E282D};
        public static final int[] CLEAR_D = {0xFF3F7FC1, 0xFF8BB8E0};
        public static final int[] CLEAR_N = {0xFF0B1A3A, 0xFF1E3560};
        public static final int[] PARTLY_CLOUDY_D = {0xFF4F7FA8, 0xFF93B0C8};
        public static final int[] PARTLY_CLOUDY_N = {0xFF1C2B45, 0xFF34445E};
        public static final int[] CLOUDY_D = {0xFF66737F, 0xFF9AA5AE};
        public static final int[] CLOUDY_N = {0xFF2B3440, 0xFF464F5B};
        public static final int[] RAIN_D = {0xFF4F6D85, 0xFF7D93A5};
        public static final int[] RAIN_N = {0xFF1F2E3A, 0xFF374654};
        public static final int[] SNOW_D = {0xFF6F879D, 0xFFB4C3D0};
        public static final int[] SNOW_N = {0xFF3D4A5C, 0xFF5C6878};
        public static final int[] FOG_D = {0xFF737D84, 0xFFA3AAAF};
        public static final int[] FOG_N = {0xFF3A4045, 0xFF575D62};
        public static final int[] HAZE_D = {0xFF8A7A5C, 0xFFB8AA8E};
        public static final int[] HAZE_N = {0xFF4A4233, 0xFF665D4C};
        public static final int[] THUNDERSTORM_D = {0xFF4A3F6B, 0xFF6F6590};
        public static final int[] THUNDERSTORM_N = {0xFF1A1A2B, 0xFF303045};
        public static final int[] WIND_D = {0xFF3F7F81, 0xFF7FB0B1};
        public static final int[] WIND_N = {0xFF20393A, 0xFF385455};
    }

    /**
     * What DynamicWeatherView draws. The UNKNOWN types mark a condition without a sky of its own;
     * the main screen keeps its current sky for them.
     */
    public enum DrawerType {
        DEFAULT(WeatherIconColors.DEFAULT),
        CLEAR_D(WeatherIconColors.CLEAR_D),
        CLEAR_N(WeatherIconColors.CLEAR_N),
        PARTLY_CLOUDY_D(WeatherIconColors.PARTLY_CLOUDY_D),
        PARTLY_CLOUDY_N(WeatherIconColors.PARTLY_CLOUDY_N),
        CLOUDY_D(WeatherIconColors.CLOUDY_D),
        CLOUDY_N(WeatherIconColors.CLOUDY_N),
        RAIN_D(WeatherIconColors.RAIN_D),
        RAIN_N(WeatherIconColors.RAIN_N),
        SNOW_D(WeatherIconColors.SNOW_D),
        SNOW_N(WeatherIconColors.SNOW_N),
        RAIN_SNOW_D(WeatherIconColors.RAIN_D),
        RAIN_SNOW_N(WeatherIconColors.RAIN_N),
        FOG_D(WeatherIconColors.FOG_D),
        FOG_N(WeatherIconColors.FOG_N),
        HAZE_D(WeatherIconColors.HAZE_D),
        HAZE_N(WeatherIconColors.HAZE_N),
        THUNDERSTORM_D(WeatherIconColors.THUNDERSTORM_D),
        THUNDERSTORM_N(WeatherIconColors.THUNDERSTORM_N),
        WIND_D(WeatherIconColors.WIND_D),
        WIND_N(WeatherIconColors.WIND_N),
        UNKNOWN_D(WeatherIconColors.DEFAULT),
        UNKNOWN_N(WeatherIconColors.DEFAULT);

        private final int[] skyColors;

        DrawerType(int[] skyColors) {
            this.skyColors = skyColors;
        }

        /** Top and bottom colour of this sky. */
        public int[] getSkyColors() {
            return skyColors;
        }
    }
}
