/*
 * Loads one feed material for a slot. It follows the same steps as the banner loader: post to the
 * main handler, check the top activity and the slot key, then lock the key. A non-empty result
 * list becomes a single FlowMaterial, stored in a shared holder so later click, exposure and close
 * events reach it. A null or empty list takes the same error path as an SDK error, and both errors
 * and closes unlock the key.
 */
package com.xyz.sdk.e.j.d.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.fn.sdk.api.flow.FnFLowAd;
import com.fn.sdk.api.flow.FnFlowAdListener;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.xyz.sdk.e.adapter.funeng.AdKeyLock;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.utils.IDensityUtils;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLoader implements MaterialSource<FlowMaterial> {
	private IDensityUtils densityUtils = CM.use(IDensityUtils.class);


	@Override
	public void load(final Context context, final RequestContext requestContext, final LoadCallback<FlowMaterial> callback) {
		IHandlerUtils handlerUtils = CM.use(IHandlerUtils.class);
		Handler handler = handlerUtils.mainHandler();


		// Runs ahead of queued main-thread messages, since the SDK load takes the activity.
		handler.postAtFrontOfQueue(new Runnable() {

			@Override
			public void run() {
				final String adKey = requestContext.slotId;

				IActivityLifecycleObservable observable = CM.use(IActivityLifecycleObservable.class);
				final Activity activity = observable.topActivity();
				IUtils utils = CM.use(IUtils.class);
				// A locked key also fails with code -1, so only one feed ad per slot can be
				// outstanding.
				if (null == activity || !utils.isActivityAlive(activity) || AdKeyLock.isLocked(adKey)) {
					if (null != callback) {
						LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
						callback.onError(error);
					}
				} else {
					// Released in onError or onClose below.
					AdKeyLock.lock(adKey);
					final FlowHolder holder = new FlowHolder();
					holder.flowAd = new FnFLowAd();
					holder.flowAd.loadAd(activity, adKey, new FnFlowAdListener() {
						@Override
						public void onLoaded(List<FnFlowData> list) {

							if (list != null && !list.isEmpty()) {
								List<FlowMaterial> materials = toMaterialList(requestContext, holder, list);
								callback.onLoaded(materials);
							} else {
								// Routing through onError reports code -1 and also releases the
								// key lock.
								onError(-1, "list is null", "list is null");
							}
						}

						@Override
						public void onError(int code, String message, String requestId) {
							LoadMaterialError error = new LoadMaterialError(code, message);
							callback.onError(error);
							// Unlocked after the callback returns.
							AdKeyLock.unlock(adKey);
						}

						@Override
						public void onClick() {
							if (null != holder.material) {
								holder.material.notifyClick();
							}
						}

						@Override
						public void onExposure() {
							if (null != holder.material) {
								holder.material.notifyShow();
							}
						}

						@Override
						public void onClose(FnFlowData flowData) {
							// Unlocks before notifying, so a reload started from the close
							// callback is not refused.
							AdKeyLock.unlock(adKey);
							if (null != holder.material) {
								holder.material.notifyClose();
							}
						}

					});
				}
			}
		});
	}

	/**
	 * Only the first item is used: a list of three yields one material built from item 0, and the
	 * other two are dropped. The holder is set before the material reaches callback.onLoaded, so
	 * later events find it.
	 */
	private List<FlowMaterial> toMaterialList(RequestContext requestContext, FlowHolder holder, List<FnFlowData> list) {
		List<FlowMaterial> materialList = new ArrayList<>(1);
		FlowMaterial material = new FlowMaterial(holder.flowAd, list.get(0));
		holder.material = material;
		materialList.add(material);
		return materialList;
	}

	static class FlowHolder {
		FlowMaterial material;
		FnFLowAd flowAd;
	}
}
