package com.xyz.business.friendmoment.callback;

/**
 * sendMoment calls onCancel for code "0", otherwise onSaved with the server message.
 */
public interface ShareCallback {
    void onCancel();

    void onSaved(String dialogMessage);

    void onShareFailed();
}
