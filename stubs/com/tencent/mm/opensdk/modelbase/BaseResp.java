/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the real SDK only works through the
 * WeChat app, which cannot run here. Only the classes and members the app calls are written.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * WeChat's answer to a request, handed to the app's IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

    /**
     * The values of {@link #errCode}.
     */
    public interface ErrCode {
        /**
         * The SDK also defines ERR_SENT_FAILED -3, ERR_UNSUPPORT -5 and ERR_BAN -6, which this
         * stub leaves out.
         */
        int ERR_OK = 0;
        /** Any other failure, for example WeChat could not reach its server. */
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /** {@link ErrCode#ERR_OK} on success. */
    public int errCode;
}
