/*
 * Guide page that lists daily motion options, lets the user pick exactly one, and exposes the
 * chosen id through getMotionId. The list is fetched through GuideDataRequester when the page is
 * shown. Its callback stores the list, marks the first entry selected and hands the list to the
 * adapter. Taps from GuideMotionAdapter clear every flag, set the tapped entry, push the same list
 * back to the adapter and record its id. The adapter starts with an empty list, so the recycler
 * stays blank until data arrive.
 */
package com.xyz.business.main.view.pager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.main.bean.GuideMotionBean;
import com.xyz.business.main.guide.GuideDataRequester;
import com.xyz.business.main.view.adapter.GuideMotionAdapter;
import com.xyz.business.utils.DensityUtils;
import com.xyz.waterplant.R;

import java.util.ArrayList;
import java.util.List;

public class MotionPagerView extends BasePagerView {

    private FragmentActivity activity;

    private RecyclerView recyclerView;

    private GuideMotionAdapter motionAdapter;
    //日常期望数据
    private List<GuideMotionBean> motions;
    //选中的日常期望id
    private String selectedMotionId;

    private GuideDataRequester dataLoader;

    private boolean firstLoad = true;

    public MotionPagerView(FragmentActivity activity) {
        super(activity);

        setupView(activity);

    }

    private void setupView(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.guide_motion_page, this);

        initViews();
        initRecycler();
        initDataLoader();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.l2);

        final RelativeLayout container = findViewById(R.id.kl);
        final ImageView image = findViewById(R.id.fy);

        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int height = container.getMeasuredHeight();
                if (height < 1700) {
                    image.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Adds 10 dp below every row, including the last one.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(10);
            }
        });
        motionAdapter = new GuideMotionAdapter(activity, new ArrayList<GuideMotionBean>());
        recyclerView.setAdapter(motionAdapter);

        motionAdapter.setListener(new GuideMotionAdapter.OnMotionSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Clearing all flags before setting one keeps a single selection. For example,
                // tapping row 2 after row 0 turns row 0 off and row 2 on, and then the same list
                // is redrawn.
                for (int i = 0; i < motions.size(); i++) {
                    motions.get(i).setSelected(false);
                }
                motions.get(position).setSelected(true);
                motionAdapter.setMotions(motions);

                selectedMotionId = motions.get(position).getId();
            }
        });
    }

    private void initDataLoader() {
        dataLoader = new GuideDataRequester();
        dataLoader.setMotionCallback(new GuideDataRequester.MotionCallback() {
            @Override
            public void onMotions(List<GuideMotionBean> motions) {
                MotionPagerView.this.motions = motions;

                // An empty or null result leaves the adapter and selectedMotionId unchanged, even
                // though the field above has already been replaced.
                if (motions != null && motions.size() > 0 && motionAdapter != null) {
                    // The first entry is selected by default, so getMotionId has a value without
                    // any tap.
                    motions.get(0).setSelected(true);

                    selectedMotionId = motions.get(0).getId();
                    motionAdapter.setMotions(motions);
                }
            }

            @Override
            public void onError(String msg) {
                // A failed request is made again at the next show.
                firstLoad = true;
            }
        });
    }

    private void getData() {
        dataLoader.loadDailyMotions();
    }

    public String getMotionId() {
        return selectedMotionId;
    }

    @Override
    public void onShow(boolean show) {
        super.onShow(show);

        // Data are requested on the first show, and again after a failed request. Later shows
        // keep the current list and selection.
        if (firstLoad) {
            getData();
        }
        firstLoad = false;

        // Logged on every show, whether or not data were requested.
        EventTracker.track("1010008", "entry", "show");
    }

    @Override
    public void onHide(boolean show) {
        super.onHide(show);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
