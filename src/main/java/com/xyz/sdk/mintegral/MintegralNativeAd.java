/*
 * Wraps the view group rendered by a Mintegral native handler as an embedded material for the
 * mediation layer. The constructor parses the material info from that view group. bindView moves
 * the view group into the caller's container and installs the interaction listener, and the notify
 * methods let the loader forward the handler's show, click and close events to it. Pause and
 * resume go to the native handler, which setNativeHandler must supply first.
 */
package com.xyz.sdk.mintegral;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mbridge.msdk.out.MBNativeAdvancedHandler;
import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;
import com.xyz.sdk.e.mediation.api.InteractionListener;
import com.xyz.sdk.e.mediation.source.EmbeddedMaterial;
import com.xyz.sdk.e.mediation.source.Image;

import java.util.List;

public class MintegralNativeAd extends EmbeddedMaterial {

    /**
     * Set by the loader after construction; onPause and onResume call it directly, so it must be
     * set before either runs.
     */
    private MBNativeAdvancedHandler nativeHandler;

    private ViewGroup container;

    public MintegralNativeAd(ViewGroup container) {
        super(MintegralNativeInfos.parseNativeInfo(container));
        this.container = container;
    }

    /**
     * The three notify methods do nothing until bindView has installed a listener.
     */
    public void notifyClose() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null)
            interactionListener.onAdClose();
    }

    @Override
    public void bindMediaView(FJMediaView mediaView, MediaOptions mediaOptions, MediaEventListener mediaEventListener) {
        // not implemented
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
    public List<Image> getImageList() {
        return null;
    }

    @Override
    public int getMaterialType() {
        return 7;
    }

    @Override
    public void loadLabel(ImageView imageView, int i) {

    }

    public void setNativeHandler(MBNativeAdvancedHandler nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    @Override
    public View bindView(View container, List<View> clickViewList, List<View> creativeViewList, List<View> adLogoViewList, View dislikeView, IMaterialInteractionListener listener) {
        // The cast needs a ViewGroup container. The ad view is first removed from any earlier
        // parent, because a view may have only one parent and addView throws otherwise. The
        // container's old children are cleared, and the ad view is added with full width (-1) and
        // wrapped height (-2).
        ViewGroup realContainer = (ViewGroup) container;
        ViewGroup parent = (ViewGroup) this.container.getParent();
        if(parent != null) {
            parent.removeView(this.container);
        }

        realContainer.removeAllViews();
        realContainer.addView(this.container, new ViewGroup.LayoutParams(-1, -2));

        setInteractionListener(new InteractionListenerAdapter(this, listener));

        // Each bind adds one exposure, separately from the SDK's impression callback.
        increaseExposedCount();

        return container;
    }

    @Override
    public String getPlatform() {
        return "mtgsdk";
    }

    public void notifyShow() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null)
            interactionListener.onAdShow();
    }

    @Override
    public void onPause() {
        nativeHandler.onPause();
    }

    @Override
    public void onResume() {
        nativeHandler.onResume();
    }

    public void notifyClick() {
        InteractionListener interactionListener = getInteractionListener();
        if (interactionListener != null)
            interactionListener.onAdClick();
    }
}
