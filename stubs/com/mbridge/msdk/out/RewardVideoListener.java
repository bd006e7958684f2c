/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): an ad service, not rebuilt here. Only what
 * the app's code calls is written.
 */
package com.mbridge.msdk.out;

/**
 * Events of a reward video handler. Called on the main thread.
 */
public interface RewardVideoListener {
    void onLoadSuccess(MBridgeIds ids);

    void onVideoLoadSuccess(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String message);

    void onAdShow(MBridgeIds ids);

    void onShowFail(MBridgeIds ids, String message);

    void onVideoAdClicked(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);

    /**
     * Never called here; the SDK calls it when the end card shows.
     */
    void onEndcardShow(MBridgeIds ids);

    /** The video was closed; rewardInfo tells whether it was watched to the end. */
    void onAdClose(MBridgeIds ids, RewardInfo rewardInfo);
}
