/*
 * Stand-in for the Tanx ad SDK (com.alimm.tanx): an ad service, not rebuilt here. Only what the
 * app's code calls is written; the listener callbacks keep the names the app's code gives them.
 */
package com.alimm.tanx.core.ad.ad.feed;

import android.widget.ImageView;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

/**
 * A self-render feed ad: the app draws it and binds its view. The bound view reports its show once
 * on screen and its clicks; the close view its close.
 */
public interface ITanxFeedAd extends ITanxAd {
    void bindFeedAdView(TanxAdView view, ImageView closeView, ITanxFeedInteractionListener listener);
}
