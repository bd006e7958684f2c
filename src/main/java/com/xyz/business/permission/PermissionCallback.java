package com.xyz.business.permission;

/**
 * @Description: 授权/拒绝 回调
 */

public interface PermissionCallback {

    /**
     * 授权
     */
    void onGranted();

    /**
     * 拒绝
     */
    void onDenied();
}
