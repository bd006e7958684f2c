/*
 * Wraps an InfiniteViewPager and an ImageCountView dot indicator, both inflated from one layout,
 * into a single LinearLayout. Callers reach the pager through getInfinite_Pager and pass settings
 * to it through the setters here. When onPageSelected runs, the selected index goes to the dots,
 * then back to the pager, then to the optional PageChangeListener, in that order. On detach, the
 * pager's auto-scroll is stopped only when needJudgeOutSideWindow and autoScrollEnabled are both
 * true.
 */
package com.xyz.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.xyz.business.AppResources;

public class InitRecycleViewpager extends LinearLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private InfiniteViewPager viewPager;
    private ImageCountView dotsView;
    private int autoScrollTime = 3000;//自动播放时间
    /**
     * Read together with needJudgeOutSideWindow in onDetachedFromWindow. Both must be true for
     * auto-scroll to be stopped there.
     */
    private boolean autoScrollEnabled = false;

    public InitRecycleViewpager(Context context) {
        super(context);
        initView(context);
    }

    public InitRecycleViewpager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InitRecycleViewpager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InitRecycleViewpager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public InfiniteViewPager getInfinite_Pager() {
        return viewPager;
    }

    /**
     * Every constructor ends here, so the pager and dots fields are set before any public method
     * runs. Inflating with attachToRoot true makes the layout's views children of this
     * LinearLayout, which is what lets findViewById find them.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(AppResources.layout.recycle_view_item, this, true);
        viewPager = findViewById(AppResources.id.infinite_Pager);
        dotsView = findViewById(AppResources.id.image_dian);
    }

    public void setNeedReAutoScroll(boolean needReAutoScroll) {
        viewPager.setNeedReAutoScroll(needReAutoScroll);
    }

    public void setAutoScrollTime(int time) {
        autoScrollTime = time;
    }

    /**
     * Needs existing layout params, so call it only after this view has been added to a parent.
     * Before that, getLayoutParams returns null and the height assignment throws.
     */
    public void setBannerHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        requestLayout();
    }

    public void setCurrentPosition(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (dotsView != null) {
            dotsView.setSelectOrder(position);
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * RecycleBannerAdapter receives an instance of this and calls it for each page view it
     * produces.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private PageChangeListener pageChangeListener;

    public interface PageChangeListener {
        void onPageChanged(int position);
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public ImageCountView getDotsView() {
        return dotsView;
    }

    /**
     * Replaces the indicator that onPageSelected updates, so a dot view from outside this layout
     * can be driven instead of the inflated one.
     */
    public void setDotsView(ImageCountView dotsView) {
        this.dotsView = dotsView;
    }

    /**
     * False by default, so detaching leaves auto-scroll running unless a caller turns this on.
     */
    private boolean needJudgeOutSideWindow;

    public void setNeedJudgeOutSideWindow(boolean needJudgeOutSideWindow) {
        this.needJudgeOutSideWindow = needJudgeOutSideWindow;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (needJudgeOutSideWindow && autoScrollEnabled) {
            viewPager.stopAutoScroll();
        }
        isAttached = false;
        super.onDetachedFromWindow();
    }

    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean isAttached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }
}
