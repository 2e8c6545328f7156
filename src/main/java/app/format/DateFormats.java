/*
 * Formats epoch-millisecond times as localized strings and tests whether a time falls on today,
 * tomorrow or yesterday in a given zone. Each formatter builds a new SimpleDateFormat per call and
 * uses the device locale when locale is null. Most ask the platform for a locale-best pattern on
 * API 18+ and keep the fixed skeleton on older versions or after any error. The short-time helpers
 * read the device 24-hour setting through WeatherConfig's context, so that config must already
 * exist.
 */
package app.format;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.weather.WeatherConfig;

public class DateFormats {
    public static String formatDayOfWeek(long time, String timeZone, Locale locale) {
        String pattern = "EE";
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        // The zone is set even when timeZone is empty, unlike the best-pattern formatters below.
        // "EE" gives a short weekday such as "Mon" in English.
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        return sdf.format(time);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(long time, String timeZone, Locale locale) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // getBestDateTimePattern treats the string as a skeleton and may reorder fields and
        // separators for the locale, so the output need not match the pattern in the javadoc. On
        // failure the skeleton itself is kept as the pattern.
        if (supportsBestPattern()) {
            try {
                pattern = DateFormat.getBestDateTimePattern(locale, "yyyy-MM-dd HH:mm:ss");
            } catch (Exception e) {

            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        // A null or empty zone leaves the formatter on the device's default zone.
        if (!TextUtils.isEmpty(timeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        return sdf.format(time);
    }

    public static String formatShortTime(long time, String timeZone, Locale locale) {
        String pattern = "h a";
        // With the 24-hour setting off, 15:00 prints "3 PM", which is then lowercased to "3 pm";
        // with it on, the result is "15:00".
        boolean is24Hour = DateFormat.is24HourFormat(WeatherConfig.requireInstance().getContext());
        if (is24Hour) {
            pattern = "HH:mm";
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        String rs = sdf.format(time);
        // Lowercasing uses the default locale, and an empty result is replaced by "N/A".
        if (!TextUtils.isEmpty(rs)) {
            rs = rs.toLowerCase();
        } else {
            rs = "N/A";
        }
        return rs;
    }

    public static String formatTime12(long time, String timeZone, Locale locale) {
        String pattern;
        boolean is24Hour = DateFormat.is24HourFormat(WeatherConfig.requireInstance().getContext());
        // With the 24-hour setting on, 15:05 gives "15:05"; otherwise it gives "3:05 pm" after
        // lowercasing.
        if (is24Hour) {
            pattern = "HH:mm";
        } else {
            pattern = "h:mm a";
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        String rs = sdf.format(time);
        if (!TextUtils.isEmpty(rs)) {
            rs = rs.toLowerCase();
        } else {
            rs = "N/A";
        }
        return rs;
    }

    /**
     * EEE, MMMM d
     */
    public static String formatShortDate(long time, String timeZone, Locale locale) {
        String pattern = "EEE, MMMM d";
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Uses the same skeleton fallback as formatDateTime; in English the fixed pattern gives
        // "Mon, January 5".
        if (supportsBestPattern()) {
            try {
                pattern = DateFormat.getBestDateTimePattern(locale, "EEE, MMMM d");
            } catch (Exception e) {

            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        if (!TextUtils.isEmpty(timeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        return sdf.format(time);
    }

    /**
     * EEEE, MMM d
     */
    public static String formatLongWeekday(long time, String timeZone, Locale locale) {
        // EEEE is the full weekday and MMM the short month, so the fixed pattern gives "Monday,
        // Jan 5".
        String pattern = "EEEE, MMM d";
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (supportsBestPattern()) {
            try {
                pattern = DateFormat.getBestDateTimePattern(locale, "EEEE, MMM d");
            } catch (Exception e) {

            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        if (!TextUtils.isEmpty(timeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        return sdf.format(time);
    }

    public static String formatLongDate(long time, String timeZone, Locale locale) {
        // Full weekday and full month, e.g. "Monday, January 5" with the fixed pattern.
        String pattern = "EEEE, MMMM d";
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (supportsBestPattern()) {
            try {
                pattern = DateFormat.getBestDateTimePattern(locale, "EEEE, MMMM d");
            } catch (Exception e) {

            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        if (!TextUtils.isEmpty(timeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        return sdf.format(time);
    }

    public static String formatDayMonth(long time, String timeZone, Locale locale) {
        // Day and month only; the best-pattern call may change their order and separator for the
        // locale.
        String pattern = "dd/MM";
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (supportsBestPattern()) {
            try {
                pattern = DateFormat.getBestDateTimePattern(locale, "dd/MM");
            } catch (Exception e) {

            }
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        if (!TextUtils.isEmpty(timeZone)) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        }

        return sdf.format(time);
    }

    /**
     * getBestDateTimePattern exists from API 18 (JELLY_BEAN_MR2), so older devices keep the fixed
     * patterns.
     */
    public static boolean supportsBestPattern() {
        return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    public static boolean isSameDay(final String timeZone, final long dt) {
        Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        date.setTimeInMillis(dt);
        // Compares the day-of-month field of the current time with that of dt, both read in the
        // given zone.
        return currentDate.get(Calendar.DAY_OF_MONTH)
                == date.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isDayAfter(final String timeZone, final long dt) {
        Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        date.setTimeInMillis(dt);
        // step to tomorrow so the month end rolls over
        currentDate.add(Calendar.DAY_OF_MONTH, 1);
        // For example, on the 31st currentDate becomes the 1st, so any dt whose day of month is 1
        // returns true.
        return currentDate.get(Calendar.DAY_OF_MONTH)
                == date.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isDayBefore(final String timeZone, final long dt) {
        Calendar currentDate = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        date.setTimeInMillis(dt);
        // step to yesterday so the month start rolls back
        currentDate.add(Calendar.DAY_OF_MONTH, -1);
        // For example, on the 1st currentDate becomes the last day of the previous month, such as
        // 31, and dt must match that.
        return currentDate.get(Calendar.DAY_OF_MONTH)
                == date.get(Calendar.DAY_OF_MONTH);
    }

}
