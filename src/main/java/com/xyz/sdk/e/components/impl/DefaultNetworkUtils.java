/*
 * Reports whether the device has an active, connected network. It answers false for a null
 * context, a missing connectivity service, or no active network.
 */
package com.xyz.sdk.e.components.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xyz.sdk.e.utils.INetworkUtils;

/**
 * INetworkUtils from the ConnectivityManager.
 */
public class DefaultNetworkUtils implements INetworkUtils {

    @Override
    @SuppressWarnings("deprecation")
    public boolean available(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The result depends on isConnected of the active network, not just on a network existing.
        return info != null && info.isConnected();
    }
}
