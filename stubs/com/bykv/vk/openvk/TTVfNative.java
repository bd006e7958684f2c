/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads. Every load answers later on the main thread: with plain ads built from the slot, or
 * with onError(ERROR_EMPTY_CODE_ID, …) when the slot or its code id is empty.
 */
public class TTVfNative {

    /** Error code of a request without a code id. */
    public static final int ERROR_EMPTY_CODE_ID = 4001;
    /** Error message of a request without a code id. */
    public static final String MESSAGE_EMPTY_CODE_ID = "code id is empty";

    private final Context context;

    TTVfNative(Context context) {
        this.context = context != null ? context : TTVfSdk.getContext();
    }

    /** What every load's answer has: its failure. */
    public interface LoadErrorListener {
        /** The load failed. */
        void onError(int code, String message);
    }

    /** Answer of an express (template) load. */
    public interface NtExpressVfListener extends LoadErrorListener {

        /** The loaded express ads, in order. */
        void onNtExpressVnLoad(List<TTNtExpressObject> ads);
    }

    /** Answer of a self-render (feed) load. */
    public interface VfListListener extends LoadErrorListener {

        /** The loaded self-render ads, in order. */
        void onVfListLoad(List<TTVfObject> ads);
    }

    /** Answer of a full-screen video load. */
    public interface FullVideoVfListener extends LoadErrorListener {

        /** The loaded full-screen video. */
        void onFullVideoLoad(TTFullVideoObject ad);
    }

    /** Answer of a reward video load. */
    public interface RewardVideoVfListener extends LoadErrorListener {

        /** The loaded reward video. */
        void onRewardVideoLoad(TTRewardVideoObject ad);
    }

    /** Answer of a splash load. */
    public interface SplashVfListener extends LoadErrorListener {

        /** The loaded splash ad. */
        void onSplashLoad(TTSplashObject ad);
    }

    /** Loads express interstitials (one per requested ad), shown with showInteractionExpressAd. */
    public void loadItExpressVi(final VfSlot slot, final NtExpressVfListener listener) {
        loadExpress(slot, listener, "interstitial");
    }

    /**
     * Loads express (template) ads for feeds, banners, video patches and draw feeds; each is a
     * view of the slot's express size, got with getExpressAdView after render.
     */
    public void loadNtExpressVn(final VfSlot slot, final NtExpressVfListener listener) {
        loadExpress(slot, listener, "express");
    }

    private void loadExpress(final VfSlot slot, final NtExpressVfListener listener, final String kind) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTNtExpressObject> ads = new ArrayList<>();
                for (int i = 0; i < StandInAds.count(slot); i++) {
                    ads.add(new TTNtExpressObject(context, slot, StandInAds.content(kind, slot.getCodeId(), i)));
                }
                listener.onNtExpressVnLoad(ads);
            }
        });
    }

    /** Loads self-render ads (feeds, video patches, self-render interstitials). */
    public void loadVfList(final VfSlot slot, final VfListListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTVfObject> ads = new ArrayList<>();
                for (int i = 0; i < StandInAds.count(slot); i++) {
                    ads.add(new TTVfObject(context, slot, StandInAds.content("feed", slot.getCodeId(), i)));
                }
                listener.onVfListLoad(ads);
            }
        });
    }

    /** Loads one full-screen video (a full-screen interstitial). */
    public void loadFullVideo(final VfSlot slot, final FullVideoVfListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoLoad(new TTFullVideoObject(slot,
                        StandInAds.content("full-screen video", slot.getCodeId(), 0)));
            }
        });
    }

    /** Loads one reward video. */
    public void loadRewardVideo(final VfSlot slot, final RewardVideoVfListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoLoad(new TTRewardVideoObject(slot,
                        StandInAds.content("reward video", slot.getCodeId(), 0)));
            }
        });
    }

    /** Loads one splash ad. */
    public void loadSplash(final VfSlot slot, final SplashVfListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashLoad(new TTSplashObject(context,
                        StandInAds.content("splash", slot.getCodeId(), 0)));
            }
        });
    }

    /**
     * Answers a load later on the main thread: nothing without a listener, the empty-code-id error
     * for a slot without a code id, else the ads that deliver hands over.
     */
    private static void answer(final VfSlot slot, final LoadErrorListener listener, final Runnable deliver) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Here the only load failure is a missing code id; the real SDK fetches ads over
                // the network and can also answer onError for other reasons, such as no ad being
                // available.
                if (!StandInAds.hasCodeId(slot)) {
                    listener.onError(ERROR_EMPTY_CODE_ID, MESSAGE_EMPTY_CODE_ID);
                    return;
                }
                deliver.run();
            }
        });
    }
}
