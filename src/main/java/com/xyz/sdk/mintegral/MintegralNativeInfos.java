/*
 * Builds the ad details of an advanced native ad from its view group, making a new instance on
 * each call.
 */
package com.xyz.sdk.mintegral;

import android.view.ViewGroup;

/**
 * Ad details of an advanced native (template) ad. The SDK renders it into its own view group and
 * tells nothing about its content, so the details stay empty; null for a material that only
 * carries a bid (no view group).
 */
public class MintegralNativeInfos {

    public static MaterialInfo parseNativeInfo(ViewGroup adViewGroup) {
        return adViewGroup == null ? null : new MaterialInfo();
    }
}
