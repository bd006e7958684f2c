/*
 * Static typed getters and setters over one private SharedPreferences file. Each call looks the
 * file up again through the app context, and the framework answers from its cached instance for
 * the same name.
 */
package com.xyz.business.common.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.xyz.business.AppContext;

/**
 * The app's settings and small saved values, kept in one SharedPreferences file.
 */
public class PrefsStore {
    private static final String FILE_NAME = "app_prefs";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // Writes use apply, so readers see the value at once while the disk write happens in the
        // background. Reading a key with a different type than it was stored with throws
        // ClassCastException.
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
