/*
 * Loads interstitial ads through FnInterstitialAd for the mediation layer. load posts work to the
 * front of the main handler's queue, checks that a live top activity exists, and then starts the
 * SDK load. A per-request LoadHolder shares the SDK ad and the InterstitialMaterial between the
 * listener's callbacks. Click, close and exposure events therefore reach the material only after
 * onCached has built it, and are dropped before that.
 */
package com.xyz.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.fn.sdk.api.interstitial.FnInterstitialAd;
import com.fn.sdk.api.interstitial.FnInterstitialAdListener;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.source.IInterstitialMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class InterstitialLoader implements MaterialSource<IInterstitialMaterial> {

	@Override
	public void load(final Context context, final RequestContext requestContext, final LoadCallback<IInterstitialMaterial> callback) {
		// postAtFrontOfQueue runs the load on the main thread ahead of other pending messages, and
		// the top activity is read when the runnable runs, not when load is called.
		CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				final Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
				if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
					// Fails with code -1 when there is no top activity or it is no longer alive; a
					// null callback just skips the report.
					if (callback != null) callback.onError(new LoadMaterialError(-1, "activity not alive"));
					return;
				}
				// A fresh holder for each request keeps concurrent loads from sharing ad or
				// material state.
				final LoadHolder holder = new LoadHolder();
				holder.ad = new FnInterstitialAd();
				String sid = requestContext.slotId;
				holder.ad.loadAd(
						activity,
						sid,
						new FnInterstitialAdListener() {
							@Override
							public void onClick() {

								if (holder.material!=null)holder.material.notifyAdClick();
							}

							@Override
							public void onClose() {
								if (holder.material!=null)holder.material.notifyAdClose();

							}

							@Override
							public void onError(int i, String s, String s1) {

								callback.onError(new LoadMaterialError(i,s));
							}

							@Override
							public void onOpen() {

							}

							@Override
							public void onExposure() {

								if (holder.material!=null)holder.material.notifyAdShow();

							}

							@Override
							public void onCached() {

								// The material is reported once the SDK has the ad, so a failed
								// load reports only its error.
								List<IInterstitialMaterial> list = new ArrayList<>(1);
								InterstitialMaterial interstitialMaterial = createMaterial(activity,holder.ad);
								holder.material = interstitialMaterial;
								list.add(interstitialMaterial);
								callback.onLoaded(list);
							}
						}
				);


			}
		});
	}





	private InterstitialMaterial createMaterial(Activity activity,FnInterstitialAd ad) {
		return new InterstitialMaterial(activity,ad);
	}



	private static class LoadHolder {
		private FnInterstitialAd ad;
		private InterstitialMaterial material;
	}
}
