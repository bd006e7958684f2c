/*
 * Builds a JSON array string of package names from the package manager's installed-package list,
 * which it reaches through the context that AppContext holds.
 */
package com.xyz.business.data.appinfo;

import android.content.pm.PackageInfo;

import com.xyz.business.AppContext;

import org.json.JSONArray;

import java.util.List;

/**
 * The apps installed beside this one, for the server's risk checks at login.
 */
public class AppInfoProvider {

    /**
     * The package names of the installed apps that this app may see, as a JSON array.
     */
    public static String getAppInfoList() {
        JSONArray array = new JSONArray();
        // Flags 0 asks for no extra package details, and only packageName is read.
        List<PackageInfo> packages = AppContext.getContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            array.put(info.packageName);
        }
        return array.toString();
    }
}
