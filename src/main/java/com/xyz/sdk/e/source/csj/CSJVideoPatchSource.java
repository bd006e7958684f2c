/*
 * Delegates to CSJFeedSource.loadVfList and differs from the feed source only in its default image
 * size.
 */
package com.xyz.sdk.e.source.csj;

import android.content.Context;

import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;

/**
 * Loads video-patch ads (feed/video_patch): self-render ads at a 16:9 video size, as
 * CSJFeedMaterial whose media view the caller places where the video goes.
 */
public class CSJVideoPatchSource implements MaterialSource<IEmbeddedMaterial> {

    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IEmbeddedMaterial> callback) {
        // 1280 x 720 px is used only when the request lacks a full positive image size.
        CSJFeedSource.loadVfList(context, requestContext, 1280, 720, callback);
    }
}
