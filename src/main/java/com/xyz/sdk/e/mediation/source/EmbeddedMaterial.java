/*
 * Base for feed and draw video materials that the caller lays out itself. The caller hands its
 * views to bindView, which each network implements, and may add the network's video and label
 * through bindMediaView and loadLabel. The media, label, pause and resume hooks do nothing here,
 * so only networks that need them override them. getPlatform and getSource read the platform from
 * the request context.
 */
package com.xyz.sdk.e.mediation.source;

import android.view.View;
import android.widget.ImageView;

import com.xyz.sdk.e.FJMediaView;
import com.xyz.sdk.e.MediaEventListener;
import com.xyz.sdk.e.MediaOptions;
import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.IMaterialInteractionListener;

import java.util.List;

/**
 * A loaded feed (or draw video) material of one network, rendered by the caller into its own
 * views and bound with bindView.
 */
public abstract class EmbeddedMaterial extends BaseMaterial implements IEmbeddedMaterial, IDrawVideoMaterial {

    public EmbeddedMaterial(AdMaterial material) {
        super(material);
    }

    /**
     * Registers the caller's views with the network and returns the view to add to the layout.
     * Implementations install an InteractionListenerAdapter for the listener.
     *
     * @param container     the caller's ad view
     * @param clickViews    views that open the ad
     * @param creativeViews views that start the ad's action (download, open)
     * @param extraViews    further views the network takes (logo, feedback)
     * @param closeView     the caller's close button, may be null
     */
    public abstract View bindView(View container, List<View> clickViews, List<View> creativeViews,
                                  List<View> extraViews, View closeView, IMaterialInteractionListener listener);

    /**
     * Puts the network's video view into the media view; nothing for image materials.
     */
    public void bindMediaView(FJMediaView mediaView, MediaOptions options, MediaEventListener listener) {
    }

    /**
     * Shows the network's ad label in the image view; nothing by default.
     */
    public void loadLabel(ImageView label, int defaultResId) {
    }

    /**
     * The mediation platform key, as requested.
     */
    public String getPlatform() {
        // Null when no request context has been set, so callers of getPlatform and getSource must
        // accept null.
        RequestContext requestContext = getRequestContext();
        return requestContext != null ? requestContext.platform : null;
    }

    /**
     * The ad source shown to the user; the platform unless the network names itself.
     */
    public String getSource() {
        // Returns the same value as getPlatform, null included, unless a subclass overrides it.
        return getPlatform();
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
