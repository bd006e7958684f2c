/*
 * A three-tab bar whose left, right and centre MainTabs sit in RelativeLayout containers, with
 * currentTabId holding the container id of the selected tab. onTabSelected is the single path for
 * selection. Clicks on the left and right containers reach it through TabClickListener, but the
 * centre container only gets an outside touch listener, so its selection must be driven by calling
 * onTabSelected. The bar also keeps the centre tab's cup count, a badge image placed in an outside
 * view group, and one show event per tab.
 */
package com.xyz.business.main.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.utils.DensityUtils;
import com.xyz.waterplant.R;

import java.util.HashSet;

public class MainTabBar extends LinearLayout {

    private MainTab leftTab;
    private MainTab rightTab;
    private MainTab centerTab;

    private RelativeLayout leftTabLayout;
    private RelativeLayout rightTabLayout;
    private RelativeLayout centerTabLayout;

    private ViewGroup outsideViewGroup;
    private ImageView badgeImage;
    /**
     * Container ids copied from resources in initDefaultState; they stay 0 until a MainTabBar has
     * been built and are shared by all instances.
     */
    public static int LEFT_TAB_ID;
    public static int RIGHT_TAB_ID;
    public static int CENTER_TAB_ID;
    private TabClickCallback tabClickCallback;

    /**
     * Show types already sent, so each is tracked at most once per bar.
     */
    private HashSet<String> reportedTabs = new HashSet<>();
    private int[] locationOnScreen = new int[2];
    private int currentTabId;
    private int drinkCupCount;
    private View positionView;

    public interface TabClickCallback {

        void onLeftTabClicked(boolean selected);

        void onRightTabClicked(boolean selected);

        void onCenterTabClicked(boolean selected);
    }

    public void setTabClickCallback(TabClickCallback callback) {
        this.tabClickCallback = callback;
    }

    public MainTabBar(Context context) {
        super(context);
        initView(context);
    }

    public MainTabBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainTabBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Views must be bound before the default state is set, because that step checks centerTab.
        inflate(context, R.layout.cm, this);
        //collect all view
        bindViews();
        // init default state
        initDefaultState();
        //set listeners
        setClickListeners();
    }

    private void bindViews() {
        leftTab = findViewById(R.id.m4);
        rightTab = findViewById(R.id.m7);
        centerTab = findViewById(R.id.m5);

        leftTabLayout = findViewById(R.id.ka);
        rightTabLayout = findViewById(R.id.kh);
        centerTabLayout = findViewById(R.id.ke);
    }

    private void initDefaultState() {
        centerTab.setChecked(true);
        // The centre container starts selected; its id, not the MainTab's, is what clicks deliver
        // and what the switches compare.
        currentTabId = R.id.ke;
        LEFT_TAB_ID = R.id.ka;
        RIGHT_TAB_ID = R.id.kh;
        CENTER_TAB_ID = R.id.ke;
    }

    private void setClickListeners() {
        TabClickListener listener = new TabClickListener();
        leftTabLayout.setOnClickListener(listener);
        rightTabLayout.setOnClickListener(listener);
    }

    /**
     * A null listener is ignored, so this cannot clear an existing one.
     */
    public void setGameTabTouchListener(OnTouchListener onTouchListener) {
        if (onTouchListener != null) {
            centerTabLayout.setOnTouchListener(onTouchListener);
        }
    }

    public void setOutsideViewGroup(ViewGroup outsideViewGroup) {
        this.outsideViewGroup = outsideViewGroup;
    }


    public void setDrinkCup(int drinkCupCount) {
        this.drinkCupCount = drinkCupCount;
        // A positive count shows the number even while another tab is selected.
        centerTab.setNumber(drinkCupCount);
    }

    public void reportVisibleTabs() {
        // Codes: 1 left, 3 right, 2 centre. Only containers visible at this moment are reported,
        // so a hidden tab can still be reported on a later call.
        if (leftTabLayout.getVisibility() == View.VISIBLE) {
            reportEntry("1");
        }

        if (rightTabLayout.getVisibility() == View.VISIBLE) {
            reportEntry("3");
        }

        if (centerTabLayout.getVisibility() == View.VISIBLE) {
            reportEntry("2");
        }
    }

    private void reportEntry(String showType) {
        if (!TextUtils.isEmpty(showType) && !reportedTabs.contains(showType)) {
            reportedTabs.add(showType);
            EventTracker.track("2010001", "entry", showType, "show");
        }
    }

    @SuppressLint("NonConstantResourceId")
    private void uncheckCurrentTab() {
        switch (currentTabId) {
            case R.id.ka:
                leftTab.setChecked(false);
                break;
            case R.id.kh:
                rightTab.setChecked(false);
                break;
            case R.id.ke:
                centerTab.setChecked(false);
                // Leaving the centre tab hides its number and badge; selecting it again restores
                // them.
                centerTab.getNumber().setVisibility(View.GONE);
                if (badgeImage != null) {
                    badgeImage.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void onTabSelected(int tabViewId) {
        // Reselecting the current tab only calls back with true. tabClickCallback must be set
        // before any selection, because both paths call it without a null check.
        if (tabViewId == currentTabId) {
            switch (currentTabId) {
                case R.id.ka:
                    tabClickCallback.onLeftTabClicked(true);
                    break;
                case R.id.kh:
                    tabClickCallback.onRightTabClicked(true);
                    break;
                case R.id.ke:
                    tabClickCallback.onCenterTabClicked(true);
                    break;
                default:
                    break;
            }
            return;
        }
        // The old tab is unchecked before the new one is checked, and the callback gets false for
        // a switch.
        uncheckCurrentTab();
        switch (tabViewId) {
            case R.id.ka:
                leftTab.setChecked(true);
                tabClickCallback.onLeftTabClicked(false);
                currentTabId = R.id.ka;
                break;
            case R.id.kh:
                rightTab.setChecked(true);
                tabClickCallback.onRightTabClicked(false);
                currentTabId = R.id.kh;
                break;
            case R.id.ke:
                centerTab.setChecked(true);
                tabClickCallback.onCenterTabClicked(false);
                currentTabId = R.id.ke;
                // The number comes back only for a positive cup count, matching setNumber.
                if (drinkCupCount > 0) {
                    centerTab.getNumber().setVisibility(VISIBLE);
                }
                if (badgeImage != null) {
                    badgeImage.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (positionView != null) {
            positionView.getLocationOnScreen(locationOnScreen);
        }
    }


    public void showBadge() {
        if (badgeImage == null) {
            // The badge is made only once the centre container has been measured; before that, the
            // call does nothing and must be repeated. outsideViewGroup must already be set, and
            // the alignment rules only take effect if it is a RelativeLayout.
            if (centerTabLayout.getMeasuredHeight() > 0) {
                badgeImage = new ImageView(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                badgeImage.setBackgroundResource(R.drawable.fm);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Bottom-centred, 13 dp above the group's bottom edge.
                layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(13));
                outsideViewGroup.addView(badgeImage, layoutParams);
            }
        }
    }

    public void hideBadge() {
        if (badgeImage != null) {
            badgeImage.setVisibility(GONE);
            // Dropping the reference lets the next showBadge build a new badge.
            outsideViewGroup.removeView(badgeImage);
            badgeImage = null;
        }
    }

    /**
     * An inner class, so the click can reach onTabSelected with the container's id.
     */
    class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onTabSelected(v.getId());
        }
    }
}
