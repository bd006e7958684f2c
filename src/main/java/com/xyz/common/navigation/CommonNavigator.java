/*
 * Static helpers that start screens and other apps: in-app H5 pages, the login flow, the main
 * page, the QR scanner, and external apps by package name or URI. The methods share no state; each
 * builds an Intent or Bundle and starts it. The H5 helpers add FLAG_ACTIVITY_NEW_TASK when the
 * caller is not an Activity, because Android requires that flag to start an activity from any
 * other context. openUri and launchApp report failure by returning false instead of throwing.
 */
package com.xyz.common.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.client.android.CaptureActivity;
import com.xyz.business.AppContext;
import com.xyz.business.app.account.manager.AccountManager;
import com.xyz.business.app.param.CommonParams;
import com.xyz.business.login.manager.LoginFlowManager;
import com.xyz.business.login.view.activity.LoginActivity;
import com.xyz.business.main.view.activity.MainActivity;
import com.xyz.business.nativeh5.view.activity.CommonH5Activity;
import com.xyz.lib.common.utils.ActivityLauncher;

/**
 * 跳转导航
 */
public class CommonNavigator {

    public static void openH5WithExtras(Context context, Bundle extras) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openH5(Context context, String url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Logged-in users go straight to the page; otherwise the login flow starts with a bundle
     * holding login_from 1 and the same url under "url".
     */
    public static void openH5OrLogin(Context context, String subUrl) {
        boolean loggedIn = CommonParams.isLoggedIn();
        if (loggedIn) {
            openH5(context, subUrl);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 1);
            bundle.putString("url", subUrl);
            LoginFlowManager.getInstance(context).startLogin(context, bundle);
        }
    }

    /**
     * 获取需要跳转应用的开启Intent
     *
     * @param context     上下文
     * @param packageName 应用包名
     */
    private static Intent getLaunchIntent(Context context, String packageName) {
        // Stays null when the package has no launch activity, because getLaunchIntentForPackage
        // then returns null, putExtra throws, and the catch returns null.
        Intent intent = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(packageName);
            intent.putExtra("open_self", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 打开其他应用 通过uri
     */
    public static boolean openUri(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // The flag is always added, so callers may pass any Context, not only an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 启动其他应用
     *
     * @param packageName 包名
     * @return true 成功 false 失败
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            // Any exception thrown while starting is caught and turned into a false result.
            context.startActivity(getLaunchIntent(context, packageName));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openMainPage(Context context) {
        Bundle bundle = new Bundle();
        // The "to_switch_page" value 2 is handed to MainActivity through ActivityLauncher.
        bundle.putInt("to_switch_page", 2);
        ActivityLauncher.startActivity(context, MainActivity.class, bundle);
    }

    public static void logoutAndOpenLogin() {
        Context context = AppContext.getContext();
        // Logout runs on the application context before the login screen is started.
        AccountManager.getInstance(context).logout();
        LoginActivity.start(context);
    }

    public static void openQrCodeScanner(Activity activity) {
        String userId = AccountManager.getInstance(activity).getAccountId();
        String path = activity.getFilesDir().getPath();
        // Example: account id 42 gives <filesDir>/42/qrcode.png, which is passed to the scanner as
        // "file_path".
        String qrCodePath = path + "/" + userId + "/" + "qrcode.png";
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        intent.putExtra("file_path", qrCodePath);
        // The result comes back to this activity's onActivityResult with request code 1003.
        activity.startActivityForResult(intent, 1003);

    }
}
