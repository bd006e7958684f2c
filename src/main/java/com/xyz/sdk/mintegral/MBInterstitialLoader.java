/*
 * Loads an interstitial ad through the Mintegral interstitial handler and reports the result to
 * the mediation layer. load() posts its work to the front of the queue of the handler returned by
 * mainHandler(). That work builds an MBInterstitialHandler for the request's slot, attaches a
 * listener and calls preload(). On load success the handler is wrapped in an InterstitialMaterial
 * and delivered as a one-element list; on failure a LoadMaterialError with code -1 carries the
 * SDK's message. Later show, click and close events reach the material through an
 * InterstitialHolder shared with the listener.
 */
package com.xyz.sdk.mintegral;

import android.content.Context;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MBInterstitialLoader implements MaterialSource<InterstitialMaterial> {

    @Override
    public void load(final Context context, final RequestContext requestContext, final LoadCallback<InterstitialMaterial> callback) {
        // All setup runs inside the posted Runnable, so load() returns before any SDK object
        // exists and results arrive only through the callback.
        CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> properties = new HashMap<>();
                // The same slotId is stored under both the placement-id constant and the "unit_id"
                // key.
                properties.put(MBridgeConstans.PLACEMENT_ID, requestContext.slotId);
                properties.put("unit_id", requestContext.slotId);
                final MBInterstitialHandler handler = new MBInterstitialHandler(context, properties);

                // Created before the listener so the anonymous class can capture it; its material
                // stays null until load success, and the null checks below drop show, click and
                // close events that come before that.
                final InterstitialHolder holder = new InterstitialHolder();
                handler.setInterstitialListener(new InterstitialListener() {
                    @Override
                    public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                        InterstitialMaterial material = new InterstitialMaterial(handler);
                        holder.material = material;

                        List<InterstitialMaterial> materials = new ArrayList<>(1);
                        materials.add(material);
                        callback.onLoaded(materials);
                    }

                    @Override
                    public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String s) {
                        LoadMaterialError error = new LoadMaterialError(-1, s);
                        callback.onError(error);
                    }

                    @Override
                    public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                        if (holder.material != null) {
                            holder.material.notifyAdShow();
                        }
                    }

                    @Override
                    public void onInterstitialShowFail(MBridgeIds mBridgeIds, String s) {

                    }

                    @Override
                    public void onInterstitialClosed(MBridgeIds mBridgeIds) {
                        if (holder.material != null) {
                            holder.material.notifyAdClose();
                        }
                    }

                    @Override
                    public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
                        if (holder.material != null) {
                            holder.material.notifyAdClick();
                        }
                    }
                });
                // Called only after setInterstitialListener, so the listener is attached before
                // loading starts.
                handler.preload();
            }
        });
    }

    // Keeps the material created on load so later listener callbacks can reach it.
    static class InterstitialHolder {
        InterstitialMaterial material;
    }
}
