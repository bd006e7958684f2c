/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the real SDK only works through the
 * WeChat app, which cannot run here. Only the classes and members the app calls are written.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Opening a WeChat mini program.
 */
public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        /** The released version of the mini program (the SDK's own spelling). */
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        /** The mini program's original id ("gh_…"). */
        public String userName;
        /** The page inside the mini program; may be empty. */
        public String path;
        public int miniprogramType;
    }
}
