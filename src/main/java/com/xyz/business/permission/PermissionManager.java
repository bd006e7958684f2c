/*
 * Requests Android runtime permissions for an activity and reports the outcome through a
 * PermissionCallback. requestPermissions grants at once below API 23 or when nothing is missing.
 * Otherwise it stores the callback on the BaseActivity, may show a storage tip, and asks the
 * system for the missing permissions. The system answers through the activity, and handleResult
 * then turns the grant results into onGranted or onDenied. Only BaseActivity instances are served.
 */
package com.xyz.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.xyz.business.AppResources;
import com.xyz.business.app.base.BaseActivity;
import com.xyz.business.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理类
 */

public class PermissionManager {

    private static PermissionManager instance;

    private PermissionManager() {
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock keeps two
     * threads from both creating one.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 权限申请
     */
    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String[]> list = new ArrayList<>();
        list.add(permissions);
        // Wraps the array as a single group so the internal method can collect permissions across
        // several groups.
        requestPermissionsInternal(activity, list, 9999, callback);
    }

    private void requestPermissionsInternal(Activity activity, List<String[]> group, int requestCode, PermissionCallback callback) {
        if (!(activity instanceof BaseActivity)) {
            // Any other activity returns without calling the callback, so the caller hears neither
            // onGranted nor onDenied.
            return;
        }
        BaseActivity baseActivity = (BaseActivity) activity;
        // Before API 23 permissions are granted at install time, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        List<String> requires = new ArrayList<>();
        for (String[] permissions : group) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Only permissions not yet granted are requested; a duplicate in the input is
                    // added once per occurrence.
                    requires.add(permission);
                }
            }
        }

        if (requires.size() > 0) {
            // Stored on the activity because the answer arrives later through it, not as a return
            // of this call; the callback may be null here.
            baseActivity.setPermissionCallback(callback);
            //将需要申请的存储权限都进行提示
            if (requires.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || requires.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                baseActivity.showPermissionTip(ResUtils.getString(AppResources.Strings.top_jurisdiction_store), ResUtils.getString(AppResources.Strings.top_jurisdiction_content_store));
            }
            // 需要申请
            String[] requireArray = new String[requires.size()];
            requires.toArray(requireArray);
            ActivityCompat.requestPermissions(activity, requireArray, requestCode);
        } else {
            // 已经全部授权
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * 处理申请回调
     */
    public void handleResult(int[] grantResults, PermissionCallback callback) {
        // The callback is called directly here, so it must be non-null; empty results count as
        // denied.
        if (PermissionUtils.allGranted(grantResults)) {
            // 授权
            callback.onGranted();
        } else {
            // 拒绝
            callback.onDenied();
        }
    }
}
