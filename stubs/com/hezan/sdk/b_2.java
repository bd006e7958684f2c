/*
 * Stand-in for the Hezan ad SDK (com.hezan.sdk, with the obfuscated names the app's code uses):
 * an ad service, not rebuilt here. Only what the app calls is written; every ad is a plain,
 * locally made view (com.xyz.standin.AdViews).
 */
package com.hezan.sdk;

/**
 * One ad request, built with b_2.a: app id, slot id, user, accepted sizes, timeout, reward and
 * extra data.
 */
public class b_2 {

    String appId;
    String slotId;
    String userId;
    int imageWidth;
    int imageHeight;
    long timeout;
    float expressWidth;
    float expressHeight;
    String mediaExtra;
    String requestId;
    String rewardName;

    private b_2() {
    }

    /** The builder; each setter returns it, a() builds. */
    public static class a {
        private final b_2 request = new b_2();

        /** The app id. */
        public a d(String appId) {
            request.appId = appId;
            return this;
        }

        /** The slot id. */
        public a e(String slotId) {
            request.slotId = slotId;
            return this;
        }

        /** The user id. */
        public a f(String userId) {
            request.userId = userId;
            return this;
        }

        /** The accepted image width in px (the last value given through this overload). */
        public a a(int imageWidth) {
            request.imageWidth = imageWidth;
            return this;
        }

        /** The accepted image height in px. */
        public a b(int imageHeight) {
            request.imageHeight = imageHeight;
            return this;
        }

        /** The load timeout in ms. */
        public a c(long timeout) {
            request.timeout = timeout;
            return this;
        }

        /** The express view width in dp. */
        public a b(float expressWidth) {
            request.expressWidth = expressWidth;
            return this;
        }

        /** The express view height in dp. */
        public a c(float expressHeight) {
            request.expressHeight = expressHeight;
            return this;
        }

        /** Extra data passed back with the reward. */
        public a g(String mediaExtra) {
            request.mediaExtra = mediaExtra;
            return this;
        }

        /** The caller's request id. */
        public a h(String requestId) {
            request.requestId = requestId;
            return this;
        }

        /** The reward's name. */
        public a b(String rewardName) {
            request.rewardName = rewardName;
            return this;
        }

        public b_2 a() {
            return request;
        }
    }
}
