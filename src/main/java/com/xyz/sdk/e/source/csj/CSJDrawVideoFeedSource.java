/*
 * Picks a draw-video size and hands the loading to CSJFeedTemplateSource.loadExpressFeeds, so ads,
 * errors and the no-ad case come back through the same callback.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * Loads draw (full-screen feed) videos (draw_video_feed/draw_video_feed): express ads of the
 * screen's size unless the request gives one, as CSJExpressFeedMaterial, whose view the caller
 * puts into its media view.
 */
public class CSJDrawVideoFeedSource implements MaterialSource<IDrawVideoMaterial> {

    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IDrawVideoMaterial> callback) {
        // Resources.getSystem() gives the whole screen's metrics rather than a window's. The
        // fallback height is the screen height in dp, for example 2340 px at density 3 gives 780
        // dp. It is used only when the request has neither an express height nor a slot height.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        CSJFeedTemplateSource.loadExpressFeeds(context, requestContext,
                CSJSdkManager.expressWidthDp(requestContext),
                CSJSdkManager.expressHeightDp(requestContext, metrics.heightPixels / metrics.density),
                callback);
    }
}
