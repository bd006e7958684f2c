/*
 * First guide page: it inflates the dn layout and logs a show event each time the page is shown.
 * After the first layout pass it measures the container once and hides the fs image when the
 * container is shorter than 1700 pixels.
 */
package com.xyz.business.main.view.pager;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.xyz.business.analytics.event.EventTracker;
import com.xyz.waterplant.R;

/**
 * 引导提醒界面
 */
public class HeaderPagerView extends BasePagerView {

    private FragmentActivity activity;

    public HeaderPagerView(FragmentActivity activity) {
        super(activity);

        setupView(activity);
    }

    private void setupView(FragmentActivity activity) {
        this.activity = activity;
        inflate(activity, R.layout.dn, this);
        final RelativeLayout container = findViewById(R.id.kl);
        final ImageView image = findViewById(R.id.fs);
        // The listener removes itself on its first call, so the check runs only once. Measured
        // height is in pixels: a 1600 px container hides the image, while an 1800 px one keeps it.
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

    @Override
    public void onShow(boolean show) {
        super.onShow(show);

        // Logged on every show, not only the first.
        EventTracker.track("1010006", "entry", "show");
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
