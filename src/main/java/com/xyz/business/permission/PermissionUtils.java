/*
 * Static helpers for runtime permissions: checking whether permissions are held, judging a
 * grant-result array, and opening the app's system settings page where the user can change them.
 */
package com.xyz.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.core.content.ContextCompat;

/**
 * @Description: 申请权限 工具类
 */

public class PermissionUtils {

    /**
     * 判断是否具有某一权限
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull @Size(min = 1) String... permissions) {
        // Android 6.0以下，不用动态授权
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Stops at the first permission not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 所有权限是否授权
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty array returns false, because the system delivers empty results when the request
        // is interrupted, and that must not read as consent.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 打开应用程序设置界面
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a package URI from the app's own package name so the settings screen opens on
            // this app's details.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // A failure to start the screen, such as no activity to handle it, is only printed,
            // and no result comes back.
            e.printStackTrace();
        }
    }
}
