/*
 * Pager page that hosts a web container loading the banner's jump URL and keeps it in step with
 * the page's visibility. Construction inflates the layout and adds the web view to the gv frame.
 * On show it resumes the web view and on hide it pauses it, each after the base-class callback
 * runs. sendPressStatus pushes a status string to the page's script.
 */
package com.xyz.business.main.view.pager;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.xyz.business.main.bean.Banner;
import com.xyz.business.nativeh5.webview.WebCallbackStub;
import com.xyz.business.webview.WebContainerView;
import com.xyz.waterplant.R;

import org.json.JSONObject;

public class BannerPagerView extends BasePagerView {

    private FragmentActivity activity;

    private Banner banner;

    private WebContainerView webView;

    private FrameLayout container;

    public BannerPagerView(FragmentActivity activity, Banner banner, WebCallbackStub callbackStub) {
        super(activity);

        setupView(activity, banner, callbackStub);
    }

    private void setupView(FragmentActivity activity, Banner banner, WebCallbackStub callbackStub) {
        this.activity = activity;
        this.banner = banner;
        // The layout has to be inflated into this view first, or gv cannot be found and the web
        // container has nowhere to go.
        inflate(activity, R.layout.bl, this);
        container = findViewById(R.id.gv);
        webView = WebContainerView.create(this.activity, banner.getJump_url(), callbackStub);
        container.addView(webView);
    }

    @Override
    public void onShow(boolean show) {
        super.onShow(show);

        webView.onResume();
    }

    @Override
    public void onHide(boolean show) {
        super.onHide(show);

        webView.onPause();
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    /**
     * Wraps the value as a JSON object with one "status" key and sends it as the drinkWaterPress
     * message. Any exception is printed and swallowed, so callers never learn that a send failed.
     */
    public void sendPressStatus(String status) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            webView.sendMessageToJs("drinkWaterPress", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
