/*
 * Drives the drink record page: it builds the views, a horizontal week list and a
 * DrinkRecordLoader, and fills the screen from each loaded DrinkRecordBean. Loading starts every
 * time the page is shown and on pull-to-refresh, and both the success and failure callbacks stop
 * the refresh spinner. On success it computes today's fill fraction, animates the progress view
 * from the last fraction to the new one, and sets the percent, goal, time and streak texts. The
 * wave animation runs only between onShow and onHide.
 */
package com.xyz.business.drinkrecord;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xyz.business.ApiUrls;
import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.drinkrecord.adapter.DrinkRecordAdapter;
import com.xyz.business.drinkrecord.bean.DrinkRecordBean;
import com.xyz.business.drinkrecord.data.DrinkRecordLoader;
import com.xyz.business.main.view.pager.BasePagerView;
import com.xyz.business.main.view.widget.DrinkProgressShowView;
import com.xyz.business.mine.view.CustomWareView;
import com.xyz.business.mine.view.WaveAnimator;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.common.navigation.CommonNavigator;
import com.xyz.common.notify.ConfigManager;
import com.xyz.lib.common.utils.DateUtils;
import com.xyz.waterplant.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class DrinkRecordView extends BasePagerView implements View.OnClickListener {

    private Activity activity;
    private TextView todayDrinkText, percentText, goalText, nowTimeText, streakText, entryText;
    private RecyclerView weekRecycler;
    private RelativeLayout recordContainer, headerLayout;
    private ProgressBar streakProgress;
    private DrinkRecordAdapter recordAdapter;
    private SwipeRefreshLayout refreshLayout;
    private CustomWareView wareView;
    private WaveAnimator wareAnimator;
    private DrinkProgressShowView progressShowView;

    private DrinkRecordLoader recordLoader;

    /**
     * The last fraction passed to the fill animation. It starts at 0, so the first result animates
     * from empty, and only a changed value starts a new animation.
     */
    private float lastPercent;

    public DrinkRecordView(@NonNull Activity context) {
        super(context);
        activity = context;
        // The order matters: initViews must come first because the other steps use the views it
        // finds, and the loader must exist before the refresh listener can call getData.
        initViews(context);

        initWeekList();

        initLoader();

        initListeners();
    }

    private void initViews(Activity context) {
        inflate(context, R.layout.bk, this);
        todayDrinkText = findViewById(R.id.od);
        percentText = findViewById(R.id.oc);
        goalText = findViewById(R.id.oi);
        nowTimeText = findViewById(R.id.o4);
        weekRecycler = findViewById(R.id.l2);
        headerLayout = findViewById(R.id.k9);
        recordContainer = findViewById(R.id.k2);
        streakProgress = findViewById(R.id.jd);
        streakText = findViewById(R.id.dc);
        entryText = findViewById(R.id.os);
        wareView = findViewById(R.id.qz);
        progressShowView = findViewById(R.id.d_);
        wareAnimator = new WaveAnimator(wareView);

        todayDrinkText.setTypeface(ConfigManager.getInstance().getTypeface());
        goalText.setTypeface(ConfigManager.getInstance().getTypeface());

        refreshLayout = findViewById(R.id.jr);
        refreshLayout.setColorSchemeResources(R.color.ek);
    }

    private void initWeekList() {

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        weekRecycler.setLayoutManager(manager);

        // Adds 25dp of space to the right of every item, the last one included.
        weekRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = DensityUtils.dp2px(25);

            }
        });

        // Starts empty; rows arrive through updateData in the load callback.
        recordAdapter = new DrinkRecordAdapter(activity, new ArrayList<>());
        weekRecycler.setAdapter(recordAdapter);

    }

    private void initLoader() {
        recordLoader = new DrinkRecordLoader();
        recordLoader.setCallback(new DrinkRecordLoader.DrinkRecordCallback() {
            @Override
            public void onSuccess(DrinkRecordBean bean) {
                refreshLayout.setRefreshing(false);

                // A null week list leaves the previous rows in place, while the other fields are
                // still updated.
                if (bean.getWeek_record() != null) {
                    recordAdapter.updateData(bean.getGoals(), bean.getWeek_record());
                }

                int todayDrinkNum = bean.getToday_drink_num();
                int goals = bean.getGoals();

                // Zero intake shows 0% without dividing. A zero goal shows 0% and a goal of 0,
                // which also avoids dividing by zero.
                if (todayDrinkNum == 0) {
                    percentText.setText(String.format(ResUtils.getString(R.string.d2), "0%", goals));
                } else if (goals == 0) {
                    percentText.setText(String.format(ResUtils.getString(R.string.d2), "0%",0));
                } else {
                    // Example: 1500 of a 2000 goal gives 0.75, shown as 75%. 2500 of 2000 gives
                    // 1.25, which is formatted as 125% and then replaced by 100% below.
                    Double fillPercent = ((double) todayDrinkNum) / goals;

                    NumberFormat numberFormat = NumberFormat.getPercentInstance();
                    numberFormat.setMinimumFractionDigits(0);

                    // The animation and lastPercent get the unclamped fraction, so values above 1
                    // pass through as they are. Only the text is capped.
                    if (fillPercent.floatValue() != lastPercent) {
                        progressShowView.animateFillPercent(lastPercent, fillPercent.floatValue());
                        lastPercent = fillPercent.floatValue();
                    }

                    String percent = numberFormat.format(fillPercent);



                    if(fillPercent.floatValue() > 1){
                        percent ="100%";
                    }

                    percentText.setText(String.format(ResUtils.getString(R.string.d2), percent, goals));
                }

                goalText.setText(String.valueOf(goals));

                todayDrinkText.setText(String.format(ResUtils.getString(R.string.h5), todayDrinkNum));

                nowTimeText.setText(DateUtils.format("" + bean.getNow_time(), ""));

                int daka_zuigao_record = bean.getDaka_zuigao_record();
                // A record of zero would give a max of zero, so the bar is shown full at 100 of
                // 100 instead.
                if (daka_zuigao_record == 0) {
                    streakProgress.setMax(100);
                    streakProgress.setProgress(100);
                } else {
                    // The max first: a streak above the old max would be clamped to it.
                    streakProgress.setMax(daka_zuigao_record);
                    streakProgress.setProgress(bean.getLianxudaka_times());
                }

                streakText.setText(String.format(ResUtils.getString(R.string.d4), bean.getLianxudaka_times()));
            }

            @Override
            public void onFailure(String msg) {
                refreshLayout.setRefreshing(false);


            }
        });
    }

    private void initListeners() {
        entryText.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }


    private void getData() {
        recordLoader.loadDrinkRecord();
    }

    @Override
    public void onShow(boolean isUserPresent) {
        super.onShow(isUserPresent);
        // Reloads on every show, not only the first, so returning to the page refreshes the
        // figures.
        getData();
        if (wareAnimator != null) {
            wareAnimator.start();
        }

        EventTracker.track("", "page", "show");
    }

    @Override
    public void onHide(boolean isUserPresent) {
        super.onHide(isUserPresent);
        // Stops the wave so it does not animate while the page is hidden.
        if (wareAnimator != null) {
            wareAnimator.stop();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onClick(View v) {
        // Only the entry text is registered with this listener. The tap opens the history page
        // through openH5OrLogin.
        if (v.getId() == R.id.os) {
            EventTracker.track("", "entry", "click");
            CommonNavigator.openH5OrLogin(activity, ApiUrls.CLOCK_HISTORY_RECORD_URL);
        }
    }
}
