/*
 * Registers the feed loader and the splash loader factory with the mediation manager;
 * ULinkSdkInitializer calls it once, after SDK init.
 */
package com.xyz.sdk.e.pdd;

import com.xyz.sdk.ad.mediation.interfaces.IMediationManager;
import com.xyz.sdk.e.utils.ReportValidator;

public class NativeSourceRegistrar {

    public static void registerSources(IMediationManager mediationManager) {

        FeedLoader feedLoader = new FeedLoader();
        // The key combines "pddsdk", the name FeedMaterial.getPlatform returns, with "feed" twice.
        String feedSourceId = ReportValidator.buildKey("pddsdk", "feed", "feed");
        mediationManager.putNativeSource(feedSourceId, feedLoader);


        // 开屏
        SplashLoaderFactory splashLoaderFactory = new SplashLoaderFactory();
        mediationManager.putSplashTableCreator("pddsdk", splashLoaderFactory);
    }

}
