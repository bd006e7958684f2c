/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.*): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.kwad.sdk.api;

import java.util.List;

/**
 * A self-render ad's details (the app reads them; no load of the app asks for one).
 */
public interface KsNativeAd {

    String getAdDescription();

    List<KsImage> getImageList();

    String getVideoUrl();

    String getAppIconUrl();

    /** 1 for a video ad. */
    int getMaterialType();

    String getAppName();

    String getAppVersion();

    String getCorporationName();

    long getAppPackageSize();

    String getAppPrivacyUrl();

    String getPermissionInfo();
}
