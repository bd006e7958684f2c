/*
 * A singleton that runs the whole update flow. check posts the installed versionCode; a code "0"
 * answer whose data carries a larger version_code and a non-empty url leads to offer, which shows
 * a confirm dialog. Confirming calls download, which streams the file on a worker thread through
 * save. The checking and downloading flags drop overlapping requests. Progress and results are
 * posted through AsyncRunner rather than sent straight from the download thread.
 */
package com.xyz.business.update.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.xyz.business.ApiUrls;
import com.xyz.business.AppContext;
import com.xyz.business.ServerSetting;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.common.view.dialog.CommonDialog;
import com.xyz.business.http.HttpCallback;
import com.xyz.business.http.HttpHelper;
import com.xyz.business.notification.UpdateNotifier;
import com.xyz.business.update.download.ApkPathResolver;
import com.xyz.lib.common.utils.AsyncRunner;
import com.xyz.lib.common.utils.ThreadUtils;
import com.xyz.waterplant.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Update check: asks the server (APP_UPDATE_URL) for a version newer than the installed one,
 * offers it in a dialog, and downloads the APK with its progress in the notification of
 * {@link UpdateNotifier}, whose tap then opens the installer.
 */
public class UpdateHelper {
    private static final String TAG = "UpdateHelper";
    private static final UpdateHelper INSTANCE = new UpdateHelper();

    /**
     * Set when a request is sent and cleared as the first step of either callback.
     */
    private boolean checking;
    /**
     * Set before the worker starts and cleared only in the posted result runnable, after save has
     * returned.
     */
    private boolean downloading;

    private UpdateHelper() {
    }

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Checks for an update. With manual 1 (the settings' button) the user is also told when the
     * app is up to date or the check failed; otherwise only a new version is shown. A check while
     * one is running is dropped.
     */
    public void check(final Activity activity, final int manual) {
        if (checking) {
            return;
        }
        checking = true;
        // Read once and captured, so the answer is compared with the version that sent the
        // request.
        final int versionCode = installedVersionCode(activity);
        Map<String, String> params = new HashMap<>();
        params.put("version_code", String.valueOf(versionCode));
        HttpHelper.postEncodedParams(ApiUrls.APP_UPDATE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Cleared before parsing, so a malformed answer still frees the next check.
                checking = false;
                JSONObject data = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // Any other code, or a body that does not parse, leaves data null, and the
                    // check counts as failed.
                    if ("0".equals(json.optString("code"))) {
                        data = json.optJSONObject("data");
                    }
                } catch (Exception e) {
                    Log.w(TAG, "bad update answer", e);
                }
                // Worked example with installed version 12: {version_code: 13, url: "x"} is
                // offered; {version_code: 13, url: ""} and {version_code: 12, ...} report
                // update_latest. A missing version_code reads as 0 and is never newer.
                if (data == null) {
                    tell(manual, R.string.update_check_failed);
                } else if (data.optInt("version_code") > versionCode
                        && !TextUtils.isEmpty(data.optString("url"))) {
                    offer(activity, data);
                } else {
                    tell(manual, R.string.update_latest);
                }
            }

            @Override
            public void onFailure(String message) {
                checking = false;
                tell(manual, R.string.update_check_failed);
            }
        });
    }

    /**
     * Toasts only for manual checks; the automatic check with manual 0 stays silent whatever the
     * outcome.
     */
    private static void tell(int manual, int message) {
        if (manual == 1) {
            ToastUtil.show(message);
        }
    }

    private void offer(Activity activity, JSONObject data) {
        // The answer can arrive after the screen has closed; then no dialog is shown and the offer
        // is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String url = data.optString("url");
        // Named after the offered version, so version_code 13 gives update_13.apk and each version
        // gets its own file name.
        final String fileName = "update_" + data.optInt("version_code") + ".apk";
        // The update_found string is filled in order with version_name and then content.
        String message = String.format(activity.getString(R.string.update_found),
                data.optString("version_name"), data.optString("content"));
        CommonDialog.create(activity, message, "dialog_from_update",
                new CommonDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm(String from) {
                        download(url, fileName);
                    }

                    @Override
                    public void onCancel(String from) {
                    }
                }).show();
    }

    /**
     * Downloads the APK off the main thread into files/apk/, reporting each new percent to the
     * notification (100 adds its install intent). A second download while one runs is dropped.
     */
    private void download(final String url, final String fileName) {
        if (downloading) {
            return;
        }
        downloading = true;
        // The notification is started on the calling thread, before the worker can post any
        // progress.
        UpdateNotifier.getInstance().startDownload(fileName);
        ToastUtil.show(R.string.update_downloading);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // save runs on the ThreadUtils worker; only its boolean result crosses back.
                final boolean done = save(url, new File(ApkPathResolver.resolvePath(fileName)));
                AsyncRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared after the download ends, whether it succeeded or failed, so a
                        // new offer can start another download.
                        downloading = false;
                        if (!done) {
                            ToastUtil.show(R.string.update_download_failed);
                        }
                    }
                });
            }
        });
    }

    private static boolean save(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.resolve(url)).openConnection();
            // Ten seconds each for connecting and for any single read, so a stalled server ends in
            // an exception and a false result instead of a hung worker.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length; then every report is 0
            // until the final 100.
            long total = connection.getContentLength();
            long read = 0;
            int lastPercent = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // The multiplication is done in long, so large files do not overflow. Worked
                    // example: total 2,000,000 and read 1,234,567 give 123,456,700 / 2,000,000 =
                    // 61.
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    // 100 is held back here and reported only after the length check below passes,
                    // since 100 is the report that adds the install intent.
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        progress(percent);
                    }
                }
            } finally {
                // The streams are closed in a finally, so a failure in the loop still reaches
                // these closes before the outer catch returns false.
                out.close();
                in.close();
            }
            // A short body fails, for example 1,500,000 of 2,000,000 bytes; with an unknown length
            // any stream that ends normally is accepted.
            if (total > 0 && read != total) {
                return false;
            }
            progress(100);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "update not downloaded: " + url, e);
            return false;
        } finally {
            // connection stays null when the URL could not be built or the connection could not be
            // opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each report is posted separately. With a known length there are at most 101 posts per
     * download: 0 to 99 plus the final 100.
     */
    private static void progress(final int percent) {
        AsyncRunner.post(new Runnable() {
            @Override
            public void run() {
                UpdateNotifier.getInstance().updateProgress(percent);
            }
        });
    }

    private static int installedVersionCode(Context context) {
        // A null activity falls back to the application context.
        Context app = context != null ? context : AppContext.getContext();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 makes any server version_code above 0 count as newer.
            return 0;
        }
    }
}
