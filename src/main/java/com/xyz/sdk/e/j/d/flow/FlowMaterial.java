/*
 * Wraps a single feed data item as an embedded material. bindView renders the item and moves its
 * view into the caller's container at full width and wrapped height. It also installs the listener
 * adapter and counts an exposure. The notify methods pass SDK events to that listener and do
 * nothing before a bind. Platform, source and type are fixed values, while media view and label
 * binding are no-ops.
 */
package com.xyz.sdk.e.j.d.flow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fn.sdk.api.flow.FnFLowAd;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;

import java.util.List;

/**
 * 将 FnFlowData 信息流数据包装成信息流物料
 */
public class FlowMaterial extends EmbeddedMaterial {

	private FnFlowData flowData;
	private FnFLowAd flowAd;

	public FlowMaterial(FnFLowAd flowAd, FnFlowData flowData) {
		super(FlowUtils.createSource(flowAd));

		this.flowData = flowData;
		this.flowAd = flowAd;

	}

	/**
	 * 通知 物料被点击
	 */
	public void notifyClick() {
		InteractionListener listener = getInteractionListener();
		if (null != listener) {
			listener.onAdClick();
		}
	}

	public void notifyClose() {
		InteractionListener listener = getInteractionListener();
		if (null != listener) {
			listener.onAdClose();
		}
	}
	@Override
	public View bindView(View container, List<View> interactionViews, List<View> downloadOrDetailViews, List<View> creativeViews, View gdtLogoView, IMaterialInteractionListener listener) {
		// Rendering first builds the view that getViews returns.
		flowData.render();
		View origin = flowData.getViews();
		// The container must be a ViewGroup; otherwise a ClassCastException is thrown.
		ViewGroup group = (ViewGroup) container;

		// addView throws IllegalStateException for a child that already has a parent, so binding
		// the same item twice first detaches it from the earlier container.
		ViewGroup parent = (ViewGroup) origin.getParent();
		if (parent != null) {
			parent.removeView(origin);
		}

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		group.addView(origin, lp);

		// Replaces any earlier listener, so events go to the most recent bind's listener.
		InteractionListener interactionListener = new EmbeddedMaterial.InteractionListenerAdapter(this, listener);
		setInteractionListener(interactionListener);
		increaseExposedCount();
		return container;
	}

	/**
	 * 通知 物料展示
	 */
	public void notifyShow() {
		InteractionListener listener = getInteractionListener();
		if (null != listener) {
			listener.onAdShow();
		}
	}

	@Override
	public void bindMediaView(FJMediaView v, MediaOptions options, MediaEventListener listener) {

	}

	@Override
	public int getMaterialType() {
		return 7;
	}

	@Override
	public String getPlatform() {
		return "funengsdk";
	}

	@Override
	public String getSource() {
		return "funeng";
	}

	@Override
	public boolean isDownload() {
		return false;
	}

	@Override
	public void loadLabel(ImageView label, int width) {

	}

	@Override
	public List<Image> getImageList() {
		// Returns null, not an empty list; callers must check for null.
		return null;
	}
}
