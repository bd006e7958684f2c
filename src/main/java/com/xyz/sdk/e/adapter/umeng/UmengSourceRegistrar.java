/*
 * Registers one shared NativeLoader and one InterstitialLoader instance, with the style equal to
 * the ad type in both keys. Unlike Funeng and Hezan, no splash factory is registered.
 */
package com.xyz.sdk.e.adapter.umeng;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.j.h.interstitial.InterstitialLoader;
import com.xyz.sdk.e.j.h.nativead.NativeLoader;
import com.xyz.sdk.e.utils.ReportValidator;

/**
 * Binds the Umeng sources to keys built from the platform "umengsdk", the ad type and the style.
 */
public class UmengSourceRegistrar {

    public static void registerSources(IMediationManager manager) {
        manager.putNativeSource(ReportValidator.buildKey("umengsdk", "feed", "feed"), new NativeLoader());
        manager.putNativeSource(ReportValidator.buildKey("umengsdk", "interstitial", "interstitial"), new InterstitialLoader());
    }
}
