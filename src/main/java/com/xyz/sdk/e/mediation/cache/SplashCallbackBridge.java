/*
 * Adapts the SplashAdListener events that SplashManagerImpl's rounds raise to a caller's
 * ISplashCallback. A loaded material is wrapped in a LoadBackRunnable and posted on the manager's
 * handlerUtils. Every other event is forwarded only when a callback exists. Click, dismiss, skip,
 * error and timeout also quit the manager's load thread, while present, reward and coin-range
 * events leave it running. onPresent stores the material being shown, and onAdClick later reports
 * it.
 */
package com.xyz.sdk.e.mediation.cache;

import android.view.ViewGroup;

import com.xyz.sdk.e.mediation.api.ISplashCallback;
import com.xyz.sdk.e.mediation.api.SplashAdListener;
import com.xyz.sdk.ad.mediation.report.DownloadReportListener;
import com.xyz.sdk.ad.mediation.report.ReportHelper;
import com.xyz.sdk.e.mediation.source.ISplashMaterial;
import com.xyz.sdk.e.mediation.source.RequestContext;
import com.xyz.sdk.e.mediation.source.SplashMaterial;
import com.xyz.sdk.e.mediation.source.SplashMaterialHolder;

class SplashCallbackBridge implements SplashAdListener {

    private SplashMaterialHolder material;
    final SplashManagerImpl manager;
    final ISplashCallback callback;

    SplashCallbackBridge(SplashManagerImpl manager, ISplashCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onMaterialLoaded(final SplashMaterial material, final ViewGroup container) {
        onDismissPrepare();
        // The win notice, the end of the auction and onLoadBack happen inside the posted
        // LoadBackRunnable rather than within this call.
        manager.handlerUtils.post(new LoadBackRunnable(this, material, container));
    }

    @Override
    public void onDismissPrepare() {
    }

    @Override
    public void onAdClick() {
        ReportHelper.reportClick(material);

        if (callback != null) {
            callback.onAdClick();
        }
        // Quitting the looper ends the HandlerThread that the manager started for this load.
        manager.quitLoadThread();
    }

    @Override
    public void onAdDismiss() {
        if (callback != null) {
            callback.onAdDismiss();
        }
        manager.quitLoadThread();
    }

    @Override
    public void onAdPresent(ISplashMaterial material) {
        if (callback != null) {
            callback.onAdPresent(material);
        }
    }

    @Override
    public void onAdSkip() {
        if (callback != null) {
            callback.onAdSkip();
        }
        manager.quitLoadThread();
    }

    @Override
    public void onCoinRange(String range) {
        if (callback != null) {
            callback.onCoinRange(range);
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onError();
        }
        manager.quitLoadThread();
    }

    @Override
    public void onReward() {
        if (callback != null) {
            callback.onReward();
        }
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            callback.onTimeout();
        }
        manager.quitLoadThread();
    }

    @Override
    public boolean onPresent(final ViewGroup container, final SplashMaterial material) {
        // Locks on the bridge so two presentations cannot interleave their updates to material and
        // to its request context.
        synchronized (this) {
            manager.splashView.setContainer(container);
            this.material = material;
            RequestContext requestContext = material.getRequestContext();
            requestContext.playableType = material.getAdPlayableType();
            requestContext.presentTime = System.currentTimeMillis();
            // The request context is updated in place and set back on the material before
            // reportDetail runs.
            this.material.setRequestContext(requestContext);

            ReportHelper.reportDetail(this.material);

            if (material.isDownload()) {
                // A material that downloads gets one DownloadReportListener, which is both stored
                // on the material and registered for its download events.
                DownloadReportListener downloadReportListener = new DownloadReportListener(material);
                material.setReportDownloadListener(downloadReportListener);
                material.registerDownloadListener(downloadReportListener);
            }

            onAdPresent(material);
            // Releases one permit of the current load's presentLock once the caller has been told.
            // On this path the win notice was already sent by LoadBackRunnable.
            manager.loadState.presentLock.release();
            return true;
        }
    }
}
