/*
 * Every read and write goes to one private preferences file, opened from the application context.
 * Writes use apply, which updates the in-memory values at once and writes to disk in the
 * background. A read right after a put therefore sees the new value, but a process that dies
 * before the write finishes can lose it.
 */
package com.xyz.sdk.e.components.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.xyz.sdk.e.common.ISPUtils;

/**
 * ISPUtils on the SDK's own SharedPreferences file ({@value #PREFS_NAME}). A value stored with
 * another type reads as the default.
 */
public class DefaultSPUtils implements ISPUtils {
    public static final String PREFS_NAME = "fj_ad_sdk";

    private static SharedPreferences prefs(Context context) {
        // Called on every access instead of being held in a field; the framework keeps one
        // SharedPreferences per name, so repeated lookups return the same object.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        try {
            // Example: a key written with putInt and read here throws ClassCastException inside
            // getString, and the caller gets defaultValue.
            return prefs(context).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public void putString(Context context, String key, String value) {
        // A null value passed to putString is handed to the editor as it is.
        prefs(context).edit().putString(key, value).apply();
    }

    @Override
    public void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    @Override
    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    @Override
    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        try {
            return prefs(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        try {
            return prefs(context).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(Context context, String key, long defaultValue) {
        try {
            return prefs(context).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
