/*
 * Wraps a loaded BeiZi banner and its container so it can be shown in an activity or inside a
 * caller's ViewGroup. It relays SDK click, show and close events to the listener that show
 * installs. Weak references remember where it was placed so that dismiss can remove it, after
 * which the banner is destroyed once and nulled.
 */
package com.xyz.sdk.e.source.beizi.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.BannerAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.ShowableMaterial;
import com.xyz.sdk.e.utils.IUtils;

import java.lang.ref.WeakReference;

public class BannerMaterial extends ShowableMaterial {

	private ViewGroup container;
	/**
	 * Set by show(Activity...); dismiss checks it first and uses containerRef only when this is
	 * null.
	 */
	private WeakReference<Activity> activityRef;
	private BannerAd bannerAd;
	private WeakReference<ViewGroup> containerRef;

	public BannerMaterial(BannerAd bannerAd, ViewGroup container) {
		super(BannerDetailExtractor.extract(bannerAd));
		this.container = container;
		this.bannerAd = bannerAd;
	}

	public void reportClick() {
		InteractionListener interaction = getInteractionListener();
		if (interaction != null) {
			interaction.onAdClick();
		}
	}

	/**
	 * The SDK's close: dismiss takes the banner away and reports the close.
	 */
	public void reportClose() {
		dismiss();
	}

	public void reportShow() {
		InteractionListener interaction = getInteractionListener();
		if (interaction != null) {
			interaction.onAdShow();
		}
	}

	@Override
	public void dismiss() {
		if (activityRef != null) {
			removeFromActivity(activityRef.get());
		} else if (containerRef != null) {
			removeFromContainer(containerRef.get());
		}
		InteractionListener listener = getInteractionListener();
		if (listener != null) {
			listener.onAdClose();
		}
		// The container is cleared on every dismiss, so a repeated dismiss still calls onAdClose,
		// but the banner is destroyed only the first time because the field is nulled.
		container.removeAllViews();

		BannerAd banner = this.bannerAd;
		if (banner != null) {
			banner.destroy();
			this.bannerAd = null;
		}
	}

	@Override
	public void show(Activity activity, int style, int disposition, int backgroundColor, boolean showCloseButton, IMaterialInteractionListener listener) {
		setInteractionListener(new InteractionListenerAdapter(this, listener));
		increaseExposedCount();
		// The activity is recorded before the alive check, so dismiss still attempts a removal
		// even when nothing was shown.
		activityRef = new WeakReference<>(activity);
		if (activity != null && CM.use(IUtils.class).isActivityAlive(activity)) {
			detachView(container);
			showInActivity(activity, container, style, disposition, backgroundColor, showCloseButton);
		}
	}

	/**
	 * Android allows a view only one parent, so the view is first removed from any earlier parent;
	 * it is then made visible, undoing the INVISIBLE state set by BannerLoader.
	 */
	private void detachView(View view) {
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void show(ViewGroup container, IMaterialInteractionListener listener) {
		setInteractionListener(new InteractionListenerAdapter(this, listener));
		increaseExposedCount();
		containerRef = new WeakReference<>(container);
		if (container != null) {
			ViewGroup bannerContainer = this.container;
			if (bannerContainer != null) {
				detachView(bannerContainer);
				showInContainer(container, bannerContainer);
			}
		}
	}
}
