/*
 * Loads reward video ads through FnRewardAd for the mediation layer, with AdKeyLock keyed by slot
 * id. load posts loadAd to the front of the main thread's queue. loadAd checks the top activity
 * and the lock, locks the id, and starts a load-only request. A per-request LoadState shares the
 * SDK ad, the built RewardVideoMaterial and the callback among the listener's methods. The lock is
 * released on error or on close but not on load, so the slot stays locked while a loaded ad waits
 * to be shown.
 */
package com.xyz.sdk.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.xyz.sdk.e.adapter.funeng.AdKeyLock;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rejects a load for a placement id that AdKeyLock already marks as loading.
 */
public class RewardVideoLoader implements MaterialSource<RewardVideoMaterial> {
	private void loadAd(Context context, final RequestContext requestContext, final LoadCallback<RewardVideoMaterial> callback) {


		final String adId = requestContext.slotId;

		final Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
		if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity) || AdKeyLock.isLocked(adId)) {
			if (callback != null) {
				callback.onError(new LoadMaterialError(-1, "activity not alive"));
			}
			return;
		}
		// The id is locked only after every check passes, so an early return leaves the lock
		// untouched.
		AdKeyLock.lock(adId);
		final LoadState state = new LoadState();
		state.callback = callback;
		state.ad = new FnRewardAd();
		state.ad.loadOnly(activity, adId, new FnRewardAdListener() {
			// Set by onReward and read by onClose, so the completion result tells whether a reward
			// arrived before the ad closed.
			private boolean rewarded;

			@Override
			public void onCached() {
				Log.e("AdTest", "onCached: " + state.material);
			}

			@Override
			public void onClose() {
				Log.e("AdTest", "onClose: " + state.material);
				if (state.material != null) {
					state.material.notifyComplete(rewarded);
				}

				// Close releases the slot for the next load even when no material was built.
				AdKeyLock.unlock(adId);
			}

			@Override
			public void onClick() {
				Log.e("AdTest", "onClick: " + state.material);
				if (state.material != null) {
					state.material.notifyClick();
				}

			}

			@Override
			public void onComplete() {
				Log.e("AdTest", "onComplete: " + state.material);

			}

			@Override
			public void onShow() {
				Log.e("AdTest", "onShow: " + state.material);
			}

			@Override
			public void onReward(String s) {
				Log.e("AdTest", "onReward: " + state.material);
				rewarded = true;
				if (state.material != null) {
					state.material.notifyVideoComplete();
				}
			}


			@Override
			public void onLoaded() {
				state.material=new RewardVideoMaterial(state.ad);
				if (state.callback != null) {
					List<RewardVideoMaterial> materials = new ArrayList<RewardVideoMaterial>();
					materials.add(state.material);
					state.callback.onLoaded(materials);
				}
				// Clearing the callback means onLoaded and onError each report only while no
				// earlier result has been delivered for this request.
				state.callback = null;
				Log.e("AdTest", "onLoaded: " + state.material);
			}

			@Override
			public void onError(int i, String s, String s1) {
				if (state.callback != null) {
					state.callback.onError(new LoadMaterialError(i, s));
				}
				state.callback = null;
				// An error also unlocks the slot, so a failed load does not block later requests
				// for the same id.
				AdKeyLock.unlock(adId);
				Log.e("AdTest", "onError: " + state.material);

			}

			@Override
			public void onExpose() {
				Log.e("AdTest", "onExpose: " + state.material);
				if (state.material != null) {
					state.material.onShown();
				}
			}
		});

	}

	@Override
	public void load(final Context context, final RequestContext requestContext, final LoadCallback<RewardVideoMaterial> callback) {
		CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				loadAd(context, requestContext, callback);
			}
		});
	}


	// manage the ad
	private static class LoadState {
		FnRewardAd ad;
		RewardVideoMaterial material;
		LoadCallback<RewardVideoMaterial> callback;
	}
}
