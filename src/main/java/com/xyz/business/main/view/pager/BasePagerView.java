/*
 * Base FrameLayout for the pager pages. It sets the view id to bo and forwards onShow, onHide and
 * onRelease to an optional PagerCallback, and the subclasses shown call super first before adding
 * their own work. It also holds a start time and a vertical scroll offset for other code to read,
 * plus a scroll-listener slot whose interface declares no methods.
 */
package com.xyz.business.main.view.pager;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.xyz.business.main.callback.PagerCallback;
import com.xyz.waterplant.R;

/**
 * 所有PagerView的基类
 */
public class BasePagerView extends FrameLayout implements PagerCallback {

    protected int scrollOffsetY;

    //被添加到父view的起始时间
    protected long startTime;

    private PagerCallback pagerCallback;

    protected PagerScrollListener scrollListener;


    public BasePagerView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Every page gets the same id bo, so several pages can share one id.
        setId(R.id.bo);
    }

    @Override
    public void onShow(boolean show) {
        // With no PagerCallback set, lifecycle calls stop here and only reach subclass overrides.
        if (pagerCallback != null) {
            pagerCallback.onShow(show);
        }
    }

    @Override
    public void onHide(boolean show) {
        if (pagerCallback != null) {
            pagerCallback.onHide(show);
        }
    }

    @Override
    public void onRelease() {
        if (pagerCallback != null) {
            pagerCallback.onRelease();
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getScrollOffsetY() {
        return scrollOffsetY;
    }

    public void setPagerCallback(PagerCallback pagerCallback) {
        this.pagerCallback = pagerCallback;
    }

    public void setOnPagerViewScrollListener(PagerScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * pagerView的滚动监听
     */
    public interface PagerScrollListener {
    }
}
