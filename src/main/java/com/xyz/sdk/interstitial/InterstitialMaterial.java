/*
 * Wraps a loaded FnInterstitialAd as an interstitial material and relays the SDK's click, close
 * and show events. Each notify method calls the base class's interaction listener first and then
 * the listener stored by show, skipping whichever is null. show itself only records that listener,
 * so events that arrive before show reach just the interaction listener.
 */
package com.xyz.sdk.interstitial;

import android.app.Activity;

import com.fn.sdk.api.interstitial.FnInterstitialAd;
import com.xyz.sdk.e.mediation.api.IInterstitialListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseInterstitialMaterial;

public class InterstitialMaterial extends BaseInterstitialMaterial {

	private   FnInterstitialAd  fnAd;
	private final Activity hostActivity;
	private IInterstitialListener listener;

	public InterstitialMaterial(Activity activity,FnInterstitialAd fnAd) {
		// The source material is built by InterstitialHelper.createSource inside the super call,
		// before the activity and ad fields are set.
		super(InterstitialHelper.createSource(fnAd));
		hostActivity = activity;
		this.fnAd = fnAd;
	}


	public void notifyAdClick() {
		InteractionListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdClick();
		}
		if (listener != null) {
			listener.onAdClick();
		}
	}

	public void notifyAdClose() {
		InteractionListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdClose();
		}
		if (listener != null) {
			listener.onAdClose();
		}
	}

	public void notifyAdShow() {
		InteractionListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdShow();
		}
		if (listener != null) {
			listener.onAdShow();
		}
		// Only the show event raises the exposure count, once per call.
		increaseExposedCount();
	}

	@Override
	public Activity getHostActivity() {
		return hostActivity;
	}

	@Override
	public void show(Activity activity, IInterstitialListener listener) {
		// nothing to display here; only the listener is kept
		this.listener = listener;
	}

	@Override
	public int getMaterialType() {
		return 3;
	}

	@Override
	public boolean isDownload() {
		return false;
	}

	@Override
	public boolean shouldRecycleWithActivityLifecycle() {
		return false;
	}
}
