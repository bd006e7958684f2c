package com.xyz.sdk.e.utils;

import android.content.Context;

/**
 * Facts about the host app (CM component).
 */
public interface IAppUtils {

    /**
     * The app's label, or "" when it has none.
     */
    String appName(Context context);
}
