/*
 * Each parser trims the text, passes it to the matching Java parse method and maps
 * NumberFormatException to 0, so 0 can mean either a real zero or unreadable text. appendQuery and
 * format are small text rewrites in the same null-tolerant style.
 */
package com.xyz.lib.common.utils;

/**
 * String checks and lenient number parsing. The parsers never throw: null, empty or malformed
 * text gives 0.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Parses a decimal int, ignoring surrounding spaces, so "0930" gives 930. Bad input gives 0.
     */
    public static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // Integer.parseInt accepts a leading + or -. Values past the int range, such as
            // "3000000000", throw and so give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Parses a decimal long, ignoring surrounding spaces. Bad input gives 0.
     */
    public static long toLong(String text) {
        if (text == null) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Parses a float such as "1.5", ignoring surrounding spaces. Bad input gives 0.
     */
    public static float toFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            // Float.parseFloat also accepts forms like "1e3", "NaN" and "Infinity", which come
            // back as those values.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Appends a query string ("a=1&amp;b=2") to a URL, with "?" when the URL has no query yet and
     * "&amp;" otherwise. An empty query returns the URL unchanged; a null URL is treated as "".
     */
    public static String appendQuery(String url, String query) {
        if (url == null) {
            url = "";
        }
        if (isEmpty(query)) {
            return url;
        }
        // A URL that already ends in a separator takes the query directly: "p?" with "a=1" gives
        // "p?a=1", while "p?x=2" gives "p?x=2&a=1".
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    /**
     * Formats a number written with leading zeros as a plain number, e.g. a day "05" as "5".
     * Text that is not a whole number is returned unchanged; null gives "".
     */
    public static String format(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim();
        if (trimmed.length() == 0) {
            // Whitespace-only text comes back as given, untrimmed.
            return number;
        }
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            // Any non-digit, including a sign, returns the original untrimmed text, so " -5 "
            // stays " -5 ".
            if (c < '0' || c > '9') {
                return number;
            }
        }
        int start = 0;
        // Stops one short of the end so an all-zero string keeps one digit: "000" gives "0" and
        // "0050" gives "50".
        while (start < trimmed.length() - 1 && trimmed.charAt(start) == '0') {
            start++;
        }
        return trimmed.substring(start);
    }
}
