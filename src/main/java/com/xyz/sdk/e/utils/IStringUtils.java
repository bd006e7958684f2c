/*
 * Component interface of string helpers reached through CM.use: null-tolerant conversions to text,
 * URL and emptiness checks, number parsing with a default, and length comparisons. The loaders
 * rely on longValue(slotId, 0L) turning any slot id that does not parse into 0, which they then
 * reject as a bad position id.
 */
package com.xyz.sdk.e.utils;

/**
 * String helpers of the SDK (CM component).
 */
public interface IStringUtils {

    /**
     * The value, or "" for null.
     */
    String notNull(String value);

    String string(int value);

    String string(long value);

    /**
     * "1" for true, "0" for false.
     */
    String string(boolean value);

    /**
     * String.valueOf of the value, or "" for null.
     */
    String string(Object value);

    /**
     * True for an absolute http:// or https:// URL with a host.
     */
    boolean isHttpUrl(String url);

    /**
     * True for null or "".
     */
    boolean isEmpty(String value);

    /**
     * The trimmed value as an int, or the default when it is not one.
     */
    int intValue(String value, int defaultValue);

    /**
     * The trimmed value as a long, or the default when it is not one.
     */
    long longValue(String value, long defaultValue);

    /**
     * The longer of the two (the first on a tie); null counts as "".
     */
    String longerString(String first, String second);

    /**
     * The shorter of the two (the second on a tie); null counts as "".
     */
    String shorterString(String first, String second);
}
