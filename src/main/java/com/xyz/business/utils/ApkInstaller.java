package com.xyz.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 安装 APK：安装意图，以及把安装包的读权限授予安装程序
 */
public class ApkInstaller {

    /**
     * 打开系统安装界面的意图（7.0 起经 FileProvider &lt;包名&gt;.fileprovider 给出文件）
     */
    public static Intent installIntent(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uriOf(context, apk), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * 把安装包的读权限授予 pkg（7.0 以下文件直接可读，无需授权）
     */
    public static void grantInstallPermission(Context context, File apk, String pkg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.grantUriPermission(pkg, uriOf(context, apk), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    private static Uri uriOf(Context context, File apk) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        }
        return Uri.fromFile(apk);
    }
}
