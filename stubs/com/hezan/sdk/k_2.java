/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk;

import com.xyz.standin.AdViews;

/**
 * The ad loader. Every load answers later on the main thread: with one plain ad, or onError(-1)
 * when the SDK was not started or the slot id is blank. The stand-in answers at once, so it never
 * times out.
 */
public class k_2 {

    k_2() {
    }

    /** Answer of a reward video load. */
    public interface e {
        void onError(int code, String message);

        void onRewardVideoAdLoad(l ad);

        /** The loaded video is ready to play. */
        void onRewardVideoCached();
    }

    /** Answer of a splash load. */
    public interface f {
        void onError(int code, String message);

        void onSplashAdLoad(m ad);

        void onTimeout();
    }

    /** Loads a reward video. */
    public void a(final b_2 request, final e listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                String error = refusal(request);
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                listener.onRewardVideoAdLoad(new l(new com.hezan.sdk.b.b("激励视频", request.slotId)));
                listener.onRewardVideoCached();
            }
        });
    }

    /** Loads a splash. */
    public void a(final b_2 request, final f listener) {
        AdViews.post(new Runnable() {
            @Override
            public void run() {
                String error = refusal(request);
                if (error != null) {
                    listener.onError(-1, error);
                    return;
                }
                listener.onSplashAdLoad(new m(a_2.a().context(), request,
                        new com.hezan.sdk.b.b("开屏", request.slotId)));
            }
        });
    }

    private static String refusal(b_2 request) {
        if (!a_2.a().started()) {
            return "sdk not started";
        }
        if (request == null || request.slotId == null || request.slotId.trim().isEmpty()) {
            return "slot id is empty";
        }
        return null;
    }
}
