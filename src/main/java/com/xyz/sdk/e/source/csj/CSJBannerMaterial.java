/*
 * Wraps one CSJ express ad as a showable banner. The constructor routes the ad's dismiss event to
 * dismiss. show adds a lazily built holder frame to an activity or container, keeps a weak
 * reference to it, and renders the ad once. dismiss removes the holder from wherever it was shown,
 * destroys the ad and reports the close; after that, shows do nothing. Bidding calls pass the win
 * or loss price on to the ad.
 */
package com.xyz.sdk.e.source.csj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.TTNtExpressObject;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.ShowableMaterial;
import com.xyz.sdk.e.utils.IUtils;
import com.xyz.sdk.e.utils.MaterialPicker;

import java.lang.ref.WeakReference;

/**
 * A banner backed by one express ad. A show puts the express view (in a holder frame) over the
 * activity or into the container and renders it on the first show; dismiss takes it away and
 * destroys the ad.
 */
public class CSJBannerMaterial extends ShowableMaterial {

    private final TTNtExpressObject expressObject;
    /**
     * Built once and reused by every show, so the express view is moved into it only on first use.
     */
    private FrameLayout holder;
    /**
     * Weak references let the activity or container be collected; dismiss prefers the activity
     * when both were set.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> containerRef;
    /**
     * Rendering happens on the first show that gets past the checks, never again.
     */
    private boolean rendered;
    /**
     * Once true, shows return early and dismiss does nothing more.
     */
    private boolean dismissed;

    public CSJBannerMaterial(TTNtExpressObject ad) {
        super(NtExpressConverter.convert(ad));
        expressObject = ad;
        ad.setExpressInteractionListener(new ExpressEvents(this) {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });
    }

    @Override
    public void show(Activity activity, int width, int height, int gravity, boolean forceScaleFull,
                     IMaterialInteractionListener listener) {
        // The listener and the exposure count are updated even when the checks below end the show
        // early.
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        increaseExposedCount();
        // A banner that is already dismissed, a null activity, or one that IUtils reports as not
        // alive is not shown.
        if (dismissed || activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        showInActivity(activity, holder(activity), width, height, gravity, forceScaleFull);
        render();
    }

    @Override
    public void show(ViewGroup container, IMaterialInteractionListener listener) {
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        increaseExposedCount();
        if (dismissed || container == null) {
            return;
        }
        containerRef = new WeakReference<>(container);
        showInContainer(container, holder(container.getContext()));
        render();
    }

    /**
     * Takes the banner off screen, destroys the ad and reports the close; later calls do nothing.
     */
    @Override
    public void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (activityRef != null) {
            // When both an activity show and a container show happened, only the activity is
            // cleaned up; a collected reference passes null to the remove helper.
            removeFromActivity(activityRef.get());
        } else if (containerRef != null) {
            removeFromContainer(containerRef.get());
        }
        // Destroyed only once, since the dismissed flag guards every later call.
        expressObject.destroy();
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * The frame holding the express view, made on first use.
     */
    private FrameLayout holder(Context context) {
        if (holder == null) {
            holder = new FrameLayout(context);
            View adView = expressObject.getExpressAdView();
            // A view can have only one parent, and Android throws when a child that still has a
            // parent is added, so the express view is detached first.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // The express view keeps the size the SDK gave it.
            holder.addView(adView);
        }
        return holder;
    }

    private void render() {
        if (!rendered) {
            rendered = true;
            expressObject.render();
        }
    }

    @Override
    public String getECPMLevel() {
        return CSJSdkManager.priceOf(expressObject.getMediaExtraInfo());
    }

    @Override
    public void winNotificationWrapper(int ecpm, int priceType) {
        setFirstEcpm(ecpm);
        // The won price is stored first and then passed to the ad as a double, so 150 becomes
        // 150.0.
        expressObject.win((double) ecpm);
    }

    @Override
    public String lossNotificationWrapper(int reason, int adn, String winnerIdeaId) {
        // The mediation reason is mapped once to CSJ's reason and used both for the loss call and
        // as the returned text; a null reason becomes "null".
        String csjLossReason = MaterialPicker.lossReason(reason);
        expressObject.loss(MaterialPicker.lossPrice(reason, adn), csjLossReason,
                MaterialPicker.winnerIdea(reason, winnerIdeaId));
        return "" + csjLossReason;
    }
}
