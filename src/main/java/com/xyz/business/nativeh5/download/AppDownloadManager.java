/*
 * Keeps one AppDownloadInfo per package name in a concurrent map that download, install, getStatus
 * and the install receiver all share. download stores the info and posts onStart. fetch then runs
 * on a ThreadUtils worker: it streams the body into a .part file, renames that file to the apk and
 * posts progress, success or failure. install hands the saved file to the system installer and, on
 * first use, registers a receiver that marks the package installed when PACKAGE_ADDED arrives.
 * Status fields are set on the calling thread before each post, and every listener call except
 * onInstallFinish goes through AsyncRunner.
 */
package com.xyz.business.nativeh5.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.xyz.business.AppContext;
import com.xyz.business.ServerSetting;
import com.xyz.business.nativeh5.bean.AppDownloadInfo;
import com.xyz.business.nativeh5.handler.AppInstallStatusChecker;
import com.xyz.business.utils.ApkInstaller;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * H5 发起的 App 下载与安装。安装包下载到 App 的外部文件目录 Download/&lt;包名&gt;.apk，
 * 进展在主线程告诉各监听者。
 */
public class AppDownloadManager {
    /**
     * These codes are stored in AppDownloadInfo.status and sent to H5 by getStatus.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int STATUS_INSTALLED = 3;
    public static final int STATUS_FAILED = 4;

    private static AppDownloadManager instance;

    /**
     * Copy-on-write, so the notify loops can iterate while listeners register or unregister from
     * other threads.
     */
    private final List<AppDownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by package name. A later download or install for the same package reuses or replaces
     * the entry, and this class never removes entries.
     */
    private final Map<String, AppDownloadInfo> downloads = new ConcurrentHashMap<>();
    /**
     * Created once by listenForInstall and then kept on the singleton.
     */
    private BroadcastReceiver installReceiver;

    private AppDownloadManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads cannot each build one.
     */
    public static synchronized AppDownloadManager getInstance() {
        if (instance == null) {
            instance = new AppDownloadManager();
        }
        return instance;
    }

