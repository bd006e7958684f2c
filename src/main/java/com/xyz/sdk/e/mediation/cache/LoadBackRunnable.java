/*
 * Runs the load-back step for a material that SplashCallbackBridge.onMaterialLoaded posts through
 * the manager's handlerUtils. When the material exists and the caller's callback is an
 * ISplashLoadCallback, it settles the auction over the manager's materials, attaches the container
 * and passes the material to onLoadBack, so the caller presents it. In every other case it reports
 * an error through the bridge.
 */
package com.xyz.sdk.e.mediation.cache;

import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.ISplashLoadCallback;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.source.SplashMaterialHolder;
import com.xyz.sdk.e.utils.MaterialPicker;

class LoadBackRunnable implements Runnable {

    final SplashCallbackBridge bridge;
    final SplashMaterial material;
    final ViewGroup container;

    LoadBackRunnable(SplashCallbackBridge bridge, SplashMaterial material, ViewGroup container) {
        this.bridge = bridge;
        this.material = material;
        this.container = container;
    }

    @Override
    public void run() {
        if (material != null && bridge.callback instanceof ISplashLoadCallback) {
            SplashMaterialHolder runner = MaterialPicker.pick(bridge.manager.materials);
            // The second price in the win notice is the biddingprice of whatever
            // MaterialPicker.pick returns, or 0 when pick returns nothing or that entry has no
            // request context.
            int price = (runner != null && runner.getRequestContext() != null) ? runner.getRequestContext().biddingprice : 0;
            RequestContext requestContext = material.getRequestContext();
            material.sendWinNotification(requestContext.biddingprice, price);
            // The rest of the auction is closed as outbid with a zero price.
            MaterialPicker.endAuction(bridge.manager.materials, MaterialPicker.LOSS_OUTBID, 0, "NULL");
            material.setViewContainer(bridge.manager.activity, container);
            ((ISplashLoadCallback) bridge.callback).onLoadBack(material);
        } else {
            // A null material or a plain ISplashCallback both end here. The bridge's onError also
            // quits the load thread.
            bridge.onError();
        }
    }
}
