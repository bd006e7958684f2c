/*
 * Guide page where the user sets body weight on a horizontal scale; the chosen value is kept as a
 * string for getWeight. The scale, the label and the weight field all start at 50. Each scale
 * change rewrites the label through the fs format string and stores the new value. Like the header
 * and motion pages, it hides one image when its container is under 1700 pixels tall and logs a
 * show event on each show.
 */
package com.xyz.business.main.view.pager;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.main.view.widget.HorizontalScaleScrollView;
import com.xyz.business.main.view.widget.ScaleRulerView;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.waterplant.R;

/**
 * 体重设置界面
 */
public class WeightPagerView extends BasePagerView {

    private FragmentActivity activity;

    private TextView weightText;

    private HorizontalScaleScrollView scaleView;

    //用户体重
    private String weight = "50";

    public WeightPagerView(FragmentActivity activity) {
        super(activity);

        setupView(activity);

        // Must run after setupView, because scaleView is only assigned once the layout is
        // inflated.
        initScrollListener();
    }

    private void setupView(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.dp, this);
        initViews();
    }

    private void initViews() {
        weightText = findViewById(R.id.op);
        scaleView = findViewById(R.id.ek);
        // Queued on the view's message queue instead of being set during construction; the value
        // 50 matches the starting weight and label.
        scaleView.post(new Runnable() {
            @Override
            public void run() {
                scaleView.setCurScale(50);
            }
        });

        GradientDrawable drawable = DrawableUtil.createGradientDrawable(ResUtils.getColor(R.color.a7),
                ResUtils.getColor(R.color.a7), DensityUtils.dp2px(5), 0);
        weightText.setBackground(drawable);
        // The number is followed by a space to match the argument built in onScaleChanged; for
        // example, scale 63 is passed as "63 ".
        weightText.setText(String.format(ResUtils.getString(R.string.fs), "50 "));

        final RelativeLayout container = findViewById(R.id.kl);
        final ImageView image = findViewById(R.id.ga);

        // One-shot height check: when the container is under 1700 px, the ga image is hidden.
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

    private void initScrollListener() {
        scaleView.setOnScrollListener(new ScaleRulerView.OnScrollListener() {
            @Override
            public void onScaleChanged(int scale) {
                // Each change updates both the label and the stored weight, so getWeight returns
                // the last value the scale reported, even in the middle of a scroll.
                weightText.setText(String.format(ResUtils.getString(R.string.fs), scale + " "));
                weight = String.valueOf(scale);
            }

            @Override
            public void onScaleSettled(int scale) {

            }
        });
    }

    public String getWeight() {
        return weight;
    }

    @Override
    public void onShow(boolean show) {
        super.onShow(show);

        EventTracker.track("1010007", "entry", "show");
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