    public void registerListener(AppDownloadListener listener) {
        // Ignores null and any listener already present, so each listener gets an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(AppDownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * 各包的状态：{包名: {status, progress, apkPath}}；已安装的包为 STATUS_INSTALLED
     */
    public JSONObject getStatus(List<String> packageNames) throws JSONException {
        JSONObject result = new JSONObject();
        for (String pkg : packageNames) {
            AppDownloadInfo info = downloads.get(pkg);
            JSONObject item = new JSONObject();
            // The package manager's answer wins over the stored status, so a package installed
            // outside this manager still reports 3 with progress 100. Example: for [a, b], where a
            // is downloading at 40 and b has no entry, the result is a: {1, 40, its path} and b:
            // {0, 0, ""}.
            if (AppInstallStatusChecker.isInstalled(AppContext.getContext(), pkg)) {
                item.put("status", STATUS_INSTALLED);
                item.put("progress", 100);
            } else {
                item.put("status", info == null ? STATUS_NONE : info.getStatus());
                item.put("progress", info == null ? 0 : info.getProgress());
            }
            // apkPath comes from the stored info even for an installed package, and is empty when
            // there is no entry.
            item.put("apkPath", info == null ? "" : info.getApkPath());
            result.put(pkg, item);
        }
        return result;
    }

    /**
     * 开始下载；同一包正在下载时不重复下载
     */
    public void download(Activity activity, final AppDownloadInfo info) {
        String pkg = info.getPkgName();
        // A missing url or package fails at once; the info is never put into the map, so getStatus
        // does not see this failure.
        if (TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(pkg)) {
            fail(info, "下载地址或包名为空");
            return;
        }
        AppDownloadInfo running = downloads.get(pkg);
        // Only a download in progress blocks a new one. A finished or failed entry is replaced,
        // and the new download restarts from 0.
        if (running != null && running.getStatus() == STATUS_DOWNLOADING) {
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files dir is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The file name depends only on the package, so repeat downloads of one package target the
        // same path.
        final File apk = new File(dir, pkg + ".apk");
        info.setApkPath(apk.getAbsolutePath());
        // State is reset and stored before notifyStart and before the worker starts, so a repeat
        // call in between sees STATUS_DOWNLOADING and returns.
        info.setStatus(STATUS_DOWNLOADING);
        info.setProgress(0);
        info.setErrorMsg(null);
        downloads.put(pkg, info);
        notifyStart(info);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                fetch(info, apk);
            }
        });
    }

    /**
     * 打开系统安装界面；安装完成（系统广播 PACKAGE_ADDED）时回调 onInstallFinish
     */
    public void install(Activity activity, String apkPath, String pkg) {
        // A package never downloaded here still gets an entry, so the PACKAGE_ADDED receiver can
        // find it and call onInstallFinish.
        AppDownloadInfo info = downloads.get(pkg);
        if (info == null) {
            info = new AppDownloadInfo();
            info.setPkgName(pkg);
            info.setApkPath(apkPath);
            downloads.put(pkg, info);
        }
        File apk = new File(apkPath);
        // A missing path, or a path that is not a regular file, fails the info without opening the
        // installer.
        if (!apk.isFile()) {
            fail(info, "安装包不存在");
            return;
        }
        // The receiver is registered on the application context before the installer opens. That
        // way the broadcast at the end of installation is caught, and the receiver outlives this
        // activity.
        listenForInstall(activity.getApplicationContext());
        Intent intent = ApkInstaller.installIntent(activity, apk);
        ApkInstaller.grantInstallPermission(activity, apk, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(info, "无法打开安装程序");
        }
    }

    /**
     * Runs on a worker thread. It writes to <apk>.part and renames only after the whole body is
     * read, so a half-written file never sits at apkPath.
     */
    private void fetch(AppDownloadInfo info, File apk) {
        File part = new File(apk.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            // The target dir may not exist yet, especially the internal fallback.
            apk.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(ServerSetting.resolve(info.getUrl())).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, such as 206 or 404, fails with that code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail(info, "下载失败：" + connection.getResponseCode());
                return;
            }
            // getContentLength gives -1 when the server sends no length; progress then stays at 0
            // until the final 100.
            long total = connection.getContentLength();
            long done = 0;
            int percent = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: total 2,000,000 and done 1,000,000 gives 50. A post happens only
                    // when the whole percent changes and stays below 100, so there are at most 99
                    // posts; 100 is set only after the rename.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent && now < 100) {
                        percent = now;
                        info.setProgress(now);
                        notifyProgress(info);
                    }
                }
            } finally {
                // Both streams close even when a read or write throws, and the IOException then
                // reaches the outer catch.
                out.close();
                in.close();
            }
            // If the rename fails, the .part file is left where it is.
            if (!part.renameTo(apk)) {
                fail(info, "保存安装包失败");
                return;
            }
            info.setProgress(100);
            info.setStatus(STATUS_DOWNLOADED);
            notifySuccess(info);
        } catch (IOException e) {
            fail(info, "下载失败：" + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The null check sits under the lock, so install calls from different threads register at most
     * one receiver.
     */
    private synchronized void listenForInstall(Context context) {
        if (installReceiver != null) {
            return;
        }
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() == null) {
                    return;
                }
                // The data URI is package:<name>, so its scheme-specific part is the package name;
                // packages with no entry are ignored.
                AppDownloadInfo info = downloads.get(intent.getData().getSchemeSpecificPart());
                if (info != null) {
                    info.setStatus(STATUS_INSTALLED);
                    info.setProgress(100);
                    // Unlike the other callbacks, this loop runs directly on the receiver's
                    // thread, not through AsyncRunner.
                    for (AppDownloadListener listener : listeners) {
                        listener.onInstallFinish(info);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // System broadcasts such as PACKAGE_ADDED still reach a receiver registered as not
        // exported.
        ContextCompat.registerReceiver(context, installReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Status and message are set on the caller's thread before the post, so a getStatus right
     * after this sees STATUS_FAILED.
     */
    private void fail(final AppDownloadInfo info, String message) {
        info.setStatus(STATUS_FAILED);
        info.setErrorMsg(message);
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                for (AppDownloadListener listener : listeners) {
                    listener.onFailure(info);
                }
            }
        });
    }

    /**
     * The info itself is passed, so a listener running later may already see progress or status
     * moved on.
     */
    private void notifyStart(final AppDownloadInfo info) {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                for (AppDownloadListener listener : listeners) {
                    listener.onStart(info);
                }
            }
        });
    }

    private void notifyProgress(final AppDownloadInfo info) {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                for (AppDownloadListener listener : listeners) {
                    listener.onProgress(info);
                }
            }
        });
    }

    private void notifySuccess(final AppDownloadInfo info) {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                for (AppDownloadListener listener : listeners) {
                    listener.onSuccess(info);
                }
            }
        });
    }
}
