/*
 * Hooks a main page implements to react to being shown, hidden and released.
 */
package com.xyz.business.main.callback;

/**
 * 主页各页的显示、隐藏与释放
 */
public interface PagerCallback {
    void onShow(boolean show);

    void onHide(boolean show);

    void onRelease();
}
