/*
 * Six callbacks trace one download from idle through active or paused progress to failure,
 * completion and installation.
 */
package com.xyz.sdk.e.mediation.api;

/**
 * Progress of an app download started from an ad.
 */
public interface DownloadListener {

    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed(int errorType);

    void onDownloadFinished();

    void onInstalled();
}
