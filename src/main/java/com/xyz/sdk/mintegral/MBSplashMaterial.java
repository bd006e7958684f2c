/*
 * Shows a preloaded Mintegral splash ad in a container and forwards its display events to the
 * SplashListener given at construction. addView binds the container to this material with
 * ViewBindUtils, registers a show listener on the handler, then calls show(container), so the
 * listener is in place before showing starts. Show failure becomes onEmpty and success becomes
 * onPresent with the container and this material; dismiss and click are forwarded, while tick and
 * zoom-out events are ignored.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

public class MBSplashMaterial extends SplashMaterial {

    MBSplashHandler splashHandler;
    SplashListener splashListener;

    public MBSplashMaterial(MBSplashHandler handler, AdMaterial material, SplashListener listener) {
        super(material);
        splashHandler = handler;
        splashListener = listener;
    }

    @Override
    public void addView(Activity activity, final ViewGroup container) {
        ViewBindUtils.bind(container, this);

        // Registered before show() below; each callback checks splashListener, so a null listener
        // drops events.
        splashHandler.setSplashShowListener(new MBSplashShowListener() {
            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String s) {
                if (splashListener != null) {
                    splashListener.onEmpty();
                }
            }

            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                if (splashListener != null) {
                    // The container captured in addView is passed back, so the listener learns
                    // which view the ad was shown in.
                    splashListener.onPresent(container, MBSplashMaterial.this);
                }
            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int i) {
                if (splashListener != null) {
                    splashListener.onAdDismiss();
                }
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long l) {

            }

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                if (splashListener != null) {
                    splashListener.onAdClicked();
                }
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

            }
        });

        splashHandler.show(container);
    }
}
