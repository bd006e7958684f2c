/*
 * Parses, formats and compares times with a fresh Calendar or SimpleDateFormat on each call,
 * always in the device's default time zone and, for formatting, its default locale. The two HH:mm
 * helpers share getTimeMillis, which returns 0 for any text it cannot read, so callers must treat
 * 0 as "no time" rather than as the epoch. format guesses seconds or milliseconds from the size of
 * the value.
 */
package com.xyz.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers in the device's time zone.
 */
public class DateUtils {
    /**
     * Pattern used by {@link #format(String, String)} when the caller passes none.
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Epoch values below this are taken as seconds, values from it up as milliseconds. In seconds
     * it is the year 5138; in milliseconds it is March 1973.
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    private DateUtils() {
    }

    /**
     * True when the epoch-millisecond time falls on the current calendar day.
     */
    public static boolean isToday(long timeMillis) {
        // Compares year and day of year rather than the time between the two, so 23:59 and 00:01
        // the next morning count as different days.
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Day of the week of the epoch-millisecond time, numbered from Monday: 1 = Monday ...
     * 6 = Saturday, 7 = Sunday.
     */
    public static int getDayOfWeek(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting 1 maps Monday (2) to 1 and
        // Saturday (7) to 6, and Sunday is moved to 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * Epoch milliseconds of today at the given "HH:mm" time (seconds and milliseconds zero).
     * Malformed text gives 0.
     */
    public static long getTodayTimeMillis(String hourMinute) {
        return getTimeMillis(hourMinute, 0);
    }

    /**
     * Epoch milliseconds of tomorrow at the given "HH:mm" time (seconds and milliseconds zero).
     * Malformed text gives 0.
     */
    public static long getNextDayTimeMillis(String hourMinute) {
        return getTimeMillis(hourMinute, 1);
    }

    /**
     * Formats an epoch time given as text. Values below 10^11 are read as seconds, larger ones as
     * milliseconds, so both "1700000000" and "1700000000000" work. An empty or null pattern
     * means "yyyy-MM-dd HH:mm". Null gives ""; text that is not a whole number, or an invalid
     * pattern, returns the text unchanged.
     */
    public static String format(String timeValue, String pattern) {
        if (timeValue == null) {
            return "";
        }
        long value;
        try {
            value = Long.parseLong(timeValue.trim());
        } catch (NumberFormatException e) {
            return timeValue;
        }
        // Example: 1700000000 is below 10^11, so it becomes 1700000000000 ms; 1700000000000 is
        // already at that size and is used as it is.
        long millis = Math.abs(value) < SECONDS_LIMIT ? value * 1000L : value;
        String usedPattern = (pattern == null || pattern.length() == 0) ? DEFAULT_PATTERN : pattern;
        try {
            // A new SimpleDateFormat on each call, because that class is not thread-safe and a
            // shared instance would need locking.
            return new SimpleDateFormat(usedPattern, Locale.getDefault()).format(new Date(millis));
        } catch (IllegalArgumentException e) {
            return timeValue;
        }
    }

    private static long getTimeMillis(String hourMinute, int dayOffset) {
        if (hourMinute == null) {
            return 0L;
        }
        // Example: " 9:05 " trims and splits into "9" and "05", giving 9 and 5; "9:05:00" has
        // three parts and gives 0.
        String[] parts = hourMinute.trim().split(":");
        if (parts.length != 2) {
            return 0L;
        }
        int hour;
        int minute;
        try {
            hour = Integer.parseInt(parts[0].trim());
            minute = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
        // Out-of-range values are refused here rather than left to the lenient Calendar, which
        // would roll 25:00 into the next day.
        if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
            return 0L;
        }
        // Starts from the current moment, so the date is today in the device's time zone before
        // any offset is applied.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (dayOffset != 0) {
            // Adding to DATE moves to the next day and keeps the clock time just set, including
            // across the end of a month or year.
            calendar.add(Calendar.DATE, dayOffset);
        }
        return calendar.getTimeInMillis();
    }
}
