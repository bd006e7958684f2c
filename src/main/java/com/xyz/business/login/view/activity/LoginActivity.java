/*
 * A login screen whose only action hands a WeChat login to LoginManager and reacts to the result.
 * On success it closes itself on the UI thread; on error it shows a toast whose text errorText
 * chooses. open needs an Activity, while start adds FLAG_ACTIVITY_NEW_TASK so that any context can
 * launch the screen.
 */
package com.xyz.business.login.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.xyz.business.app.account.bean.LoginInfo;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.login.callback.LoginResultListener;
import com.xyz.business.login.manager.LoginManager;
import com.xyz.waterplant.R;

/**
 * The login screen: one WeChat login button. Errors are shown as a toast; a login closes the
 * screen.
 */
public class LoginActivity extends BaseActivity {
    /** Usertype of WeChat for LoginManager. */
    private static final int PLATFORM_WECHAT = 2;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Opens the screen from any context, such as the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.login_wechat_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithWeChat();
            }
        });
    }

    private void loginWithWeChat() {
        // PLATFORM_WECHAT tells LoginManager which platform to use, and the screen stays open
        // until success.
        LoginManager.getInstance().login(this, PLATFORM_WECHAT, new LoginResultListener() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // runOnUiThread makes finish run on the UI thread whatever thread reports success,
                // and isFinishing skips it when the screen is already closing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onError(int platform, int type, String errorMsg) {
                ToastUtil.show(errorText(type, errorMsg));
            }
        });
    }

    /** The server's message when there is one, else a text for the error type. */
    private String errorText(int type, String errorMsg) {
        // A non-empty server message wins over the type, so type -2 or -3 picks its own text only
        // when errorMsg is null or empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            return errorMsg;
        }
        if (type == -2) {
            return getString(R.string.login_cancelled);
        }
        if (type == -3) {
            return getString(R.string.login_auth_failed);
        }
        // Example: type -1 with an empty message falls through to login_failed.
        return getString(R.string.login_failed);
    }
}
