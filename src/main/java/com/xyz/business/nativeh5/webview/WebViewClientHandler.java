/*
 * Default hooks shaped like WebViewClient callbacks, for a subclass to override only the events it
 * needs. Each does nothing; the boolean hook returns false and both interception hooks return
 * null, so nothing is handled or replaced unless overridden.
 */
package com.xyz.business.nativeh5.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class WebViewClientHandler {

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    //如果返回true，表明你已经处理这个url，如果返回false，表明没处理此url
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Request-based counterpart of shouldInterceptUrl; returning null likewise lets the request
     * load normally.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }
    //如果返回非null表明直接从返回的结果读取内容
    public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
        return null;
    }
}
