/*
 * Base for splash materials as the splash managers keep them. By default a splash is shown through
 * addView, reports no playable type, and reads its bidding price from the request context. The
 * download listener and the activity and container from setViewContainer are stored here. The view
 * references are weak, so the material does not keep a stored screen alive.
 */
package com.xyz.sdk.e.mediation.source;

import android.app.Activity;
import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.AdMaterial;
import com.xyz.sdk.e.mediation.api.DownloadListener;
import com.xyz.sdk.e.mediation.api.ISplashShowback;

import java.lang.ref.WeakReference;

/**
 * A loaded splash. Most networks render it when the manager calls addView; a network that renders
 * while loading answers false to showIsAddView and is presented as it is.
 */
public abstract class SplashMaterial extends BaseMaterial implements SplashMaterialHolder, ISplashMaterial {

    /**
     * Show events for a caller that took the material through ISplashLoadCallback.
     */
    public ISplashShowback iSplashShowback;

    private DownloadListener reportDownloadListener;
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> containerRef;

    public SplashMaterial(AdMaterial material) {
        super(material);
    }

    /**
     * Whether the material must be shown through addView.
     */
    public boolean showIsAddView() {
        // Defaults to true, so the splash is rendered only when addView is called. A network that
        // renders while loading overrides this to return false.
        return true;
    }

    /**
     * Renders the splash into the container; networks that render on show override this.
     */
    public void addView(Activity activity, ViewGroup container) {
    }

    /**
     * 2 for a playable ad, 0 otherwise.
     */
    public int getAdPlayableType() {
        return 0;
    }

    /**
     * The price this material was requested at, or 0 without a request.
     */
    public int getBiddingprice() {
        RequestContext requestContext = getRequestContext();
        // Gives 0 both when there is no request context and when the plan's price was never set,
        // so a 0 cannot tell these two cases apart.
        return requestContext != null ? requestContext.biddingprice : 0;
    }

    /**
     * The listener that reports this material's download progress.
     */
    public void setReportDownloadListener(DownloadListener listener) {
        this.reportDownloadListener = listener;
    }

    /**
     * Where the material will be shown when the caller that took it decides to.
     */
    public void setViewContainer(Activity activity, ViewGroup container) {
        this.activityRef = new WeakReference<>(activity);
        this.containerRef = new WeakReference<>(container);
    }
}
