package com.xyz.business.main.callback;

/**
 * Life of a page in a pager: shown, hidden, released.
 */
public interface PagerCallback {
    void onShow(boolean show);

    void onHide(boolean show);

    void onRelease();
}
