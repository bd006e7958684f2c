/*
 * Wraps one loaded banner view and shows it either over an activity or inside a container, keeping
 * weak references to the host. The loader forwards the SDK's impression and click callbacks to
 * notifyShow and notifyClick, and its close to dismiss. All three reach the listener set by the
 * latest show, wrapped in InteractionListenerAdapter.
 */
package com.xyz.sdk.mintegral;

import android.app.Activity;
import android.view.ViewGroup;

import com.mbridge.msdk.out.MBBannerView;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.ShowableMaterial;

import java.lang.ref.WeakReference;

/**
 * One loaded banner view. A show puts it over the activity or into the container; its impression,
 * clicks and close reach the caller's listener; dismiss takes it away and ends it.
 */
public class MBBannerMaterial extends ShowableMaterial {

    private final MBBannerView bannerView;
    /**
     * Weak, so a shown banner does not keep its host alive; each show sets only one of the two
     * references.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> containerRef;

    public MBBannerMaterial(MBBannerView bannerView) {
        super(MintegralBannerInfos.parseBannerInfo(bannerView));
        this.bannerView = bannerView;
    }

    @Override
    public void show(Activity activity, int width, int height, int gravity, boolean forceScaleFull,
                     IMaterialInteractionListener listener) {
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        increaseExposedCount();
        activityRef = new WeakReference<>(activity);
        showInActivity(activity, bannerView, width, height, gravity, forceScaleFull);
    }

    @Override
    public void show(ViewGroup container, IMaterialInteractionListener listener) {
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        increaseExposedCount();
        containerRef = new WeakReference<>(container);
        showInContainer(container, bannerView);
    }

    @Override
    public void dismiss() {
        // The activity reference is used when both are set; a reference already cleared passes
        // null to the removal.
        if (activityRef != null) {
            removeFromActivity(activityRef.get());
        } else if (containerRef != null) {
            removeFromContainer(containerRef.get());
        }
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
        // Release comes last, after the view is removed and the close is reported.
        bannerView.release();
    }

    /**
     * Does nothing while no listener is set.
     */
    public void notifyShow() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void notifyClick() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
