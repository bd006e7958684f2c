package com.xyz.sdk.e.utils;

import android.content.Context;

/**
 * Network state (CM component).
 */
public interface INetworkUtils {

    /**
     * True when a network is connected.
     */
    boolean available(Context context);
}
