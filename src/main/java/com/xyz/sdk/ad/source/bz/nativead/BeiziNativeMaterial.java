/*
 * Presents a Beizi native ad, whose content is a ready-made SDK view, as an embedded material.
 * bindView moves that view into the caller's root container, installs an interaction listener
 * built from the caller's listener, and counts an exposure. The loader's notifyShow, notifyClose
 * and notifyClick then forward SDK events to whatever interaction listener is installed. The
 * material supplies no image list, label or media view of its own.
 */
package com.xyz.sdk.ad.source.bz.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beizi.fusion.NativeAd;
import com.xyz.sdk.ad.source.bz.MaterialMeta;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;

import java.util.List;

public class BeiziNativeMaterial extends EmbeddedMaterial {

    private NativeAd nativeAd;
    private View adView;

    public BeiziNativeMaterial(NativeAd nativeAd, View adView) {
        super(MaterialMeta.from(nativeAd));
        this.nativeAd = nativeAd;
        this.adView = adView;
    }

    @Override
    public String getSource() {
        return "beizi";
    }

    @Override
    public boolean isDownload() {
        return false;
    }

    @Override
    public List<Image> getImageList() {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public View bindView(View rootView, List<View> actionViewList, List<View> creativeViewList, List<View> feedbackViewList, View closeButton, final IMaterialInteractionListener listener) {

        // rootView must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup container = (ViewGroup) rootView;
        // An Android view can have only one parent, so the ad view is detached from any earlier
        // container before being added. Binding to a new root therefore moves the view rather than
        // failing.
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        // The ad view fills the container's width and takes its own content height.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setInteractionListener(new InteractionListenerAdapter(this, listener));
        // Each call to bindView counts one exposure, so binding the same material twice counts
        // two.
        increaseExposedCount();

        return rootView;
    }

    @Override
    public void loadLabel(ImageView label, int defaultResId) {

    }

    @Override
    public void bindMediaView(FJMediaView mediaView, MediaOptions mediaOptions, MediaEventListener mediaEventListener) {
    }

    @Override
    public int getMaterialType() {
        return 7;
    }

    @Override
    public String getPlatform() {
        return "beizisdk";
    }

    public void notifyShow() {
        // If no interaction listener has been set, the event is dropped; the same holds in the two
        // methods below.
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void notifyClose() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public void notifyClick() {
        InteractionListener listener = getInteractionListener();
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
