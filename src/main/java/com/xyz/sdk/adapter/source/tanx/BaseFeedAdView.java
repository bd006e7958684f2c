/*
 * Adds nothing to TanxAdView; the constructor only forwards the context to it.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.content.Context;

import com.alimm.tanx.core.ad.view.TanxAdView;

/**
 * The Tanx ad view that wraps the app's own feed view, so the SDK can follow it.
 */
public class BaseFeedAdView extends TanxAdView {

    public BaseFeedAdView(Context context) {
        super(context);
    }
}
