/*
 * Eager singleton that loads one shared typeface from the app's assets on first request and hands
 * back that same object afterwards.
 */
package com.xyz.common.notify;

import android.content.Context;
import android.graphics.Typeface;

import com.xyz.business.AppContext;

/**
 * App-wide display settings: the typeface of the numbers (the asset fonts/number.ttf), loaded
 * once.
 */
public class ConfigManager {
    private static final String NUMBER_FONT = "fonts/number.ttf";
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Stays null until the first getTypeface call and is never reset after that.
     */
    private Typeface typeface;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The numbers' typeface; the default typeface when the font cannot be read.
     */
    public synchronized Typeface getTypeface() {
        // Synchronized, so two threads asking at once load the asset only once.
        if (typeface == null) {
            Context context = AppContext.getContext();
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), NUMBER_FONT);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
