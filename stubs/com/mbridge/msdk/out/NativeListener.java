/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

import java.util.List;

/**
 * The listeners of a native handler. Called on the main thread.
 */
public class NativeListener {

    /** Load, click and impression events. */
    public interface NativeAdListener {
        void onAdClick(Campaign campaign);

        void onAdLoadError(String message);

        void onAdFramesLoaded(List<Frame> frames);

        /** The campaigns loaded; template is the native template type (2: plain). */
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onLoggingImpression(int adSourceType);
    }

    /** App download and redirection events (the stand-in's ads download nothing). */
    public interface NativeTrackingListener {
        void onDownloadStart(Campaign campaign);

        void onDownloadProgress(int progress);

        boolean onInterceptDefaultLoadingDialog();

        void onShowLoading(Campaign campaign);

        void onDismissLoading(Campaign campaign);

        void onStartRedirection(Campaign campaign, String url);

        void onFinishRedirection(Campaign campaign, String url);

        void onRedirectionFailed(Campaign campaign, String url);

        void onDownloadFinish(Campaign campaign);
    }
}
