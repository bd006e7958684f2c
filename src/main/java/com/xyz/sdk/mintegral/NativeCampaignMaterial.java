/*
 * Native material around one campaign and the handler that loaded it. The loader calls setCampaign
 * after loading, which also builds the material bean. Most getters read the campaign, so it must
 * be set first. bindView registers the host's views with the handler for clicks, and bindMediaView
 * places a reusable video view into the host's media view only for video campaigns.
 */
package com.xyz.sdk.mintegral;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.core.R;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;

import java.util.ArrayList;
import java.util.List;

public class NativeCampaignMaterial extends EmbeddedMaterial {

    /**
     * Null until setCampaign runs; getImageList, getMaterialType and bindMediaView all dereference
     * it.
     */
    protected Campaign campaign;

    private MBNativeHandler nativeHandler;

    private MBMediaView mediaView;

    public NativeCampaignMaterial(final MBNativeHandler nativeHandler) {
        super(null);
        this.nativeHandler = nativeHandler;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
        sdkMaterialBean = NativeSources.parseCampaign(campaign);
    }

    @Override
    public String getSource() {
        return "Mintegral";
    }

    @Override
    public boolean isDownload() {
        return true;
    }

    @Override
    public void bindMediaView(FJMediaView mediaView, MediaOptions mediaOptions, MediaEventListener mediaEventListener) {
        // 5: video material
        if (getMaterialType() == 5) {
            if (this.mediaView == null) {
                // The video view is created once and reused, so each bind detaches it from its old
                // parent before adding it to the new one.
                this.mediaView = new MBMediaView(mediaView.getContext());
            }
            this.mediaView.setNativeAd(campaign);
            ViewGroup parent = (ViewGroup) this.mediaView.getParent();
            if (parent != null) {
                parent.removeView(this.mediaView);
            }
            mediaView.removeAllViews();
            // The video view fills the width and wraps its height.
            mediaView.addView(this.mediaView, new ViewGroup.LayoutParams(-1, -2));
        }
    }

    @Override
    public View bindView(View adView, List<View> clickViews, List<View> creativeViews, List<View> logoViews, View dislikeView, IMaterialInteractionListener interactionListener) {

        setInteractionListener(new EmbeddedMaterial.InteractionListenerAdapter(this, interactionListener));
        // Logo views join the clickable views, so taps on the logo count as clicks; this changes
        // the caller's list.
        clickViews.addAll(logoViews);
        nativeHandler.registerView(adView, clickViews, campaign);
        return adView;
    }

    @Override
    public String getPlatform() {
        return "mtgsdk";
    }

    @Override
    public List<Image> getImageList() {
        ArrayList<Image> imageArrayList = new ArrayList<Image>(1);
        // Only the campaign's main image is listed, with width and height given as 0.
        imageArrayList.add(new Image(campaign.getImageUrl(), 0, 0));
        return imageArrayList;
    }

    @Override
    public int getMaterialType() {
        // A positive video length means video (type 5); anything else, including 0, gives type 3.
        if (campaign.getVideoLength() > 0) {
            return 5;
        }
        return 3;
    }

    @Override
    public void loadLabel(ImageView labelIv, int posId) {
        // A null label view is ignored; otherwise the label is made visible with the shared
        // ad-label drawable, whatever posId is.
        if (labelIv != null) {
            labelIv.setVisibility(View.VISIBLE);
            labelIv.setImageResource(R.drawable.adv_label);
        }
    }
}
