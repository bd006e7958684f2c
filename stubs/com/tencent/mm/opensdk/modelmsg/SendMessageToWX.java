/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the real SDK only works through the
 * WeChat app, which cannot run here. Only the classes and members the app calls are written.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Sharing a message through WeChat.
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * A message to share into a chat or the moments timeline.
     */
    public static class Req extends BaseReq {
        /** Share into a chat. */
        public static final int WXSceneSession = 0;
        /** Share into the moments timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
