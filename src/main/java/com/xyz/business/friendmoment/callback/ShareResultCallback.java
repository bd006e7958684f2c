/*
 * Receives the absolute path of a saved image, or a failure.
 */
package com.xyz.business.friendmoment.callback;

public interface ShareResultCallback {
    void onSuccess(String path);

    void onFailure();
}
