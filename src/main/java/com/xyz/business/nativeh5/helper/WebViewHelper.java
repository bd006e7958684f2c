/*
 * Turns on JavaScript and DOM storage and keeps the default cache mode. For an Activity context it
 * also registers the two bridge objects under their namespaces.
 */
package com.xyz.business.nativeh5.helper;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;

import com.xyz.business.nativeh5.dsbridge.api.AdJsApi;
import com.xyz.business.nativeh5.dsbridge.api.JsApi;
import com.xyz.business.nativeh5.view.widget.CommonWebView;

/**
 * 把 WebView 与 App 绑定：打开 H5 需要的设置，注册 H5 调用的原生接口。
 * 命名空间：JsApi 为 ""（H5 直接调方法名），AdJsApi 为 "ad"（H5 调 "ad.videoAsync"）。
 */
public class WebViewHelper {

    public static void bindWebView(Context context, CommonWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A non-Activity context gets the settings but no bridge objects, since both APIs are
        // built from an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            webView.addJavascriptObject(new JsApi(activity), "");
            webView.addJavascriptObject(new AdJsApi(activity, webView), "ad");
        }
    }
}
