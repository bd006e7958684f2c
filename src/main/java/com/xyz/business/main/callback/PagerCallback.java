package com.xyz.business.main.callback;

/**
 * Lifecycle of a page in a pager: shown, hidden, released with its host.
 */
public interface PagerCallback {
    void onShow(boolean show);

    void onHide(boolean show);

    void onRelease();
}
