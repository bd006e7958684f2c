/*
 * Holds the JavaScript callback ids a page registered for one event: callback for success notices
 * and failCallback for failures, both passed back to the page unchanged.
 */
package com.xyz.business.nativeh5.dsbridge;

public class CallInfo {

    // 成功
    private String callback;
    // 失败
    private String failCallback;

    public String getCallback() {
        return this.callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getFailCallback() {
        return this.failCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }

}
