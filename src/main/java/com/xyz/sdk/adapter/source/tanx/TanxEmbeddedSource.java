/*
 * Requests a single Tanx feed ad for a slot and hands it to the mediation layer as a one-element
 * list of embedded material. load builds a slot with a count of one, a fixed template id and ad
 * type, gets a loader from the Tanx SDK manager and sends the request. The listener turns every
 * outcome into either callback.onError with code -1 or callback.onLoaded. The loader is kept
 * inside the resulting TanxFeedMaterial, so later win and loss reports go through the same loader
 * that fetched the ad.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.content.Context;
import android.util.Log;

import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class TanxEmbeddedSource implements MaterialSource<IEmbeddedMaterial> {
    @Override
    public void load(final Context context, RequestContext data, final LoadCallback<IEmbeddedMaterial> callback) {
        // A count of one matches the code below, which only ever takes the first element of the
        // returned list.
        TanxAdSlot slot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(data.slotId)
                .nativeTemplateId(new String[]{"1000304"})
                .adType(2)
                .build();
        Log.d("Shelter", "TanxTemplateEmbeddedSource performRequest() posId = " + data.slotId);

        // The anonymous listener captures this loader and passes it into the material, so it stays
        // referenced after load returns.
        ITanxAdLoader adLoader = TanxSdk.getSDKManager().createAdLoader(context);
        adLoader.request(slot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
            // The no-argument a() becomes a -1 "timeout" error. All three failure paths use code
            // -1, so only the message tells them apart.
            public void a() {
                Log.d("Shelter", "TanxEmbeddedSource onTimeOut()");
                LoadMaterialError error = new LoadMaterialError(-1, "timeout");
                callback.onError(error);
            }

            // The SDK error's message is passed through as the error text.
            public void a(TanxError error) {
                Log.d("Shelter", "TanxEmbeddedSource onError() " + error.getMessage());
                LoadMaterialError loadError = new LoadMaterialError(-1, error.getMessage());
                callback.onError(loadError);
            }

            public void a(List<ITanxFeedAd> adList) {
                Log.d("Shelter", "TanxEmbeddedSource onLoaded() adList = " + adList);
                // A null or empty list counts as a failure rather than an empty success, so
                // onLoaded is only reached with exactly one material.
                if (adList == null || adList.size() == 0) {
                    LoadMaterialError error = new LoadMaterialError(-1, "no ad return");
                    callback.onError(error);
                    return;
                }
                ITanxFeedAd feedAd = adList.get(0);

                TanxFeedMaterial feedMaterial = new TanxFeedMaterial(adLoader, feedAd);
                List<IEmbeddedMaterial> ret = new ArrayList<>();
                ret.add(feedMaterial);
                callback.onLoaded(ret);
            }
        });
    }
}
