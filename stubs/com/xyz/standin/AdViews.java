/*
 * Stand-in support, not part of any SDK: the plain views and the main-thread posting shared by the
 * stand-ins of the Kuaishou, Beizi, Sigmob, PDD and Hezan ad SDKs (ad services, not rebuilt here).
 */
package com.xyz.standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * An ad of the stand-ins is a solid-colour block with a line of text, described "ad" for tests;
 * its close or skip control is described "close". Full-screen ads lie over the activity's content.
 */
public final class AdViews {

    /** Content description of every close or skip control. */
    public static final String CLOSE = "close";
    /** Content description of every ad body. */
    public static final String AD = "ad";
    /** Price (ECPM, in cents) every stand-in ad carries. */
    public static final int PRICE = 100;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdViews() {
    }

    /** Runs the task later on the main thread. */
    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Drops a task not run yet. */
    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** A block of the colour with the text in the middle; a click on it runs onClick (if any). */
    public static FrameLayout block(Context context, int color, String text, View.OnClickListener onClick) {
        FrameLayout block = new FrameLayout(context);
        block.setBackgroundColor(color);
        block.setContentDescription(AD);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        block.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        block.setOnClickListener(onClick);
        return block;
    }

    /** Adds a small control with the text ("关闭", "跳过") to the block's top-right corner. */
    public static View addClose(FrameLayout block, String text, View.OnClickListener onClick) {
        Context context = block.getContext();
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        int pad = dp(context, 6);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setContentDescription(CLOSE);
        button.setOnClickListener(onClick);
        block.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return button;
    }

    /**
     * Runs the action once, posted after the view is first attached to a window (the ad has been
     * on screen), or posted at once if it is attached already.
     */
    public static void onFirstAttach(final View view, final Runnable action) {
        if (view.isAttachedToWindow()) {
            post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Lays a full-screen block over the activity's content with a "关闭" control, which takes it
     * away and runs onClose. Returns the block, or null without an activity.
     */
    public static FrameLayout overlay(Activity activity, int color, String text, View.OnClickListener onClick,
                                      final Runnable onClose) {
        if (activity == null) {
            return null;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        final FrameLayout block = block(activity, color, text, onClick);
        addClose(block, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detach(block);
                onClose.run();
            }
        });
        host.addView(block, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return block;
    }

    /** Sizes in dp to layout parameters; 0 or less fills the parent. */
    public static ViewGroup.LayoutParams size(Context context, float widthDp, float heightDp) {
        return new ViewGroup.LayoutParams(widthDp > 0 ? dp(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? dp(context, heightDp) : ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Takes the view out of its parent, if it has one. */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
