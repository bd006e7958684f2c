/*
 * Finds the Activity behind a container's context by unwrapping ContextWrappers, and hands both
 * the activity and the container to the splash material.
 */
package com.xyz.sdk.e.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.source.SplashMaterial;

/**
 * Binds a splash material to the container it is shown in.
 */
public final class ViewBindUtils {

    private ViewBindUtils() {
    }

    /**
     * Records the container, and the activity it belongs to, as where the material is shown.
     */
    public static void bind(ViewGroup container, SplashMaterial material) {
        if (container == null || material == null) {
            return;
        }
        material.setViewContainer(activityOf(container.getContext()), container);
    }

    /**
     * Unwraps base contexts until an Activity turns up. Returns null once the chain reaches a
     * context that is not a ContextWrapper, and bind then passes a null activity.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
