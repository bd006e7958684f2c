/*
 * Shared part of the ad SDK stand-ins (Mintegral, Baidu, Tanx, Funeng, Umeng), not outside code:
 * the main-thread posting and the plain views and overlays their ads show.
 */
package com.xyz.standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

/**
 * Ads of the stand-ins are solid-colour blocks with an "AD" label, a title and a text; their
 * close or skip control is described "close", their body by the network's own description, so
 * that tests find them.
 */
public final class StandInAds {

    /** Content description of every close or skip control. */
    public static final String CLOSE_DESCRIPTION = "close";

    private static Handler mainHandler;

    private StandInAds() {
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the task later on the main thread. */
    public static void post(Runnable task) {
        main().post(task);
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /** Removes a pending task. */
    public static void cancel(Runnable task) {
        main().removeCallbacks(task);
    }

    /** A new unique id (bid tokens, request ids). */
    public static String newId(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    /** Whether the id is there and not blank. */
    public static boolean hasId(String id) {
        return id != null && id.trim().length() > 0;
    }

    /**
     * A solid-colour block with "AD", the title and the text in white, described by description;
     * a click runs onClick (may be null).
     */
    public static LinearLayout body(Context context, int color, String description, String title, String text,
                                    final Runnable onClick) {
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(color);
        body.setContentDescription(description);
        int pad = dp(context, 8);
        body.setPadding(pad, pad, pad, pad);
        body.addView(text(context, "AD", 10, false));
        body.addView(text(context, title, 16, true));
        body.addView(text(context, text, 12, false));
        if (onClick != null) {
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.run();
                }
            });
        }
        return body;
    }

    /**
     * A frame holding the body (filling it) and a control in its top-right corner, described
     * "close", that runs onControl.
     */
    public static FrameLayout framed(View body, String controlText, Runnable onControl) {
        return framed(new FrameLayout(body.getContext()), body, controlText, onControl);
    }

    /** Fills the given frame as {@link #framed(View, String, Runnable)} does and returns it. */
    public static FrameLayout framed(FrameLayout frame, View body, String controlText, final Runnable onControl) {
        Context context = frame.getContext();
        frame.addView(body, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView control = text(context, controlText, 12, false);
        control.setBackgroundColor(0x80000000);
        int pad = dp(context, 6);
        control.setPadding(pad * 2, pad, pad * 2, pad);
        control.setContentDescription(CLOSE_DESCRIPTION);
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onControl.run();
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = dp(context, 8);
        lp.setMargins(margin, margin, margin, margin);
        frame.addView(control, lp);
        return frame;
    }

    /**
     * Puts the view over the activity's content in a dimmed full-screen layer that takes the
     * touches that miss it; the view fills the layer when fullScreen, else it is centred at its own
     * size. Returns the layer (detach it to close), or null without an activity.
     */
    public static FrameLayout overlay(Activity activity, View view, boolean fullScreen) {
        if (activity == null) {
            return null;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        detach(view);
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        layer.setClickable(true);
        layer.addView(view, fullScreen
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(dp(activity, 300), dp(activity, 250), Gravity.CENTER));
        host.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    /** Adds the view to the container, filling it, after taking it off any earlier parent. */
    public static void fill(ViewGroup container, View view) {
        detach(view);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Detaches the view from its parent, if it has one. */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** dp to px with the context's density. */
    public static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * A frame that runs onShown once, posted when it is first attached to a window (an ad "seen"
     * once laid out).
     */
    public static class ShowingFrame extends FrameLayout {
        private Runnable onShown;

        public ShowingFrame(Context context) {
            super(context);
        }

        /** Runs once on the first attach; set before the frame is attached. */
        public void setOnShown(Runnable onShown) {
            this.onShown = onShown;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            Runnable task = onShown;
            onShown = null;
            if (task != null) {
                post(task);
            }
        }
    }

    private static TextView text(Context context, String text, int sp, boolean bold) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }
}
