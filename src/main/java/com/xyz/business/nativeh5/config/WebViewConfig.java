/*
 * Carries the page address that BaseWebView.load opens; an empty address loads nothing.
 */
package com.xyz.business.nativeh5.config;

/**
 * 网页容器的配置：要打开的页面地址
 */
public class WebViewConfig {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
