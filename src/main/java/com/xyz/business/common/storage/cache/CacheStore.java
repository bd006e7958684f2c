/*
 * Thin string store over a private SharedPreferences file. The instance is created on the first
 * getInstance from the app context, so AppContext must be ready before any call.
 */
package com.xyz.business.common.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.xyz.business.AppContext;

/**
 * Key-value data that the H5 pages keep in the app, in a file of their own, apart from the app's settings.
 */
public class CacheStore {
    private static final String FILE_NAME = "h5_cache";
    private static CacheStore instance;

    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore(AppContext.getContext());
        }
        return instance;
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after a put sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
