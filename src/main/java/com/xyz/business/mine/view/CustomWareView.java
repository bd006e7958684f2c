/*
 * Draws two translucent filled sine waves across the view, the second offset by a quarter period.
 * The geometry is recomputed on each draw from the current size: one full period spans the width,
 * the amplitude is 20% of the height, and the centre line is at mid-height. waveShiftRatio shifts
 * the phase as a fraction of the width. WaveAnimator animates it through the reflective setter
 * setWaveShiftRatio, which redraws at most once every 30 ms.
 */
package com.xyz.business.mine.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class CustomWareView extends View {

    private long lastInvalidateTime;
    private long currentTime;

    /**
     * The initial ratio of 0.2 is the same value WaveAnimator uses as its start point.
     */
    private float waveShiftRatio = getDefaultAmplitudeRatio();
    private Paint wavePaint;
    private double omega;
    private Path wavePath;

    /**
     * These ARGB colours have alpha 0x52 and 0x33. The setters below replace them by looking up
     * colour resource ids.
     */
    private int hideBackgroundColor = 0x52FFFFFF;
    private int showBackgroundColor = 0x33FFF3F0;

    private int viewHeight = 0;
    private int viewWidth = 0;
    private float amplitude;
    private float waveHeight;
    private float centerY;

    public CustomWareView(Context context) {
        super(context);
        initPaint();
    }

    public CustomWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CustomWareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomWareView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        wavePath = new Path();
        wavePaint = new Paint();
        wavePaint.setStrokeWidth(2f);
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.STROKE);
        // This second call overrides the first, so the paint both fills and strokes each wave.
        wavePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        wavePaint.setColor(hideBackgroundColor);
        wavePath.reset();
        viewHeight = getHeight();
        viewWidth = getWidth();
        // Each pixel advances the phase by 2π/width. With width 400, ω is about 0.0157 rad per
        // pixel.
        omega = Math.PI * 2f / getWidth(); // ω=2π/T
        amplitude = viewHeight*0.2f;
        centerY = viewHeight * 0.5f;
        waveHeight =viewHeight*1f;

        float waveY;
        int waveStartX = 0;
        int waveEndX = viewWidth;
        //绘制两层波浪，第二层相位偏移 π/2
        for (int i = waveStartX; i < waveEndX; i++) {
            // The shift wraps modulo the width. With width 400 and ratio 0.5, x = 300 maps to (300
            // + 200) % 400 = 100, giving sin(π/2) = 1 and y = centreY + amplitude.
            waveY = (float) (centerY + amplitude * Math.sin((i + waveShiftRatio * viewWidth) % viewWidth * omega));
            wavePath.lineTo(i, waveY);
        }
        // Running to the bottom corners and closing the path turns the curve into a region filled
        // down to the bottom edge.
        wavePath.lineTo(getWidth(), getHeight());
        wavePath.lineTo(0, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);


        // The same path and paint are reused for the second wave, so the colour is switched only
        // after the first wave has been drawn.
        wavePath.reset();
        wavePaint.setColor(showBackgroundColor);
        for (int i = waveStartX; i < waveEndX; i++) {
            waveY = (float) (centerY + amplitude * Math.sin((i + waveShiftRatio * viewWidth) % viewWidth * omega + Math.PI/2));

            wavePath.lineTo(i, waveY);
        }
        wavePath.lineTo(getWidth(), getHeight());
        wavePath.lineTo(0, getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }
    /**
     * Stores the ratio without invalidating, so the change appears only when something else
     * redraws the view.
     */
    public void setmWaveShiftRatio(float waveShiftRatio){
        this.waveShiftRatio = waveShiftRatio;
    }
    public void setHideBackgroundColor(int hideBackgroundColorId){
        // The argument is a colour resource id, and it is resolved through the view's Resources.
        this.hideBackgroundColor = getResources().getColor(hideBackgroundColorId);
    }
    public void setShowBackgroundColor(int showBackgroundColorId){
        this.showBackgroundColor = getResources().getColor(showBackgroundColorId);
    }
    public void setWaveShiftRatio(float waveShiftRatio) {
        // When the value changes within 30 ms of the last redraw, it is stored but not drawn. For
        // example, with the last redraw at t = 100, a call at 120 is only stored and a call at 131
        // redraws. Because lastInvalidateTime starts at 0, the first change always redraws.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            currentTime = System.currentTimeMillis();
            if (currentTime - lastInvalidateTime > 30) {
                invalidate();
                lastInvalidateTime = currentTime;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * This method is static so that WaveAnimator can read the same start value without holding an
     * instance.
     */
    public static float getDefaultAmplitudeRatio() {
        return 0.2f;
    }
}
