/*
 * Wraps one loaded UMUnion interstitial ad as a mediation material that can report its eCPM,
 * expire and be shown. The constructor fills the base material through
 * InterstitialMaterialFactory. show then attaches click, exposure and close listeners to the SDK
 * ad and displays it on the given Activity, forwarding click and exposure events to both the
 * material's interaction listener and the caller's interstitial listener.
 */
package com.xyz.sdk.e.j.h.interstitial;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.umeng.union.api.UMUnionApi;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;
import com.xyz.sdk.e.utils.IHandlerUtils;

import java.lang.ref.WeakReference;

public class InterstitialMaterial extends BaseInterstitialMaterial {
  /**
   * 1000 * 60 * 30 = 1,800,000 ms, that is 30 minutes.
   */
  private final long expireMillis = 1000 * 60 * 30L; //长期的过期时间
  private UMUnionApi.AdDisplay interstitialAd;
  private WeakReference<Activity> activityRef;
  private IHandlerUtils handler = CM.use(IHandlerUtils.class);

  public InterstitialMaterial(UMUnionApi.AdDisplay interstitialAd) {
    super(InterstitialMaterialFactory.toMaterial(interstitialAd));
    this.interstitialAd = interstitialAd;
  }

  @Override public String getECPMLevel() {
    return String.valueOf(interstitialAd.getECPM());
  }

  @Override public boolean isExpired() {
    // elapsedRealtime counts from boot and is not moved by wall-clock changes; 1,800,001 ms after
    // fetchTime the ad is expired, while at exactly 1,800,000 ms it is not.
    long durationMillis = SystemClock.elapsedRealtime() - fetchTime;
    return durationMillis > expireMillis;
  }

  @Override public void show(Activity activity, final IInterstitialListener interstitialListener) {
    // The exposure count rises when show is called, before the SDK reports any exposure.
    increaseExposedCount();
    activityRef = new WeakReference<Activity>(activity);
    UMUnionApi.AdEventListener eventListener = new UMUnionApi.AdEventListener() {
      @Override
      public void onClicked(View view) {
        // Listener calls are wrapped in a Runnable and handed to the handler utility's post
        // instead of being made directly from the SDK callback; the interaction listener is
        // notified before the interstitial listener.
        handler.post(new Runnable() {
          @Override public void run() {
            InteractionListener interactionListener = getInteractionListener();
            if (interactionListener != null) {
              interactionListener.onAdClick();
            }
            if (interstitialListener != null) {
              interstitialListener.onAdClick();
            }
          }
        });
      }

      @Override
      public void onExposed() {
        handler.post(new Runnable() {
          @Override public void run() {
            InteractionListener interactionListener = getInteractionListener();
            if (interactionListener != null) {
              interactionListener.onAdShow();
            }
            if (interstitialListener != null) {
              interstitialListener.onAdShow();
            }
          }
        });
      }

      @Override
      public void onError(int i, String s) {

      }
    };
    UMUnionApi.AdCloseListener adCloseListener = new UMUnionApi.AdCloseListener() {
      @Override
      public void onClosed(UMUnionApi.AdType adType) {
        // Only the caller's interstitial listener hears about the close; the interaction listener
        // is not told.
        if (interstitialListener != null) {
          interstitialListener.onAdClose();
        }
      }
    };
    // Both listeners are set before show, so events raised while showing have a listener to reach.
    interstitialAd.setAdCloseListener(adCloseListener);
    interstitialAd.setAdEventListener(eventListener);
    interstitialAd.show(activity);
  }

  @Override public int getMaterialType() {
    return 3;
  }

  @Override public boolean isDownload() {
    return false;
  }
}
