/*
 * Loops a target view's waveShiftRatio property linearly from 0.2 to 1.2 every 4 seconds, forever,
 * using an ObjectAnimator. start cancels any run in progress and begins again from the start
 * value, and stop cancels the animator.
 */
package com.xyz.business.mine.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveAnimator {
    private android.animation.ObjectAnimator animator;
    private View targetView;
    private boolean running;


    public WaveAnimator(View targetView){
        this.targetView = targetView;
        createAnimator();
    }

    public void start() {
        if (null != animator){
            // Cancelling first makes a repeated start restart the animation from 0.2 instead of
            // being ignored.
            stop();
            running = true;
            animator.start();
        }
    }
    private void createAnimator() {
        // The property name resolves to setWaveShiftRatio on the target. The range spans exactly
        // 1.0, which is one full wave width per cycle.
        animator = android.animation.ObjectAnimator.ofFloat(targetView, "waveShiftRatio" , CustomWareView.getDefaultAmplitudeRatio(), 1.2f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(4000l);
        animator.setInterpolator(new LinearInterpolator());
    }
    public void stop() {
        if (null != animator) {
            running = false;
            animator.cancel();
        }
    }
}
