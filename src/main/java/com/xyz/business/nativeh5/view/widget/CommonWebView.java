/*
 * A WebView subclass that owns one SHBridgeHelper for its whole life. The constructor binds the
 * bridge to this view. Registrations, page-visibility notices and native messages are forwarded to
 * the bridge, and destroy tears the bridge down before the view. loadUrl passes http and https
 * addresses through ServerSetting.resolve before loading, and loads every other address unchanged.
 */
package com.xyz.business.nativeh5.view.widget;

import android.content.Context;
import android.webkit.WebView;

import com.xyz.business.ServerSetting;
import com.xyz.business.nativeh5.dsbridge.SHBridgeHelper;

import org.json.JSONObject;

/**
 * 带 JS 桥的 WebView：创建时即初始化 SHBridgeHelper（H5 经 _SHBridge.postMessage 调用原生）。
 * http(s) 地址经 ServerSetting 指向当前使用的服务器。
 */
public class CommonWebView extends WebView {
    /**
     * Created with the view and final, so every forwarding method below reaches the same bridge
     * that init bound to this view.
     */
    private final SHBridgeHelper bridge = new SHBridgeHelper();

    public CommonWebView(Context context) {
        super(context);
        bridge.init(this);
    }

    public SHBridgeHelper getBridge() {
        return bridge;
    }

    /**
     * 以命名空间注册一组 JS 可调用的方法（"" 为默认命名空间）
     */
    public void addJavascriptObject(Object object, String namespace) {
        bridge.addJavascriptObject(object, namespace);
    }

    @Override
    public void loadUrl(String url) {
        // A null url and any scheme other than http or https, such as file:, skip resolve and go
        // straight to the WebView.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            url = ServerSetting.resolve(url);
        }
        super.loadUrl(url);
    }

    /**
     * 页面可见：回调 H5 注册的 viewDidAppear
     */
    public void notifyResume() {
        bridge.onResume();
    }

    /**
     * 页面不可见：回调 H5 注册的 viewDisAppear
     */
    public void notifyPause() {
        bridge.onPause();
    }

    /**
     * 把原生消息发给 H5 以 name 注册的回调，例如 drinkWaterPress
     */
    public void sendMessage(String name, JSONObject data) {
        bridge.registerCallback(name, data);
    }

    @Override
    public void destroy() {
        // The bridge is torn down first, while the WebView it was bound to still exists.
        bridge.destroy();
        super.destroy();
    }
}
