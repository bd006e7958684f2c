/*
 * Wraps one Kuaishou full-screen video ad as an interstitial material that reports its price and
 * relays show, click, skip and close events to mediation listeners. The listener of the latest
 * show is kept in a static field shared by all instances. The first constructor call registers one
 * static activity-lifecycle callback that watches for the SDK's full-screen video activities being
 * destroyed. Close reaches the show listener through the SDK's onPageDismiss or through that
 * destroy hook. Once onPageDismiss has cleared the shared listener, the hook has nothing left to
 * close.
 */
package com.xyz.sdk.e.source.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;

public class KsFullScreenVideoMaterial extends BaseInterstitialMaterial {

    /**
     * Listener of the most recent show on any instance. A later show replaces it, and it is set to
     * null once the ad closes.
     */
    private static IInterstitialListener currentListener;
    private static IActivityLifecycleObservable activityObservable;
    /**
     * Keeps later constructors from adding the destroy callback to the observable again.
     */
    private static boolean callbackRegistered;
    private static final ActivityLifecycleCallback destroyCallback = new ActivityLifecycleCallbackAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            String activityName = activity.getClass().getSimpleName();
            // Matches on simple class name against four SDK activity names, covering portrait and
            // landscape, standard and compat. Destroying any other activity is ignored.
            if ("KsFullScreenVideoActivity".equals(activityName)
                    || "KsFullScreenLandScapeVideoActivity".equals(activityName)
                    || "KsFullScreenLandScapeVideoCompatActivity".equals(activityName)
                    || "KsFullScreenVideoCompatActivity".equals(activityName)) {
                if (currentListener != null) {
                    IInterstitialListener listener = currentListener;
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
                currentListener = null;
            }
        }
    };

    static {
        // Resolved once when the class initializes, so it is ready before any constructor
        // registers the destroy callback with it.
        activityObservable =
                CM.use(IActivityLifecycleObservable.class);
    }

    private KsFullScreenVideoAd ad;

    public KsFullScreenVideoMaterial(KsFullScreenVideoAd ad) {
        // The converted data for the base class and the ad kept below, used for showing and
        // bidding, come from the same SDK object.
        super(KsFullScreenVideoConverter.convert(ad));
        this.ad = ad;
        if (!callbackRegistered) {
            callbackRegistered = true;
            activityObservable.addActivityLifecycleCallback(destroyCallback);
        }
    }

    @Override
    public String getECPMLevel() {
        // Returns the SDK eCPM as text; for example, an eCPM of 350 gives "350".
        return "" + ad.getECPM();
    }

    @Override
    public void onBiddingWin(int firstEcpm) {
        // The winning price is set on the SDK ad and also recorded on the base material.
        ad.setBidEcpm(firstEcpm);
        setFirstEcpm(firstEcpm);
    }

    @Override
    public void show(Activity activity, final IInterstitialListener listener) {
        // Stored before showing so the destroy hook can still report close for this show if
        // onPageDismiss is not delivered.
        currentListener = listener;
        increaseExposedCount();
        // Read once, so an interaction listener installed after this call does not receive this
        // show's events.
        final InteractionListener interactionListener = getInteractionListener();
        // Each forwarded event goes first to the interaction listener and then to the show
        // listener. A null listener is skipped.
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onPageDismiss() {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
                // With the shared listener cleared, the destroy hook that follows finds nothing
                // and does not call onAdClose again.
                currentListener = null;
            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayEnd() {
            }

            // The show is reported when the video starts playing, not when showFullScreenVideoAd
            // is called.
            @Override
            public void onVideoPlayStart() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            // Skips go only to the show listener; the interaction listener is not told.
            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                //播放模式配置，true 表示横屏，false 表示竖屏
                .showLandscape(false).build();
        ad.showFullScreenVideoAd(activity, config);
    }

    @Override
    public int getMaterialType() {
        return 5;
    }

    @Override
    public boolean isDownload() {
        return false;
    }
}
