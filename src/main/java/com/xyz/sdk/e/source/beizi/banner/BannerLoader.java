/*
 * Loads one BeiZi banner for a request and passes it to the callback as a single-item list. The
 * work is posted to the main handler, where it checks the top activity, resolves the slot size,
 * converts that size to dp and hands a hidden FrameLayout to BannerAd.loadAd. A shared BannerState
 * lets the SDK listener reach the material that onAdLoaded creates.
 */
package com.xyz.sdk.e.source.beizi.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.beizi.fusion.BannerAd;
import com.beizi.fusion.BannerAdListener;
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

public class BannerLoader implements MaterialSource<BannerMaterial> {

	/**
	 * Mutable holder captured by the anonymous listener; material stays null until onAdLoaded, so
	 * click, close and show events that arrive earlier are dropped.
	 */
	private static class BannerState {
		private BannerAd bannerAd;
		private BannerMaterial material;
	}

	@Override
	public void load(final Context context, final RequestContext requestContext, final LoadCallback<BannerMaterial> callback) {
		// Posting at the front of the queue runs this ahead of other pending main-thread messages,
		// so the views and the BannerAd are created on the main thread.
		CM.use(IHandlerUtils.class).mainHandler().postAtFrontOfQueue(new Runnable() {

			@Override
			public void run() {
				final Activity activity = CM.use(IActivityLifecycleObservable.class).topActivity();
				if (activity == null || !CM.use(IUtils.class).isActivityAlive(activity)) {
					if (callback != null) {
						LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
						callback.onError(error);
					}
					return;
				}
				IDensityUtils densityUtils = CM.use(IDensityUtils.class);
				int width = requestContext.slotWidth;
				int height;
				// Falls back to the screen size when either slot dimension is unset; if slotWidth
				// is not positive, short-circuit evaluation skips reading slotHeight. The fallback
				// replaces both values, so a valid width paired with a height of 0 is also
				// discarded.
				if (width <= 0 || (height = requestContext.slotHeight) <= 0) {
					DisplayMetrics dm = new DisplayMetrics();
					WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(dm);
					width = dm.widthPixels - densityUtils.dp2px(context, 24.0F);
					// Example: on a 1080 px screen at density 3, 24 dp is 72 px, so width is 1008
					// and height is (int)(1008 * 0.15625) = 157.
					height = (int) (width * 0.15625f);
				}
				// loadAd receives dp values; for example, 1008 px at density 3 becomes 336.
				width = (int) densityUtils.px2dp(context, width);
				height = (int) densityUtils.px2dp(context, height);

				FrameLayout container = (FrameLayout) activity.findViewById(android.R.id.content);

				final BannerState state = new BannerState();
				final ViewGroup bannerContainer = new FrameLayout(context);
				// Stays hidden until BannerMaterial.detachView makes it visible when the banner is
				// shown.
				bannerContainer.setVisibility(View.INVISIBLE);
				state.bannerAd = new BannerAd(activity, requestContext.slotId, new BannerAdListener() {

							@Override
							public void onAdClick() {
								if (state.material != null) {
									state.material.reportClick();
								}
							}

							@Override
							public void onAdClosed() {
								if (state.material != null) {
									state.material.reportClose();
								}
							}

							@Override
							public void onAdFailed(int errorCode) {
								if (callback != null) {
									LoadMaterialError error = new LoadMaterialError(errorCode, "unknow");
									callback.onError(error);
								}
							}

							@Override
							public void onAdLoaded() {
								state.material = createMaterial(state.bannerAd, bannerContainer);
								List<BannerMaterial> materials = new ArrayList<>(1);
								materials.add(state.material);
								callback.onLoaded(materials);
							}

							@Override
							public void onAdShown() {
								if (state.material != null) {
									state.material.reportShow();
								}
							}
						}, 5000L);

				state.bannerAd.loadAd(width, height, bannerContainer);
			}
		});

	}

	private BannerMaterial createMaterial(BannerAd bannerAd, ViewGroup bannerContainer) {
		return new BannerMaterial(bannerAd, bannerContainer);
	}

}
