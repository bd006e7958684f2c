/*
 * Offers two ways of letting the package installer open an APK. installIntent builds an
 * ACTION_VIEW intent that carries its own read grant. grantInstallPermission grants read access in
 * advance to every activity that answers ACTION_INSTALL_PACKAGE. Both switch at Android 7 (API 24)
 * between a FileProvider content URI and a plain file URI. The authority is the package name plus
 * ".fileprovider", and getUriForFile throws for a file outside that provider's configured paths.
 */
package com.xyz.business.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * Lets the system's package installer read a downloaded APK.
 */
public class ApkInstaller {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private ApkInstaller() {
    }

    /**
     * The intent that opens the system's installer on the APK (a content URI of the app's
     * FileProvider from Android 7, which the installer may read).
     */
    public static Intent installIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the intent be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Here the authority comes from the context's own package, while
            // grantInstallPermission takes it from its packageName argument.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        return intent;
    }

    /**
     * From Android 7 the APK is handed over as a content URI of the app's FileProvider (authority
     * packageName + ".fileprovider"): every installer that handles the install intent gets read
     * access to it. Before that the file itself is made readable for all.
     */
    public static void grantInstallPermission(Context context, File file, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // setReadable(true, false) drops the owner-only restriction, so any app, the installer
            // included, can read the file through a file URI.
            file.setReadable(true, false);
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(uri, APK_TYPE);
        List<ResolveInfo> installers = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo installer : installers) {
            // Grants are made per package, so every resolved installer is granted separately; when
            // none resolves, nothing is granted.
            context.grantUriPermission(installer.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
