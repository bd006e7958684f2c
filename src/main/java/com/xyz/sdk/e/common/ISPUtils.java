/*
 * Typed get and put pairs for String, boolean, int and long values, each keyed by String and
 * taking a Context; every getter also takes the fallback to return.
 */
package com.xyz.sdk.e.common;

import android.content.Context;

/**
 * The SDK's own preferences (CM component).
 */
public interface ISPUtils {

    String getString(Context context, String key, String defaultValue);

    void putString(Context context, String key, String value);

    void putBoolean(Context context, String key, boolean value);

    void putInt(Context context, String key, int value);

    void putLong(Context context, String key, long value);

    boolean getBoolean(Context context, String key, boolean defaultValue);

    int getInt(Context context, String key, int defaultValue);

    long getLong(Context context, String key, long defaultValue);
}
