/*
 * String helpers that tolerate null. They convert values to text, test for emptiness and http
 * URLs, and parse numbers with a fallback default. Null input is read as "" or as the default
 * throughout.
 */
package com.xyz.sdk.e.components.impl;

import com.xyz.sdk.e.utils.IStringUtils;

import java.net.URI;

/**
 * IStringUtils as registered by CoreInitializer.
 */
public class DefaultStringUtils implements IStringUtils {

    @Override
    public String notNull(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String string(int value) {
        return String.valueOf(value);
    }

    @Override
    public String string(long value) {
        return String.valueOf(value);
    }

    @Override
    public String string(boolean value) {
        // Booleans become "1" and "0", not "true" and "false".
        return value ? "1" : "0";
    }

    @Override
    public String string(Object value) {
        // Null gives "", where String.valueOf on a null object would give "null".
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public boolean isHttpUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        try {
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && !isEmpty(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean isEmpty(String value) {
        // A string of spaces counts as not empty here.
        return value == null || value.length() == 0;
    }

    @Override
    public int intValue(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Trimmed before parsing, so " 42 " gives 42; an out-of-range value such as
            // "3000000000" also returns the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public long longValue(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public String longerString(String first, String second) {
        String a = notNull(first);
        String b = notNull(second);
        // Ties go to the first argument here but to the second in shorterString, which tests
        // strictly less: with "ab" and "cd", longer gives "ab" and shorter gives "cd".
        return a.length() >= b.length() ? a : b;
    }

    @Override
    public String shorterString(String first, String second) {
        String a = notNull(first);
        String b = notNull(second);
        return a.length() < b.length() ? a : b;
    }
}
