/*
 * Adapts a loaded BeiZi draw ad to the embedded-material interface: the SDK's view goes into the
 * caller's media view, and bindView installs the listener that reportClick and reportShow forward
 * to. No image list, label or download support is provided.
 */
package com.xyz.sdk.e.source.beizi.draw;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beizi.fusion.DrawAd;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;
import com.xyz.sdk.e.mediation.source.BaseMaterial.InteractionListenerAdapter;

import java.util.List;

public class DrawMaterial extends EmbeddedMaterial {

	private View view;

	public DrawMaterial(DrawAd drawAd, View view) {
		super(DrawDetailExtractor.extract(drawAd));
		this.view = view;
	}

	@Override
	public void loadLabel(ImageView imageView, int labelResId) {
		// ignore
	}

	public void reportClick() {
		InteractionListener interaction = getInteractionListener();
		if (interaction != null) {
			interaction.onAdClick();
		}
	}

	public void reportShow() {
		InteractionListener interaction = getInteractionListener();
		if (interaction != null) {
			interaction.onAdShow();
		}
	}

	@Override
	public void bindMediaView(FJMediaView mediaView, MediaOptions option, MediaEventListener listener) {
		// Existing children are removed first, then the SDK view fills the width with wrapped
		// height; option and listener are not used.
		mediaView.removeAllViews();
		mediaView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public View bindView(View container, List<View> clickableViews, List<View> activeViews, List<View> creativeViews,
			View mediaView, IMaterialInteractionListener listener) {
		// Only this method sets the listener, so reportClick and reportShow do nothing until
		// bindView has run; the view lists are ignored and container is returned unchanged.
		setInteractionListener(new InteractionListenerAdapter(this, listener));
		increaseExposedCount();
		return container;
	}

	@Override
	public int getMaterialType() {
		return 15;
	}

	@Override
	public List<Image> getImageList() {
		// Returns null rather than an empty list.
		return null;
	}

	@Override
	public String getSource() {
		return "beizi";
	}

	@Override
	public String getPlatform() {
		return "beizisdk";
	}

	@Override
	public boolean isDownload() {
		return false;
	}
}
