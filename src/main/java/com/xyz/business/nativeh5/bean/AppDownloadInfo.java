/*
 * Holds the state of one download that AppDownloadManager keeps per package name. The manager
 * fills in the path, status, progress and error as the download moves, and every listener reads
 * this same object.
 */
package com.xyz.business.nativeh5.bean;

/**
 * H5 发起的一个 App 下载：地址、包名、状态（见 AppDownloadManager.STATUS_*）、进度（0-100）、
 * 安装包路径与失败原因
 */
public class AppDownloadInfo {
    private String url;
    private String pkgName;
    /**
     * One of the AppDownloadManager STATUS_ values; a new object starts at 0, which is
     * STATUS_NONE.
     */
    private int status;
    /**
     * The manager sets this to 100 only after the file is saved or the package is reported
     * installed.
     */
    private int progress;
    private String apkPath;
    private String errorMsg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
