/*
 * An ImageView that shows a WaveFillDrawable built from XML attributes and animates its fill
 * level. The attributes give a source drawable, fill colour, overlay tint and starting percent.
 * The drawable is kept in fillDrawable and set as the image, animateFillPercent drives it, and in
 * the layout editor onDraw paints it directly.
 */
package com.xyz.business.main.view.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.xyz.app.R;

/**
 * 显示进度条
 */
public class DrinkProgressShowView extends ImageView {
    private WaveFillDrawable fillDrawable;

    public DrinkProgressShowView(Context context) {
        super(context);
    }

    public DrinkProgressShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    public DrinkProgressShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typeArr = context.obtainStyledAttributes(attrs, R.styleable.DrinkProgressShowView);
            try {
                // Attributes are read by styleable index: 0 source drawable, 1 overlay colour, 2
                // fill colour, 3 percent, which defaults to 0.625; the colours default to 0.
                final int fillColor = typeArr.getColor(2, 0);
                final int overlayColor = typeArr.getColor(1, 0);
                Drawable src = typeArr.getDrawable(0);
                final float percent = typeArr.getFloat(3, 0.625f);
                // Without a source no drawable is made, so fillDrawable stays null and
                // animateFillPercent does nothing.
                if (null != src) {
                    //bounds
                    src.setBounds(0, 0, src.getIntrinsicWidth(), src.getIntrinsicHeight());

                    // mutate() keeps the tint and fill changes off other users of the same
                    // drawable resource.
                    WaveFillDrawable drawable = new WaveFillDrawable(src.mutate())
                            .setFillColor(fillColor)
                            .setOverlayTint(overlayColor, PorterDuff.Mode.SRC_IN);
                    if (isInEditMode()) {
                        setWillNotDraw(false);
                        drawable.setFillPercent(percent);
                    } else {
                        drawable.setFillPercentSilently(percent);
                    }
                    setFillDrawable(drawable);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typeArr.recycle();
            }

        }
    }

    public void setFillDrawable(WaveFillDrawable drawable) {
        fillDrawable = drawable;
        setImageDrawable(fillDrawable);
    }

    /**
     * 设置进度
     *
     * @param oldPercent 原始百分比
     * @param percent    最后设置的百分比
     */
    public void animateFillPercent(float oldPercent, float percent) {
        if (null != fillDrawable) {
            // The animator calls setAnimFillPercent on the drawable by reflection and spends 1000
            // ms on each leg: going from 0.4 to 0.5, it rises to 0.6, then settles back at 0.5.
            ObjectAnimator animator = ObjectAnimator.ofFloat(fillDrawable, "animFillPercent", oldPercent, percent * 1.2f, percent);
            animator.setDuration(2000);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    @Nullable
    public WaveFillDrawable getFillDrawable() {
        return this.fillDrawable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.isInEditMode() && this.fillDrawable != null) {
            this.fillDrawable.draw(canvas);
        } else {
            super.onDraw(canvas);
        }

    }
}
