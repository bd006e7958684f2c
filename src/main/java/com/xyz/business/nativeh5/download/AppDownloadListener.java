/*
 * AppDownloadManager posts these callbacks with the shared info object itself, so its fields are
 * read at call time.
 */
package com.xyz.business.nativeh5.download;

import com.xyz.business.nativeh5.bean.AppDownloadInfo;

/**
 * App 下载与安装的进展，在主线程回调
 */
public interface AppDownloadListener {
    void onStart(AppDownloadInfo info);

    void onProgress(AppDownloadInfo info);

    void onFailure(AppDownloadInfo info);

    void onSuccess(AppDownloadInfo info);

    void onInstallFinish(AppDownloadInfo info);
}
