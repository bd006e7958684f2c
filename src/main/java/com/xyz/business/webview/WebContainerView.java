/*
 * A BaseWebView subclass that shows one URL with no title bar and no root padding, built through
 * the static create methods. Page loading goes through loadPage: when the network is up it shows
 * the loading state and loads the URL, and when it is down it shows the error state only if
 * nothing has rendered yet. onResume and onPause are forwarded to the inner web view. AppEvent
 * notifications either reload the page or defer the reload by setting pendingReload.
 */
package com.xyz.business.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

import com.xyz.business.app.message.AppEvent;
import com.xyz.business.app.event.ActivityStack;
import com.xyz.business.nativeh5.config.WebViewConfig;
import com.xyz.business.nativeh5.webview.WebCallbackStub;
import com.xyz.business.nativeh5.webview.WebViewClientHandler;
import com.xyz.business.nativeh5.helper.WebViewHelper;
import com.xyz.business.nativeh5.view.widget.BaseWebView;
import com.xyz.business.nativeh5.view.widget.CommonWebView;
import com.xyz.lib.common.utils.NetUtils;

import java.util.Observable;

import org.json.JSONObject;

public class WebContainerView extends BaseWebView {
    private WebViewClientHandler webViewClientCallBack;
    private WebCallbackStub postMessageCallBack;
    private boolean resumed;
    private String url;
    public WebContainerView(Context context) {
        super(context);
    }

    public static WebContainerView create(Context context, String url, WebCallbackStub postMessageCallBack) {
        // Passes null as the client handler, so only the message callback is set.
        return create(context, url, null, postMessageCallBack);
    }

    public static WebContainerView create(Context context, String url,
                                          WebViewClientHandler webViewClientCallBack, WebCallbackStub postMessageCallBack) {
        WebContainerView webContainerView = new WebContainerView(context);
        webContainerView.url = url;
        WebViewConfig webViewConfig = new WebViewConfig();
        webViewConfig.setUrl(url);
        // Both callbacks are stored before init, so the overridden getters below already return
        // them when init runs.
        webContainerView.setCommonWebViewClientCallBack(webViewClientCallBack);
        webContainerView.setCommonPostMessageCallBack(postMessageCallBack);
        webContainerView.init(webViewConfig);
        return webContainerView;
    }

    @Override
    protected void onInit() {
        resetLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        reloadIfNeeded();
        webView.onResume();
        webView.notifyResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is set by the first onResume and never cleared, so pause is forwarded only after
        // at least one resume.
        if (resumed) {
            webView.notifyPause();
            webView.onPause();
        }
    }

    private void resetLayout() {
        rootLayout.setPadding(0, 0, 0, 0);
        titleBar.setVisibility(View.GONE);
    }

    private void loadPage() {
        if (NetUtils.isNetworkAvailable(context)) {
            stateView.showLoading();
            webView.loadUrl(url);
        } else if (webView.getContentHeight() == 0) {
            stateView.showError();
        }
    }

    @Override
    protected CommonWebView createWebView() {
        CommonWebView webView = new CommonWebView(context);

        // LOAD_DEFAULT uses the HTTP cache while its entries are still valid and goes to the
        // network otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        return webView;
    }

    @Override
    protected void onRetry() {
        loadPage();
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    public void update(Observable observable, Object o) {
        super.update(observable, o);
        if (o instanceof AppEvent) {
            final int type = ((AppEvent) o).getType();
            // When ActivityStack.isTop reports this context, type 6 only sets pendingReload;
            // otherwise the web view is bound again and the page is reloaded at once. Types 2 and
            // 5 reload straight away, and other types are ignored here after super has handled
            // them.
            if (type == 6) {
                if (ActivityStack.isTop(context)) {
                    pendingReload = true;
                } else {
                    WebViewHelper.bindWebView(context, webView);
                    onRetry();
                }
            } else if (type == 2 || type == 5) {
                reload();
            }
        }
    }

    public void reload() {
        loadPage();
    }

    @Override
    protected WebViewClientHandler getCommonWebViewClientCallBack() {
        return this.webViewClientCallBack;
    }

    @Override
    protected WebCallbackStub getCommonPostMessageCallBack() {
        return this.postMessageCallBack;
    }

    public void setCommonPostMessageCallBack(WebCallbackStub commonPostMessageCallBack) {
        this.postMessageCallBack = commonPostMessageCallBack;
    }

    public void setCommonWebViewClientCallBack(WebViewClientHandler commonWebViewClientCallBack) {
        this.webViewClientCallBack = commonWebViewClientCallBack;
    }

    public void sendMessageToJs(String functionName, JSONObject json) {
        this.webView.sendMessage(functionName, json);
    }
}
