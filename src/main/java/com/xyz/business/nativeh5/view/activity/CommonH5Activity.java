/*
 * Reads the extras, builds a PageView from them and forwards the activity's lifecycle and back key
 * to it. On resume, PageView first runs any pending reload and then resumes the WebView. On pause,
 * it tells the page before pausing the WebView.
 */
package com.xyz.business.nativeh5.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.nativeh5.config.WebViewConfig;
import com.xyz.business.nativeh5.view.widget.BaseWebView;

/**
 * 通用 H5 页面。extras：url（页面地址）、title_bar_bg（标题栏背景色，如 "#1E90FF"）、
 * title_bar_back（是否显示返回，默认显示）。
 */
public class CommonH5Activity extends BaseActivity {
    private PageView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // With no url there is nothing to show, and pageView stays null; that is why every later
        // callback checks it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        pageView = new PageView(this);
        WebViewConfig config = new WebViewConfig();
        config.setUrl(url);
        pageView.init(config);
        // init inflates the title views and starts the load, so setTitleBar must come after it.
        setContentView(pageView);

        pageView.setTitleBar(getIntent().getStringExtra("title_bar_bg"),
                getIntent().getBooleanExtra("title_bar_back", true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageView != null) {
            pageView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageView != null) {
            pageView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageView != null) {
            pageView.destroy();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Back first walks the page's own history; the activity closes only when there is none.
        if (pageView == null || !pageView.goBack()) {
            super.onBackPressed();
        }
    }

    /** 带标题栏的网页容器 */
    private static class PageView extends BaseWebView {
        PageView(Context context) {
            super(context);
        }

        void setTitleBar(String barColor, boolean back) {
            if (!TextUtils.isEmpty(barColor)) {
                try {
                    // parseColor throws IllegalArgumentException for an unknown color string, and
                    // the bar then keeps its color.
                    titleBar.setBackgroundColor(Color.parseColor(barColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The button goes through onBackPressed, so it also walks page history before closing.
            titleBack.setVisibility(back ? View.VISIBLE : View.GONE);
            titleBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // context is the Activity that BaseWebView stored; it is set here because
                    // CommonH5Activity passes itself.
                    context.onBackPressed();
                }
            });
        }

        @Override
        public void onResume() {
            // A reload queued while the page was hidden runs before the WebView resumes.
            reloadIfNeeded();
            webView.onResume();
            webView.notifyResume();
        }

        @Override
        public void onPause() {
            // The page is told of the pause before WebView.onPause, and of the resume after
            // WebView.onResume, so each notice reaches a running WebView.
            webView.notifyPause();
            webView.onPause();
        }
    }
}
