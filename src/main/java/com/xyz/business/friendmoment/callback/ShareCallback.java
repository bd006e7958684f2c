package com.xyz.business.friendmoment.callback;

/**
 * sendMoment calls onShared for code "0", otherwise onRejected with the server message.
 */
public interface ShareCallback {
    void onShared();

    void onRejected(String dialogMessage);

    void onShareFailed();
}
