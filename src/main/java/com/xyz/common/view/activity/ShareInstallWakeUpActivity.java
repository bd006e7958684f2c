/*
 * Deep-link activity for ShareInstall wake-ups. It asks the ShareInstall SDK for the wake-up
 * parameters with itself as listener, starts the app's launcher activity when the link uses the
 * expected scheme and the app is not already running, then finishes. When the SDK returns its
 * JSON, a non-empty "ac" id causes the whole string to be saved and a friend lookup for that id,
 * with a toast on success.
 */
package com.xyz.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.app.event.ActivityStack;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.friendmoment.bean.FriendBean;
import com.xyz.business.friendmoment.callback.FriendDetailCallback;
import com.xyz.business.friendmoment.request.FriendRequests;
import com.xyz.common.wakeup.WakeUpHandler;
import com.xyz.waterplant.R;

import org.json.JSONObject;

/**
 * ShareInstall拉活对应的SDK实现类
 */
public class ShareInstallWakeUpActivity extends BaseActivity implements AppGetWakeUpListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.remove(this);
        //获取唤醒数据
        requestWakeUpParams();
        Intent intent = getIntent();
        launchAppIfNeeded(intent, this);
        finish();
    }

    private void requestWakeUpParams() {
        try {
            // Exceptions from the SDK are only printed, so the launch check below still runs.
            ShareInstall.getInstance().getWakeUpParams(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launchAppIfNeeded(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String hostScheme = context.getString(R.string.nu);
        // Links with any other scheme are ignored and nothing is started.
        if (!hostScheme.equals(scheme)) {
            return;
        }
        if (WakeUpHandler.isAppRunning()) {
            //当前在App内，不需要启动
        } else {
            // Starts the app's own launcher activity; the link data is not forwarded to it.
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            context.startActivity(launchIntent);
        }
    }

    @Override
    public void onGetWakeUpFinish(String wakeUpStr) {
        try {
            JSONObject jsonObject = new JSONObject(wakeUpStr);
            // optString gives an empty string when "ac" is missing, so such wake-ups store nothing
            // and request nothing.
            String acId = jsonObject.optString("ac");
            if (!TextUtils.isEmpty(acId)) {
                // Kept for the next login, which sends it as the inviter (CommonParams.getShareInstallAc)
                PrefsStore.putString("key_shareinstall_values", wakeUpStr);
                // 通过acId获取好友
                FriendRequests.requestFriendInfo(acId, new FriendDetailCallback() {
                    // Only success is reported to the user; onNotFound does nothing.
                    @Override
                    public void onFriendLoaded(FriendBean friendBean) {
                        ToastUtil.show("密友关系建立成功");
                    }

                    @Override
                    public void onNotFound() {
                    }
                });
            }
        } catch (Exception e) {
            // Malformed JSON ends here, and nothing is saved.
            e.printStackTrace();
        }
    }
}
