/*
 * Builds the page from R.layout.h5_web_view and places a CommonWebView under the state layer. It
 * also wires the title text, the retry tap and a WebViewClient to that WebView. init must run once
 * before any other method, since it sets the views and starts the first load, and destroy undoes
 * its observer registration. The state layer follows two sources: PageClient callbacks during a
 * load, and AppEvent types the page sends through EventDispatcher. Subclasses adjust behaviour
 * through the protected hooks, which init and PageClient call.
 */
package com.xyz.business.nativeh5.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.message.AppEvent;
import com.xyz.business.nativeh5.config.WebViewConfig;
import com.xyz.business.nativeh5.helper.WebViewHelper;
import com.xyz.business.nativeh5.webview.WebCallbackStub;
import com.xyz.business.nativeh5.webview.WebViewClientHandler;
import com.xyz.waterplant.R;

import java.util.Observable;
import java.util.Observer;

/**
 * 网页容器：标题栏、CommonWebView 与加载中/失败状态层。init 时加载配置的地址；
 * 页面出错时显示失败状态，点“重新加载”走 onRetry。H5 调 startLoadingSync（事件 11）显示加载中，
 * 调 h5LoadFinishSync（事件 12）隐藏状态层并回调 WebCallbackStub.reset()。
 */
public abstract class BaseWebView extends FrameLayout implements Observer {
    /**
     * Only these two AppEvent types are acted on; others are ignored.
     */
    private static final int EVENT_H5_START_LOADING = 11;
    private static final int EVENT_H5_LOAD_FINISH = 12;

    /**
     * Null when the view is built with a non-Activity context.
     */
    protected Activity context;
    protected View rootLayout;
    protected View titleBar;
    protected TextView titleText;
    protected View titleBack;
    protected CommonWebView webView;
    protected CommonLoadingView stateView;
    /**
     * reloadIfNeeded clears this flag before it reloads, so one pending reload runs once.
     */
    protected boolean pendingReload;

    private WebViewConfig config;
    /**
     * True from onReceivedError until the next load. onPageFinished still fires after an error, so
     * this flag keeps the error layer showing.
     */
    private boolean loadFailed;

    public BaseWebView(Context context) {
        super(context);
        this.context = context instanceof Activity ? (Activity) context : null;
    }

    public void init(WebViewConfig config) {
        this.config = config;
        // attachToRoot true makes this FrameLayout the parent of the layout, so the findViewById
        // calls below find its views.
        LayoutInflater.from(getContext()).inflate(R.layout.h5_web_view, this, true);
        rootLayout = findViewById(R.id.h5_root);
        titleBar = findViewById(R.id.h5_title_bar);
        titleText = findViewById(R.id.h5_title_text);
        titleBack = findViewById(R.id.h5_title_back);
        stateView = findViewById(R.id.h5_state_view);
        titleBar.setVisibility(shouldShowTitle() ? View.VISIBLE : View.GONE);

        // Index 0 adds the WebView as the bottom child of h5_content, so views declared there draw
        // over it.
        webView = createWebView();
        ((ViewGroup) findViewById(R.id.h5_content)).addView(webView, 0, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Settings and bridge objects are applied before the clients are set and before load, so
        // the first page already has them.
        WebViewHelper.bindWebView(getContext(), webView);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }
        });
        stateView.setOnErrorClickListener(new CommonLoadingView.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                onRetry();
            }
        });
        // Registered until destroy; until then the dispatcher holds a reference to this view.
        EventDispatcher.getInstance().addObserver(this);
        // onInit runs after all views and clients exist but before the first load, so a subclass
        // can change what load uses.
        onInit();
        load();
    }

    protected void onInit() {
    }

    /**
     * Called once from init; override it to supply a CommonWebView subclass.
     */
    protected CommonWebView createWebView() {
        return new CommonWebView(getContext());
    }

    /**
     * 重新加载配置的地址
     */
    protected void onRetry() {
        load();
    }

    protected boolean shouldShowLoading() {
        return true;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    /**
     * Null makes PageClient skip the extra callbacks, let the WebView handle every url and
     * intercept no request.
     */
    protected WebViewClientHandler getCommonWebViewClientCallBack() {
        return null;
    }

    protected WebCallbackStub getCommonPostMessageCallBack() {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 有挂起的重载（页面不可见时收到的）则此时重载
     */
    public void reloadIfNeeded() {
        if (pendingReload) {
            pendingReload = false;
            onRetry();
        }
    }

    /**
     * 网页能后退则后退并返回 true
     */
    public boolean goBack() {
        // The page hears about back before the history check, whether or not the WebView can go
        // back.
        webView.getBridge().onBackForH5();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        // The observer is removed first, so no AppEvent reaches a destroyed WebView.
        EventDispatcher.getInstance().deleteObserver(this);
        webView.destroy();
    }

    @Override
    public void update(Observable observable, Object o) {
        // The finish event hides the layer even when shouldShowLoading is false and even after an
        // error.
        if (!(o instanceof AppEvent)) {
            return;
        }
        int type = ((AppEvent) o).getType();
        if (type == EVENT_H5_START_LOADING) {
            if (shouldShowLoading()) {
                stateView.showLoading();
            }
        } else if (type == EVENT_H5_LOAD_FINISH) {
            stateView.showContent();
            WebCallbackStub callback = getCommonPostMessageCallBack();
            if (callback != null) {
                callback.reset();
            }
        }
    }

    /**
     * The error flag is cleared before loading so the new attempt can reach the content state.
     * With no url, the loading layer shows until an event changes it.
     */
    private void load() {
        loadFailed = false;
        if (shouldShowLoading()) {
            stateView.showLoading();
        }
        if (config != null && !TextUtils.isEmpty(config.getUrl())) {
            webView.loadUrl(config.getUrl());
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebViewClientHandler handler = getCommonWebViewClientCallBack();
            if (handler != null) {
                handler.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Example: a failing load calls onReceivedError and then onPageFinished; loadFailed is
            // true, so the error layer stays. A clean load hides the layer here.
            if (!loadFailed) {
                stateView.showContent();
            }
            WebViewClientHandler handler = getCommonWebViewClientCallBack();
            if (handler != null) {
                handler.onPageFinished(view, url);
            }
        }

        /** 主页面加载失败（新接口对主页面的错误也会转到这里） */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any error passed to this callback switches to the error state, whose tap calls
            // onRetry.
            loadFailed = true;
            stateView.showError();
            WebViewClientHandler handler = getCommonWebViewClientCallBack();
            if (handler != null) {
                handler.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebViewClientHandler handler = getCommonWebViewClientCallBack();
            // With no handler this returns false, so the WebView loads the url itself.
            return handler != null && handler.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            WebViewClientHandler handler = getCommonWebViewClientCallBack();
            if (handler == null) {
                return null;
            }
            // The request form is asked first, and the url-string form only when it returns null;
            // null from both lets the WebView load normally.
            WebResourceResponse response = handler.shouldInterceptRequest(view, request);
            return response != null ? response
                    : handler.shouldInterceptUrl(view, request.getUrl().toString());
        }
    }
}
