/*
 * Shows a bottom sheet with two swipeable pages, an interval reminder view and a reminder setting
 * view, switched by a tab strip above a ViewPager. initViews fills the parallel titles and
 * pageViews lists, and these must keep the same length and order because the tab navigator indexes
 * titles while the pager shows pageViews. initIndicator then links the tabs to the pager and
 * tracks an event whenever a page is selected. The window spans the full width, is 570dp tall and
 * is anchored to the bottom.
 */
package com.xyz.business.drinkreminder.picker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.drinkreminder.view.DrinkReminderSettingView;
import com.xyz.business.drinkreminder.view.IntervalReminderView;
import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.adapter.HomePagerAdapter;
import com.xyz.common.view.magicindicator.IndicatorHelper;
import com.xyz.common.view.magicindicator.MagicIndicator;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.Navigator;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.Indicator;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.NavigatorAdapter;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.base.TitleView;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.indicators.LineIndicator;
import com.xyz.common.view.magicindicator.buildins.commonnavigator.titles.SimpleTitleView;
import com.xyz.lib.common.utils.UnitUtils;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

public class ReminderSettingsDialog extends BaseDialog {

    private Context context;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Tab labels, where index i labels page i in pageViews.
     */
    private List<String> titles;
    private ArrayList<BasePagerView> pageViews;

    public ReminderSettingsDialog(@NonNull Context context) {
        this(context, R.style.nb);
    }

    public ReminderSettingsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(LayoutInflater.from(this.context).inflate(R.layout.aw, null));
        initViews();
        initWindow();
    }

    private void initViews() {
        viewPager = findViewById(R.id.bu);
        indicator = (MagicIndicator) findViewById(R.id.m6);

        ImageView close = (ImageView) findViewById(R.id.ex);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titles = new ArrayList<>();
        pageViews = new ArrayList<>();

        // Each title is added right before its page, which keeps the two lists aligned by index.
        titles.add("时间");
        IntervalReminderView intervalReminderView = new IntervalReminderView(context);
        pageViews.add(intervalReminderView);

        titles.add("免打扰");
        DrinkReminderSettingView disturbReminderView = new DrinkReminderSettingView(context);
        pageViews.add(disturbReminderView);

        HomePagerAdapter adapter = new HomePagerAdapter(pageViews, titles);
        // A limit of 2 with only two pages keeps both views alive, so switching tabs does not
        // rebuild either page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        // Called after the adapter is set, so the indicator links to a populated pager.
        initIndicator();
        // Tracks the first page as shown, since the initial page is displayed without a
        // page-selected callback.
        EventTracker.track("4010007");
    }


    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Applies the window animation style used when the sheet shows and hides.
        window.setWindowAnimations(R.style.f);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = DensityUtils.dp2px(570);
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }


    private void initIndicator() {
        Navigator navigator = new Navigator(context);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is already filled by initViews before initIndicator runs, so the null
                // check only matters if the order of those calls changes.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public TitleView getTitleView(Context context, final int index) {
                String title = titles.get(index);
                // index comes from the navigator and matches both a title and its page.
                return createTitleView(title, index);
            }

            @Override
            public Indicator getIndicator(Context context) {
                return createIndicatorView(context);
            }
        });

        indicator.setNavigator(navigator);
        // Marks tab 0 selected up front to match the pager's starting page.
        indicator.onPageSelected(0);
        // The listener tracks one event for position 0 and another for any other position, so a
        // third page would share the second page's event.
        IndicatorHelper.bind(indicator, viewPager, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    EventTracker.track("4010007");
                } else {
                    EventTracker.track("4010011");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private SimpleTitleView createTitleView(String title, final int index) {
        SimpleTitleView titleView = new SimpleTitleView(context);
        titleView.setText(title);
        // 12dp of horizontal padding on each side. The normal and selected sizes are equal, so
        // only the color marks the selected tab.
        titleView.setPadding(DensityUtils.dp2px(12.0f), 0, DensityUtils.dp2px(12.0f), 0);
        titleView.setNormalSize(DensityUtils.dp2px(17.0f));
        titleView.setSelectedSize(DensityUtils.dp2px(17.0f));

        int normalColor = ResUtils.getColor(R.color.bu);
        int selectedColor = ResUtils.getColor(R.color.bv);

        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is final and captured per title, so each tab moves the pager to its own
                // page.
                viewPager.setCurrentItem(index);
            }
        });

        return titleView;
    }

    private LineIndicator createIndicatorView(Context context) {
        LineIndicator indicator = new LineIndicator(context);
        indicator.setMode(2);
        // The line is 15dp wide and 4dp tall with 3dp rounded corners. The two interpolators shape
        // how its start and end edges move between tabs.
        indicator.setLineHeight(UnitUtils.dp2px(context, 4));
        indicator.setLineWidth(UnitUtils.dp2px(context, 15));
        indicator.setRoundRadius(UnitUtils.dp2px(context, 3));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        int color = ResUtils.getColor(R.color.bv);
        // The same color is passed twice, so the line keeps one color as it moves between tabs.
        indicator.setColors(color, color);
        return indicator;
    }



}
