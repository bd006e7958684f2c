/*
 * Shows a bottom sheet guiding the user to add a home-screen widget while two SVGA views take
 * turns on screen. The constructor inflates and styles the layout and gives both views a loop
 * count of 1. It passes only the step-one asset to e.b and then registers a callback on each view.
 * In each callback, the no-argument a() hides that view, shows the other, swaps the step text and
 * passes the other asset to e.b, which produces a step1, step2, step1 cycle. Tapping the guide
 * area calls WidgetUpdater.requestPinWidget; both buttons record a tracking event and dismiss.
 */
package com.xyz.business.friendmoment.view.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.c.e;
import com.qsmy.svgaplayer.c_2;
import com.xyz.business.analytics.event.EventTracker;
import com.xyz.business.app.base.BaseDialog;
import com.xyz.business.appwidget.WidgetUpdater;
import com.xyz.business.common.util.ToastUtil;
import com.xyz.business.utils.DensityUtils;
import com.xyz.business.utils.ResUtils;
import com.xyz.lib.common.utils.DrawableUtil;
import com.xyz.waterplant.R;

/**
 * Widget 引导弹窗
 *
 * 布局: b1.xml
 * 步骤动画: step1 与 step2 交替循环播放
 */
public class WidgetGuideDialog extends BaseDialog implements View.OnClickListener {
    private Context context;
    private LinearLayout rootLayout;
    private TextView messageView;
    private RelativeLayout guideLayout;
    private TextView closeButton;
    private TextView stepText;
    private SVGAImageView step1Animation;
    private SVGAImageView step2Animation;

    /**
     * 构造函数
     * @param context 上下文
     */
    public WidgetGuideDialog(@NonNull Context context) {
        super(context, R.style.nb);
        this.context = context;
        initViews();
        bindListeners();
        setWindowLayout();
        // Recorded once per construction rather than per show, so a dialog that is built but never
        // shown still records this event.
        EventTracker.track("1010010", "entry", "show");
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.b1, null);
        setContentView(contentView);

        rootLayout = findViewById(R.id.ll_root);
        messageView = findViewById(R.id.p_);
        guideLayout = findViewById(R.id.kk);
        closeButton = findViewById(R.id.or);
        stepText = findViewById(R.id.q0);
        step1Animation = findViewById(R.id.ly);
        step2Animation = findViewById(R.id.lz);

        // 设置圆角背景
        int radius = 15;
        GradientDrawable radiusBg = DrawableUtil.createRoundDrawable(
            ResUtils.getColor(com.bykv.vk.openvk.R.color.white),
            DensityUtils.dp2px(radius)
        );
        // The styling matches BecomeFriendsDialog: radius 15 for the card and radius * 2 = 30 for
        // the top-to-bottom gradient, here applied to messageView.
        GradientDrawable buttonBg = DrawableUtil.createGradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            ResUtils.getColor(R.color.a_),
            ResUtils.getColor(R.color.a2),
            DensityUtils.dp2px(radius * 2)
        );

        rootLayout.setBackground(radiusBg);
        messageView.setBackground(buttonBg);

        // 设置动画
        step1Animation.setLoops(1);
        step2Animation.setLoops(1);
        e.b(step1Animation, "moments_widget_guide_step1.svga");
    }

    /**
     * 设置窗口布局 - 底部弹出
     */
    private void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width anchors the sheet across the bottom edge, with
        // its height set by content.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // A back press or an outside tap does not close the sheet; only the two branches of
        // onClick dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        guideLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // 步骤动画回调
        step1Animation.setCallback(new c_2() {
            @Override
            public void a() {
                // step1 播放结束，切换到 step2
                stepText.setText(R.string.ek);
                step1Animation.setVisibility(View.GONE);
                step2Animation.setVisibility(View.VISIBLE);
                e.b(step2Animation, "moments_widget_guide_step2.svga");
            }

            // The frame-progress overload and b() are left empty; only the no-argument a() drives
            // the swap.
            @Override
            public void a(int frameIndex, double percentage) {
                // 动画播放中
            }

            @Override
            public void b() {
            }
        });

        step2Animation.setCallback(new c_2() {
            @Override
            public void a() {
                // step2 播放结束，切回 step1
                stepText.setText(R.string.ej);
                step1Animation.setVisibility(View.VISIBLE);
                step2Animation.setVisibility(View.GONE);
                e.b(step1Animation, "moments_widget_guide_step1.svga");
            }

            @Override
            public void a(int frameIndex, double percentage) {
                // 动画播放中
            }

            @Override
            public void b() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kk) {// 点击guideLayout添加到桌面
            // On a false result a toast suggests adding the widget by long-pressing the home
            // screen; the tracking and the dismissal happen either way.
            boolean result = WidgetUpdater.requestPinWidget(context);
            if (!result) {
                ToastUtil.show("添加出错，请尝试长按桌面手动添加");
            }
            // Within the same event id and entry tag, the third argument "1" marks the guide-area
            // tap and "2" marks the close button.
            EventTracker.track("1010010", "entry", "1", "click");
            dismiss();
        } else if (id == R.id.or) {// 点击关闭按钮
            EventTracker.track("1010010", "entry", "2", "click");
            dismiss();
        }
    }
}
