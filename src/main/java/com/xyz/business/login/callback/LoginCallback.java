/*
 * Result callback that has no payload on success; errors carry a platform, a type and a message.
 */
package com.xyz.business.login.callback;

public interface LoginCallback {
    void onSuccess();
    void onError(int platform,int type, String errorMsg);
}
