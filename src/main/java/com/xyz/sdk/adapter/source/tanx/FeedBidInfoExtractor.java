/*
 * Builds a fresh TanxAdMaterial for a feed ad and fills it from the ad's bid data through
 * fillExtras.
 */
package com.xyz.sdk.adapter.source.tanx;

import com.xyz.sdk.e.mediation.api.AdMaterial;

public class FeedBidInfoExtractor extends TanxBidInfoReader {
    public static AdMaterial extractFeed(Object object) {
        TanxAdMaterial tanxAdMaterial = new TanxAdMaterial();
        fillExtras(object, tanxAdMaterial);
        return tanxAdMaterial;
    }
}
