/*
 * Immutable value object: state and progress are fixed in the constructor and only read back
 * through the getters.
 */
package com.xyz.sdk.ad.mediation.api;

/**
 * Download state of an app ad: 1 started, 2 in progress, 3 finished; progress in percent.
 */
public class DownloadStatus {

    private final int state;
    private final int progress;

    public DownloadStatus(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
