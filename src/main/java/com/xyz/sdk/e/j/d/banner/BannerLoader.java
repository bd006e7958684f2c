/*
 * Loads one banner material for a slot. The work is posted to the main handler, where the top
 * activity is checked and the slot's key is locked. The ad then loads into a fresh FrameLayout
 * that is attached to the activity's content view. On receive, the layout is detached and wrapped
 * with the ad and key in a BannerMaterial for the callback. Later exposure, click and close events
 * reach that material through a shared holder. On error, the key is unlocked, the layout is
 * detached and the error is reported.
 */
package com.xyz.sdk.e.j.d.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fn.sdk.api.banner.FnBannerAd;
import com.fn.sdk.api.banner.FnBannerAdListener;
import com.xyz.sdk.e.adapter.funeng.AdKeyLock;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerLoader implements MaterialSource<BannerMaterial> {
	@Override
	public void load(final Context context, final RequestContext requestContext, final LoadCallback<BannerMaterial> callback) {
		IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
		Handler handler = handlerUtils.mainHandler();

		// Front of the queue, so this runs before messages already waiting on the main thread,
		// where the view and activity work must happen.
		handler.postAtFrontOfQueue(new Runnable() {

			@Override
			public void run() {

				final String adKey = requestContext.slotId;

				IActivityLifecycleObservable observable = CM.use(IActivityLifecycleObservable.class);
				final Activity activity = observable.topActivity();
				IUtils utils = CM.use(IUtils.class);
				// A locked key also yields code -1 with the same message, so a second load for a
				// slot fails while a banner for it is loading or not yet dismissed.
				if (null == activity || !utils.isActivityAlive(activity)||AdKeyLock.isLocked(adKey)){
					if (null != callback){
						LoadMaterialError error=new LoadMaterialError(-1, "activity not alive");
						callback.onError(error);
					}
				}else {
					// Held until onError below or until BannerMaterial.dismiss unlocks it.
					AdKeyLock.lock(adKey);
					// The cast requires the content root to be a FrameLayout; otherwise a
					// ClassCastException is thrown.
					final FrameLayout view= (FrameLayout) activity.findViewById(android.R.id.content);

					// Filled in from inside the listener; material stays null until onReceive, so
					// exposure, click or close events before that are dropped.
					final BannerHolder holder = new BannerHolder();

					final FrameLayout layout=new FrameLayout(activity);
					view.addView(layout);
					layout.setVisibility(View.VISIBLE);

					holder.ad = new FnBannerAd();
					holder.ad.loadAd(activity, layout, requestContext.slotId, new FnBannerAdListener() {
						@Override
						public void onReceive() {
							Log.e("AdTest", "onReceive: " );
							// Detached so that BannerMaterial.show can later give the layout a new
							// parent, since a view may have only one parent.
							ViewGroup pa = ((ViewGroup) layout.getParent());
							if(pa != null){
								pa.removeView(layout);
							}
							holder.material = newMaterial(holder.ad, layout,adKey);
							List<BannerMaterial> materials = new ArrayList<>(1);
							materials.add(holder.material);
							callback.onLoaded(materials);
						}

						@Override
						public void onExposure() {
							Log.e("AdTest", "onExposure: " );
							if (holder.material != null){
								holder.material.notifyShow();
							}

						}

						@Override
						public void onClicked() {
							if (holder.material != null) {
								holder.material.notifyClick();
							}

						}


						@Override
						public void onClosed() {
							Log.e("AdTest", "onClosed: " );
							// close goes to dismiss, which also unlocks the key.
							if (holder.material != null) {
								holder.material.close();
							}
						}

						@Override
						public void onError(int code, String msg, String request_id) {
							// Unlocked first, so a later load for the same slot is not refused by
							// the lock check.
							AdKeyLock.unlock(adKey);
							Log.e("AdTest", "onError: "+code+"   "+msg+"   "+request_id );
							// The empty layout comes off the activity content, as on receive.
							ViewGroup pa = ((ViewGroup) layout.getParent());
							if(pa != null){
								pa.removeView(layout);
							}
							if (null != callback){
								LoadMaterialError error=new LoadMaterialError(code, msg);
								callback.onError(error);
							}
						}
					});

				}
			}
		});

	}

	private BannerMaterial newMaterial(FnBannerAd ad, ViewGroup container,String key) {
		return new BannerMaterial(ad, container,key);
	}


	/**
	 * Mutable slots shared by the listener methods, which can only capture final locals.
	 */
	private static class BannerHolder {
		private BannerMaterial material;
		private FnBannerAd ad;
	}
}
