/*
 * Resolves strings and colours through the context from AppContext, so callers need no Context of
 * their own; ContextCompat.getColor keeps colour lookup the same across API levels.
 */
package com.xyz.business.utils;

import androidx.core.content.ContextCompat;

import com.xyz.business.AppContext;

/**
 * Strings and colours from the app's resources, without a Context at hand.
 */
public class ResUtils {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getContext(), resId);
    }
}
