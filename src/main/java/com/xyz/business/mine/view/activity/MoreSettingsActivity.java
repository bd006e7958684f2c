/*
 * Settings screen that shows the share-cache size, the app version and an ad on/off switch, and
 * sends taps on its rows to a web page, a clear-cache dialog, an update check or the switch
 * toggle. onCreate builds the screen in a fixed order: views are looked up, data fills them, then
 * listeners are attached. Each step relies on the fields the previous one set. The ad switch keeps
 * its state in PrefsStore under one key, with a default of on, and both initData and onClick read
 * it. Clearing removes the share image folder and two WebView databases, then recounts the size
 * shown.
 */
package com.xyz.business.mine.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xyz.business.ApiUrls;
import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.app.event.EventDispatcher;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.common.view.dialog.CommonDialog;
import com.xyz.business.update.helper.UpdateHelper;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.common.view.widget.TitleBar;
import com.xyz.lib.common.utils.FileUtils;
import com.xyz.waterplant.R;

import java.io.File;

/**
 * 更多设置界面
 */
public class MoreSettingsActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private RelativeLayout userAgreementLayout;
    private RelativeLayout clearCacheLayout;
    private TextView cacheSizeText;
    private RelativeLayout updateLayout;
    private TextView versionText;
    private RelativeLayout privacyPolicyLayout;
    private ImageView adSwitchImage;
    /**
     * The clear-cache dialog uses this listener. The from tag is checked so that only a dialog
     * created with "dialog_from_clear_cache" clears anything. Clearing runs before the refresh, so
     * the label then shows the emptied folder, which is normally "0M".
     */
    private CommonDialog.OnDialogClickListener clearCacheListener = new CommonDialog.OnDialogClickListener() {
        @Override
        public void onConfirm(String from) {
            if ("dialog_from_clear_cache".equals(from)) {
                // 清除缓存
                clearCache();
                // 刷新缓存数
                refreshCacheSize();
                // 显示清除完成
                ToastUtil.show(R.string.bt);
            }
        }

        // Cancelling leaves the cache and the label untouched.
        @Override
        public void onCancel(String from) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i);
        // initViews must run before initData and initListeners, because both dereference the
        // fields it assigns; in any other order they would hit null views.
        initViews();
        initData();
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.n3);
        userAgreementLayout = (RelativeLayout) findViewById(R.id.jx);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.k4);
        cacheSizeText = (TextView) findViewById(R.id.nr);
        updateLayout = (RelativeLayout) findViewById(R.id.k3);
        versionText = (TextView) findViewById(R.id.pt);
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.jy);
        adSwitchImage = (ImageView) findViewById(R.id.ff);

        titleBar.setTitleText(getString(R.string.h_));
        titleBar.setRightBtnVisible(false);
        // The left button only closes this screen. The right button was hidden just above.
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        refreshCacheSize();
        // The version gets a "V" prefix, so an app version of 2.3.1 shows as "V2.3.1".
        versionText.setText("V" + CommonParams.getAppVer());
        // The switch shows the stored setting, not the layout's default.
        adSwitchImage.setImageResource(PrefsStore.getBoolean("key_ad_setting_on_off", true)
                ? R.drawable.fr : R.drawable.fq);
    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        userAgreementLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        adSwitchImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case id matches one of the views that initListeners gave this listener. Any other
        // id falls through the switch and is ignored.
        switch (v.getId()) {
            case R.id.jx: {
                // 用户协议
                EventTracker.track("4010017", "entry", "click");
                // 显示H5
                CommonNavigator.openH5(this, ApiUrls.USER_AGREEMENT_URL);
                break;
            }
            // Tapping the row only opens a confirmation dialog. Files are deleted only in
            // clearCacheListener.onConfirm.
            case R.id.k4: {
                EventTracker.track("4010018", "entry", "click");
                // 清理缓存
                CommonDialog.create(this, getString(R.string.fq),
                        "dialog_from_clear_cache", clearCacheListener)
                        .show();
                break;
            }
            case R.id.k3: {
                EventTracker.track("4010019", "entry", "click");
                // 手动点击检查更新
                UpdateHelper.getInstance().check(this, 1);
                break;
            }
            case R.id.jy: {
                EventTracker.track("4010021", "entry", "click");

                // 显示H5
                CommonNavigator.openH5(this, ApiUrls.PRIVACY_POLICY_URL);
                break;
            }
            case R.id.ff: {
                // The default of true is the same one initData uses, so an unset key reads as on
                // and the first tap turns it off. The image and the stored value flip together, so
                // the switch always matches what is stored.
                boolean sWitch = PrefsStore.getBoolean("key_ad_setting_on_off", true);
                if (sWitch) {
                    adSwitchImage.setImageResource(R.drawable.fq);
                    PrefsStore.putBoolean("key_ad_setting_on_off", false);
                } else {
                    adSwitchImage.setImageResource(R.drawable.fr);
                    PrefsStore.putBoolean("key_ad_setting_on_off", true);
                }
                break;
            }
        }
    }

    /**
     * 刷新缓存数
     */
    private void refreshCacheSize() {
        // The label starts as "0M" and keeps that value when there is no cache root or the folder
        // size is zero or less. Otherwise FileUtils formats the byte count.
        File cacheDir = getShareCacheDir();
        String size = "0M";
        if (cacheDir != null) {
            long sizeValue = FileUtils.getDirSize(cacheDir);
            if (sizeValue > 0) {
                size = FileUtils.formatSize(sizeValue);
            }
        }
        cacheSizeText.setText(size);
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // 清除分享缓存的图片
        File cacheDir = getShareCacheDir();
        if (cacheDir != null) {
            // Only the "share" subfolder is removed, not the whole cache root.
            FileUtils.deleteDir(cacheDir);
        }

        // 清除WebView缓存
        clearWebViewCache();
    }


    /**
     * 获得分享图片存放的图片地址
     */
    private File getShareCacheDir() {
        // Returns null when FileUtils has no cache directory, and both callers check for that.
        // Otherwise it returns the "share" child of that directory, which need not exist yet.
        File cacheDir = FileUtils.getCacheDir();
        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "share");
        }
        return cacheDir;
    }


    /**
     * 清除WebView缓存
     */
    private void clearWebViewCache() {
        // 清除数据库
        FileUtils.deleteDatabase(this, "webview.db");
        // Each database is deleted by name. The event then posted through EventDispatcher is
        // number 6.
        FileUtils.deleteDatabase(this, "webviewCache.db");
        // 清除WebView缓存
        EventDispatcher.getInstance().postEvent(6);
    }
}
