/*
 * Mediation adapter that loads splash ads through FnSplashAd into the caller's container, guarded
 * per slot id by AdKeyLock. loadSplash refuses a locked id, locks it, and unlocks it on error or
 * on load. On load it builds an FnSplashMaterial, reports it and binds it to the container. cancel
 * sets a flag that the click, close and load callbacks check.
 */
package com.xyz.sdk.splash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.xyz.sdk.e.adapter.funeng.AdKeyLock;
import com.xyz.sdk.e.mediation.api.SplashListener;
import com.xyz.sdk.e.mediation.api.MediationAdapter;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.utils.ViewBindUtils;

public class SplashAdLoader implements MediationAdapter {

	private FnSplashAd splashAd;
	private boolean suppressed;
	private SplashMaterial material;

	@Override
	public void loadSplash(Activity activity, RequestContext requestContext, final ViewGroup container, final SplashListener listener) {
		final String adId = requestContext.slotId;
		// A locked id is reported as an error with code -1, and the lock is left as it is.
		if (AdKeyLock.isLocked(adId)) {
			if (listener != null) {
				listener.onError(-1, "no ad fill");
			}
			return;
		}
		AdKeyLock.lock(adId);
		splashAd = new FnSplashAd();
		splashAd.loadAd(activity, container, adId, new FnSplashAdListener() {
			@SuppressLint("DefaultLocale")
			@Override
			public void onError(int code, String msg, String requestId) {
				// Errors are forwarded even after cancel, because onError does not check the
				// suppressed flag.
				AdKeyLock.unlock(adId);
				if (listener != null) {
					listener.onError(code, msg);
				}
			}

			@Override
			public void onClick() {
				// While suppressed (after cancel), clicks, closes and load results are not
				// forwarded.
				if (suppressed) {
					return;
				}
				if (listener != null) {
					listener.onAdClicked();
				}
			}

			@Override
			public void onClose() {
				if (suppressed) {
					return;
				}
				if (listener != null) {
					listener.onAdDismiss();
				}
			}

			@Override
			public void onLoaded() {
				// Unlocking comes before the suppressed check, so a cancelled load still frees its
				// slot id.
				AdKeyLock.unlock(adId);
				if (suppressed) {
					return;
				}
				if (listener != null) {
					FnSplashMaterial splashMaterial = new FnSplashMaterial(splashAd, SplashHelper.createSource(splashAd));
					material = splashMaterial;
					listener.onLoaded(container, splashMaterial);
					ViewBindUtils.bind(container, splashMaterial);
				}
			}

			@Override
			public void onExposure() {

			}
		});
	}



	/**
	 * Drops the load in flight: its later events are no longer forwarded.
	 */
	@Override
	@MainThread
	public void cancel() {
		suppressed = true;
	}
}
