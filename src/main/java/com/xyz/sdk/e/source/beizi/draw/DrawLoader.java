/*
 * Requests one BeiZi draw ad for the slot and reports it through the callback as a single
 * DrawMaterial that wraps the view the SDK returns. A DrawState shared with the listener lets
 * click and show events reach the material once onAdLoaded has created it; events that arrive
 * before then are ignored.
 */
package com.xyz.sdk.e.source.beizi.draw;

import android.content.Context;
import android.view.View;

import com.beizi.fusion.DrawAd;
import com.beizi.fusion.DrawAdListener;
import com.xyz.sdk.e.mediation.api.LoadCallback;
import com.xyz.sdk.e.mediation.api.MaterialSource;
import com.xyz.sdk.e.mediation.source.IDrawVideoMaterial;
import com.xyz.sdk.e.mediation.source.LoadMaterialError;
import com.xyz.sdk.e.mediation.source.RequestContext;

import java.util.ArrayList;
import java.util.List;

public class DrawLoader implements MaterialSource<IDrawVideoMaterial> {

	private static class DrawState {
		private DrawAd drawAd;
		private DrawMaterial material;
	}

	@Override
	public void load(Context context, final RequestContext requestContext,
			final LoadCallback<IDrawVideoMaterial> callback) {

		// onAdFailed and onAdLoaded call callback without a null check, so callers must pass one.
		final DrawState state = new DrawState();
		state.drawAd = new DrawAd(context, requestContext.slotId, new DrawAdListener() {

					@Override
					public void onAdFailed(int errorCode) {
						callback.onError(new LoadMaterialError(errorCode, "unknow"));
					}

					@Override
					public void onAdClick() {
						if (state.material != null) {
							state.material.reportClick();
						}
					}

					@Override
					public void onAdLoaded(View view) {
						List<IDrawVideoMaterial> ret = new ArrayList<>();
						DrawMaterial material = new DrawMaterial(state.drawAd, view);
						ret.add(material);
						state.material = material;
						callback.onLoaded(ret);
					}

					@Override
					public void onAdShown() {
						if (state.material != null) {
							state.material.reportShow();
						}
					}
				}, 10000L);
		// Runs on the calling thread; unlike BannerLoader, nothing is posted to the main handler.
		state.drawAd.loadAd();
	}
}
