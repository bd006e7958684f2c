/*
 * Wraps one loaded splash ad together with the listener of its load. addView installs an SDK
 * listener that sends show, click, skip and time-over to that listener, then moves the splash view
 * into the container to fill it. The base material is a new CSJAdMaterial rather than data
 * converted from the ad. Win and loss calls report the auction outcome to the SDK.
 */
package com.xyz.sdk.e.source.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.TTSplashObject;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.MaterialPicker;

/**
 * One loaded splash ad. addView puts the SDK's splash view into the container; its show is
 * reported as onPresent, then click, skip and time-over go to the listener of the load.
 */
public class CSJSplashMaterial extends SplashMaterial {

    private final TTSplashObject splashObject;
    private final SplashListener listener;

    public CSJSplashMaterial(TTSplashObject ad, SplashListener listener) {
        super(new CSJAdMaterial());
        this.splashObject = ad;
        this.listener = listener;
    }

    @Override
    public void addView(Activity activity, final ViewGroup container) {
        // onPresent receives the container captured by this call, so each addView reports its own
        // container.
        splashObject.setSplashInteractionListener(new TTSplashObject.SplashInteractionListener() {
            @Override
            public void onShow(View view) {
                listener.onPresent(container, CSJSplashMaterial.this);
            }

            @Override
            public void onClicked(View view) {
                listener.onAdClicked();
            }

            @Override
            public void onSkip() {
                listener.onAdSkip();
            }

            @Override
            public void onTimeOver() {
                listener.onAdTimeOver();
            }
        });
        View splashView = splashObject.getSplashView();
        // Detaching from a previous parent lets addView run again with another container, without
        // the throw that adding a view with a parent causes.
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        // Unlike the express feed, the container's other children are kept. The splash view is
        // added last, sized to match the container.
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getECPMLevel() {
        return CSJSdkManager.priceOf(splashObject.getMediaExtraInfo());
    }

    @Override
    public void winNotificationWrapper(int ecpm, int priceType) {
        setFirstEcpm(ecpm);
        splashObject.win((double) ecpm);
    }

    @Override
    public String lossNotificationWrapper(int reason, int adn, String winnerIdeaId) {
        String csjLossReason = MaterialPicker.lossReason(reason);
        splashObject.loss(MaterialPicker.lossPrice(reason, adn), csjLossReason,
                MaterialPicker.winnerIdea(reason, winnerIdeaId));
        return "" + csjLossReason;
    }
}
