/*
 * Stand-in for the PDD ad SDK (com.xunmeng.amiibo): an ad service, not rebuilt here. Only what the
 * app's code calls is written; every ad is a plain, locally made view (com.xyz.standin.AdViews).
 */
package com.xunmeng.amiibo.feedsAD.customized;

import java.util.List;

/**
 * Answer of a feed load, called on the main thread.
 */
public interface FeedsCustomizedADListener {

    void onADLoadSuccess(List<FeedsCustomizedAdvert> adverts);

    void onADLoadFailure(Exception e);

    void onLandViewDismissed();
}
