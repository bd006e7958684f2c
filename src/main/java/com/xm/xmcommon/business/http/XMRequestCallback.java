/*
 * Called once per request with the 2xx body or the last error.
 */
package com.xm.xmcommon.business.http;

/**
 * The answer of an {@link XMHttpRequestManager} request, delivered on the main thread.
 */
public interface XMRequestCallback {

    void onSuccess(String response);

    void onFailure(String error);
}
