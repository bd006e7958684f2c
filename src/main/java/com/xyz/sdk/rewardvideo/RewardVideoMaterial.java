/*
 * Wraps a loaded FnRewardAd as a reward video material: show calls showOnly, and the loader
 * forwards SDK events through onShown, notifyClick, notifyVideoComplete and notifyComplete.
 * onShown copies the base class's rewardVideoListener into a local field. The completion methods
 * use that field, and notifyComplete clears it, so completion events before onShown or after a
 * close are dropped. onShown also registers a lifecycle callback that unregisters itself on the
 * first activity destruction.
 */
package com.xyz.sdk.rewardvideo;

import android.app.Activity;

import com.fn.sdk.api.reward.FnRewardAd;
import com.xyz.sdk.e.common.ActivityLifecycleCallback;
import com.xyz.sdk.e.common.ActivityLifecycleCallbackAdapter;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.IRewardVideoListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.BaseRewardVideoMaterial;
import com.xyz.sdk.e.mediation.source.RewardVideoResult;

public class RewardVideoMaterial extends BaseRewardVideoMaterial {
	private FnRewardAd rewardAd;

	public RewardVideoMaterial(FnRewardAd ad) {
		super(RewardHelper.createSource(ad));
		this.rewardAd = ad;
	}

	private IActivityLifecycleObservable lifecycleObservable = CM.use(IActivityLifecycleObservable.class);

	public void setVideoCompleted(boolean videoCompleted) {
		isVideoCompleted = videoCompleted;
	}

	private IRewardVideoListener listener;

	private final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallbackAdapter() {
		@Override
		public void onActivityDestroyed(Activity activity) {
			activity.getClass().getSimpleName();
			lifecycleObservable.removeActivityLifecycleCallback(this);
		}
	};

	public void onShown() {
		// This is registered on each onShown call, and the callback removes itself when any
		// activity is destroyed, not only the host.
		lifecycleObservable.addActivityLifecycleCallback(lifecycleCallback);
		increaseExposedCount();
		// take over the listener held by the base material
		listener = rewardVideoListener;
		InteractionListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdShow();
		}
	}


	public void notifyVideoComplete() {
		if (listener != null) {
			listener.onVideoComplete();
		}
	}

	@Override
	protected void show(Activity activity) {
		rewardAd.showOnly();
	}

	public void notifyClick() {
		InteractionListener interactionListener = getInteractionListener();
		if (interactionListener != null) {
			interactionListener.onAdClick();
		}
	}

	public void notifyComplete(boolean rewarded) {
		if (listener != null) {
			// A rewarded close maps to result code 1, and any other close maps to 2.
			RewardVideoResult result = new RewardVideoResult(rewarded ? 1 : 2);
			listener.onComplete(result);
		}
		// The listener is cleared after reporting, so a second close event cannot report
		// completion again.
		listener = null;

	}

	@Override
	public void registerDownloadListener(DownloadListener listener) {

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
