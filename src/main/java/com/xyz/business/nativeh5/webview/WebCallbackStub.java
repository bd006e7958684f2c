/*
 * Provides a reset hook whose body is empty, so calling it does nothing.
 */
package com.xyz.business.nativeh5.webview;

/**
 * 一些回调的桩
 */

public class WebCallbackStub {

    public void reset(){

    }
}
