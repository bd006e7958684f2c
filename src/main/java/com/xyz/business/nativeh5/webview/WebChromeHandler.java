/*
 * Default hooks shaped like WebChromeClient callbacks, for a subclass to override as needed. Each
 * does nothing, and the boolean hooks return false, leaving the event to the WebView's default
 * handling.
 */
package com.xyz.business.nativeh5.webview;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

public class WebChromeHandler {


    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * An override that shows its own dialog should return true and later confirm or cancel result.
     */
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return false;

    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
