/*
 * Answers an H5 query by looking up each listed package in the package manager;
 * AppDownloadManager.getStatus also uses isInstalled.
 */
package com.xyz.business.nativeh5.handler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.xyz.business.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询 App 是否已安装。参数 {package_list_and: [包名, …]}，结果 {包名: 1 已安装 / 0 未安装}
 */
public class AppInstallStatusChecker {

    public JSONObject check(JSONObject params) throws JSONException {
        JSONObject result = new JSONObject();
        // A null params or a missing array gives an empty result. Empty names are skipped, and a
        // repeated name only rewrites the same key.
        JSONArray packages = params == null ? null : params.optJSONArray("package_list_and");
        if (packages != null) {
            for (int i = 0; i < packages.length(); i++) {
                String pkg = packages.optString(i);
                if (!TextUtils.isEmpty(pkg)) {
                    result.put(pkg, isInstalled(AppContext.getContext(), pkg) ? 1 : 0);
                }
            }
        }
        return result;
    }

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // Flag 0 asks for no extra info, because the call only tests existence;
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
