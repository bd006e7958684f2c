/*
 * Asks ConnectivityManager about the active network: through NetworkCapabilities on Android 6.0
 * and later, and through the older NetworkInfo below that. Only a readable state that shows no
 * usable network yields false.
 */
package com.xyz.lib.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Network state checks. Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * True when the active network is connected and offers internet. When the state cannot be
     * read (no permission, no service) the answer is true, so a page load is still tried and
     * fails on its own.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            // getActiveNetwork exists from API 23; older devices take the NetworkInfo path below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = manager.getActiveNetwork();
                if (network == null) {
                    return false;
                }
                NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
                // NET_CAPABILITY_INTERNET means the network claims internet access, not that a
                // request will get through.
                return capabilities != null
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // A missing ACCESS_NETWORK_STATE permission throws SecurityException, which is
            // answered with the optimistic true.
            return true;
        }
    }
}
