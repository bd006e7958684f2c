/*
 * onCreate either starts at once or shows the agreement dialog. The agreement and refusal dialogs
 * reopen each other until the user agrees, which stores the flag and calls start, or leaves. start
 * passes on the first-open flag and initializes the ad SDK. For a stored account it then runs the
 * auto login and opens the main page at once; otherwise it requests a login and picks the guide or
 * the main page in the callback. Each path finishes this activity unless it is already destroyed.
 */
package com.xyz.business.welcome;

import android.ads.AdSdkManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xyz.business.app.account.bean.AccountInfo;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.app.param.ChannelInfo;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.common.storage.prefs.PrefsStore;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.login.auto.AutoLogin;
import com.xyz.business.login.callback.LoginCallback;
import com.xyz.business.login.request.RefreshLoginRequest;
import com.xyz.business.main.view.activity.GuideActivity;
import com.xyz.business.main.view.dialog.AgreementDialog;
import com.xyz.business.main.view.dialog.ConfirmDialog;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.waterplant.R;

/**
 * The launcher. Until the privacy agreement is given it shows the agreement (refusing it asks
 * again or leaves); then it starts the ad SDK, gets an account (token login for a stored one, a
 * tourist account otherwise) and opens the guide after a first login, else the main page.
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Written true when the agreement is confirmed; the check in onCreate goes through
     * CommonParams.isPrivacyAgreed.
     */
    private static final String KEY_PRIVACY_AGREED = "key_agree_app_privacy_policy";

    private AgreementDialog agreementDialog;
    private ConfirmDialog confirmDialog;
    /** The agreement was asked for in this start: the app's first open. */
    private boolean firstOpen;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (CommonParams.isPrivacyAgreed()) {
            start();
        } else {
            showAgreement();
        }
    }

    private void showAgreement() {
        // Set on every showing, so a user who refused once and then agreed still counts as a first
        // open.
        firstOpen = true;
        // The dialog and its listener are built once and reused when the refusal dialog sends the
        // user back.
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(this, R.style.nb);
            agreementDialog.setListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onConfirm() {
                    PrefsStore.putBoolean(KEY_PRIVACY_AGREED, true);
                    agreementDialog.dismiss();
                    start();
                }

                @Override
                public void onCancel() {
                    agreementDialog.dismiss();
                    showRefusal();
                }
            });
        }
        agreementDialog.show();
    }

    /** Without the agreement the app cannot be used: read it again, or leave. */
    private void showRefusal() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, R.style.nb);
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    showAgreement();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                    // Leaving finishes the launcher without starting the SDK or logging in.
                    finish();
                }
            });
        }
        confirmDialog.show();
    }

    private void start() {
        // firstOpen is false when the agreement had already been given at launch, because
        // showAgreement never ran.
        ChannelInfo.setFirstOpen(firstOpen);
        // preInit runs before init, and both get the Application rather than this short-lived
        // activity.
        AdSdkManager.preInit(getApplication());
        AdSdkManager.init(getApplication());
        AccountManager account = AccountManager.getInstance(this);
        if (account.isLoggedIn()) {
            // No callback is passed, so the main page opens as soon as this call returns.
            AutoLogin.performAutoLogin(this);
            openMainPage();
            return;
        }
        // No stored account, so a new login is requested; its callback may arrive after this
        // screen has gone.
        new RefreshLoginRequest().refresh(new LoginCallback() {
            @Override
            public void onSuccess() {
                // If the launcher is already gone when the answer arrives, nothing is opened.
                if (isDestroyed()) {
                    return;
                }
                AccountInfo info = AccountManager.getInstance(WelcomeActivity.this).getAccountInfo();
                // Account info that is null after a successful login falls through to the main
                // page.
                if (info != null && info.isFirstLogin()) {
                    GuideActivity.start(WelcomeActivity.this);
                    // The launcher is finished so that back from the guide does not return to it.
                    finish();
                } else {
                    openMainPage();
                }
            }

            @Override
            public void onError(int platform, int type, String errorMsg) {
                // The main page also works without an account; it gets one at a later start.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg);
                }
                openMainPage();
            }
        });
    }

    private void openMainPage() {
        // Guards the direct path and both callbacks alike: a destroyed activity neither navigates
        // nor finishes again.
        if (isDestroyed()) {
            return;
        }
        CommonNavigator.openMainPage(this);
        finish();
    }
}
