/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the real SDK only works through the
 * WeChat app, which cannot run here. Only the classes and members the app calls are written.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat login (OAuth) request and answer.
 */
public final class SendAuth {

    private SendAuth() {
    }

    /**
     * Asks the user to let the app sign in with WeChat.
     */
    public static class Req extends BaseReq {
        /** Requested scope, such as "snsapi_userinfo". */
        public String scope;
        /** Any text; it comes back unchanged in the answer. */
        public String state;
    }

    /**
     * The user's answer: on success a one-time auth code, which the app exchanges for a token.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
