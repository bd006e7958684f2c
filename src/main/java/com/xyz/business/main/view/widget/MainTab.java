/*
 * A tab holding an SVGA icon, a dot view and a number label. The icon follows the checked state.
 * setChecked calls refreshIcon only on a real change, and refreshIcon picks an image source,
 * resizes an enlarged icon and, when the tab is checked, plays a short scale-in. Icon sources and
 * the enlarged flag come from XML attributes.
 */
package com.xyz.business.main.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qsmy.svgaplayer.SVGAImageView;
import com.qsmy.svgaplayer.c.e;
import com.xyz.business.utils.DensityUtils;
import com.xyz.common.notify.ConfigManager;
import com.xyz.lib.common.image.ImageLoader;
import com.xyz.waterplant.R;

public class MainTab extends LinearLayout {
    private SVGAImageView icon;
    private View dotView;
    private TextView numberText;
    private boolean enlarged;
    private Animator scaleAnimator;
    /**
     * A negative margin in pixels, computed once at class load, that raises an enlarged checked
     * icon above the tab's top.
     */
    public static final int ACTIVE_TOP_MARGIN = DensityUtils.dp2px(-15);
    private int selectedIconRes;
    private String selectedIconUrl;
    private String imageUrl;

    private int iconRes;
    private boolean checked;

    public MainTab(Context context) {
        super(context);
        initView(context, null);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.cl, this);

        icon = findViewById(com.xyz.sdk.e.core.R.id.iv_icon);
        dotView = findViewById(R.id.qe);

        numberText = findViewById(R.id.p1);

        // Runs after icon is found, because the animator is retargeted to icon.
        scaleAnimator = getDefaultScaleAnimator();

        numberText.setTypeface(ConfigManager.getInstance().getTypeface());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.xyz.app.R.styleable.MainTab);
            // Attributes by styleable index: 0 checked icon resource, 1 checked icon URL, 2
            // enlarged flag, 3 unchecked icon resource. Because checked starts false, refreshIcon
            // here applies the unchecked look, which for an enlarged tab is 28 by 28 dp with no
            // margin.
            selectedIconRes = ta.getResourceId(0, 0);
            selectedIconUrl = ta.getString(1);
            iconRes = ta.getResourceId(3, 0);
            enlarged = ta.getBoolean(2, false);
            if (enlarged) {
                setIconSize(72, 74, ACTIVE_TOP_MARGIN);
                icon.setClearsAfterDetached(false);
            }
            refreshIcon();
            ta.recycle();
        }
        // Lets the icon lifted by the negative margin draw outside this tab's bounds.
        setClipChildren(false);
    }

    public void setNumber(int number) {
        // A count of zero or less hides the label.
        if (number > 0) {
            numberText.setText(String.valueOf(number));
            numberText.setVisibility(View.VISIBLE);
        } else {
            numberText.setVisibility(View.GONE);
        }
    }

    public TextView getNumber() {
        return numberText;
    }

    public void playScaleAnimation() {
        if (scaleAnimator != null) {
            // A running animation is not restarted.
            if (!scaleAnimator.isRunning()) {
                scaleAnimator.start();
            }
        }
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshIcon();
        }
    }

    public void refreshIcon() {
        // A non-empty imageUrl wins in both states, and then the size and animation are left
        // alone. Otherwise a checked tab prefers selectedIconUrl over selectedIconRes, and an
        // unchecked tab uses iconRes; a zero resource id leaves the icon unchanged.
        if (checked) {
            if (!TextUtils.isEmpty(imageUrl)) {
                setImgWithUrl(imageUrl);
            } else {
                if (!TextUtils.isEmpty(selectedIconUrl)) {
                    e.b(icon, selectedIconUrl);
                } else if (selectedIconRes != 0) {
                    icon.setImageResource(selectedIconRes);
                }
                if (enlarged) {
                    setIconSize(72, 74, ACTIVE_TOP_MARGIN);
                }
                playScaleAnimation();
            }

        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                setImgWithUrl(imageUrl);
            } else {
                if (enlarged) {
                    setIconSize(28, 28, 0);
                }
                if (iconRes != 0) {
                    icon.setImageResource(iconRes);
                }
            }
        }
    }

    private void setIconSize(int width, int height, int marginTop) {
        // The cast assumes the icon's layout params are LinearLayout.LayoutParams; sizes are given
        // in dp and converted to pixels.
        LayoutParams param = (LayoutParams) icon.getLayoutParams();
        param.topMargin = marginTop;
        param.width = DensityUtils.dp2px(width);
        param.height = DensityUtils.dp2px(height);
        icon.setLayoutParams(param);
    }

    private void setImgWithUrl(String imageUrl) {
        // URLs that e.a accepts go through e.a; all others go to ImageLoader.
        if (e.a(imageUrl)) {
            e.a(icon, imageUrl);
        } else {
            ImageLoader.load(getContext(), icon, imageUrl);
        }
    }

    private Animator getDefaultScaleAnimator() {
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "ScaleX", 0.8F, 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "ScaleY", 0.8F, 1.0F);
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.setDuration(150L);
        // Both animators are built on this view, then setTarget moves them to icon, so only the
        // icon scales from 0.8 to 1 over 150 ms.
        scaleSet.setTarget(icon);
        return scaleSet;
    }

}
