/*
 * Loads one Tanx feed express ad per request for the slot id in the RequestContext and reports it
 * to the mediation layer through the LoadCallback. load builds a one-ad slot with a fixed template
 * id and ad type, makes a loader from the TanxSdk manager, and passes an anonymous listener whose
 * three a overloads each end in exactly one callback call. A non-empty list becomes a
 * TanxEmbeddedMaterial, and every other outcome becomes a LoadMaterialError with code -1. The
 * class has no fields, so separate loads share no state.
 */
package com.xyz.sdk.adapter.source.tanx;

import android.content.Context;
import android.util.Log;

import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IEmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed source that requests one template ad per load. A success yields a one-item material list.
 */
public class TanxTemplateEmbeddedSource implements MaterialSource<IEmbeddedMaterial> {

    /**
     * Returns as soon as the request is started; the result reaches callback later, through the
     * listener.
     */
    @Override
    public void load(Context context, RequestContext requestContext, LoadCallback<IEmbeddedMaterial> callback) {

        // adCount(1) matches taking only list.get(0) below.
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder().adCount(1)
                .pid(requestContext.slotId) //广告位id
                .nativeTemplateId(new String[]{"1000304"})
                .adType(2)
                .build();
        Log.d("Shelter", "TanxTemplateEmbeddedSource performRequest() posId = " + requestContext.slotId);
        // A new loader per load. The material keeps it for reporting bid results.
        ITanxAdLoader adLoader = TanxSdk.getSDKManager().createAdLoader(context);
        // No timeout is passed here, unlike the splash and reward loads. Every outcome calls the
        // callback, which must be non-null.
        adLoader.loadFeedAd(tanxAdSlot, new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {
            // List overload: only the first ad is wrapped, so a list of two ads would still give a
            // one-item material list holding list.get(0).
            public void a(List<ITanxFeedExpressAd> list) {
                Log.d("Shelter", "TanxEmbeddedSource onLoaded() adList = " + list);
                // A null or empty list becomes error -1, "no ad return".
                if (null == list || list.size() == 0) {
                    LoadMaterialError error = new LoadMaterialError(-1, "no ad return");
                    callback.onError(error);
                    return;
                }
                TanxEmbeddedMaterial material = new TanxEmbeddedMaterial(adLoader, list.get(0));
                List<IEmbeddedMaterial> materialList = new ArrayList<>();
                materialList.add(material);
                callback.onLoaded(materialList);
            }

            public void a(TanxError tanxError) {
                Log.d("Shelter", "TanxEmbeddedSource onError() " + tanxError.getMessage());
                // The TanxError message is passed through under the same code -1, so callers can
                // tell the errors apart only by their message text.
                LoadMaterialError error = new LoadMaterialError(-1, tanxError.getMessage());
                callback.onError(error);
            }

            // A timeout is reported as error -1, "timeout".
            public void a() {
                Log.d("Shelter", "TanxEmbeddedSource onTimeOut()");
                LoadMaterialError error = new LoadMaterialError(-1, "timeout");
                callback.onError(error);
            }
        });

    }
}
