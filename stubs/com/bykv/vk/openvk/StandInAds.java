/*
 * Stand-in for the CSJ ad SDK (com.bykv.vk.openvk): an ad service, not rebuilt here. Only what
 * the app's code calls is written; every ad is a plain, locally made view.
 */
package com.bykv.vk.openvk;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers of the stand-in: the main-thread handler, the plain ad content that the app's
 * converters read by reflection, and the plain views and overlays the ad objects show.
 */
final class StandInAds {

    /** Background of express (template) ads. */
    static final int COLOR_EXPRESS = 0xFF3F7FBF;
    /** Background of self-render ads. */
    static final int COLOR_NATIVE = 0xFF4CAF50;
    /** Background of full-screen and reward videos. */
    static final int COLOR_VIDEO = 0xFF7E57C2;
    /** Background of splash ads. */
    static final int COLOR_SPLASH = 0xFFFF8A65;

    /** Content description of every close or skip control, so tests can find it. */
    static final String CLOSE_DESCRIPTION = "close";
    /** Content description of every ad body, so tests can find it. */
    static final String AD_DESCRIPTION = "csj-ad";

    private static Handler mainHandler;

    private StandInAds() {
    }

    /** The main-thread handler, made on first use. */
    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs the task later on the main thread. */
    static void post(Runnable task) {
        main().post(task);
    }

    /** Runs the task on the main thread after the delay. */
    static void postDelayed(Runnable task, long delayMillis) {
        main().postDelayed(task, delayMillis);
    }

    /** Removes a pending task. */
    static void cancel(Runnable task) {
        main().removeCallbacks(task);
    }

    /** The "extra info" map of every ad: the plain price under "price". */
    static Map<String, Object> mediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", TTVfSdk.STAND_IN_PRICE);
        return map;
    }

    /** Whether the slot is there and has a non-blank code id. */
    static boolean hasCodeId(VfSlot slot) {
        return slot != null && slot.getCodeId() != null && slot.getCodeId().trim().length() > 0;
    }

    /** Number of ads a load answers with: the slot's count, from 1 to 3. */
    static int count(VfSlot slot) {
        return Math.max(1, Math.min(3, slot.getAdCount()));
    }

    /** Builds the content one ad carries, with plain values. */
    static Content content(String kind, String codeId, int index) {
        Content c = new Content();
        c.e = "Stand-in " + kind + " ad";
        c.m = "A plain " + kind + " ad from the CSJ stand-in (slot " + codeId + ", #" + (index + 1) + ")";
        c.o = "https://example.com/csj/icon.png";
        c.q = "1.0.0";
        c.d = new Info();
        c.d.a = "Stand-in Developer";
        Map<String, String> permissions = new HashMap<>();
        permissions.put("android.permission.INTERNET", "Network access");
        c.r = new ComplianceInfo("Stand-in App", "https://example.com/csj/privacy.html", "1.0.0",
                "Stand-in Developer", permissions);
        c.i = new ArrayList<>();
        Image image = new Image();
        image.a = "https://example.com/csj/image.png";
        c.i.add(image);
        c.A = new Endcard();
        c.A.endcard = "https://example.com/csj/endcard.html";
        c.A.video_url = "https://example.com/csj/video.mp4";
        return c;
    }

    /** dp to px with the context's density. */
    static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Width and height in dp of an express ad: the accepted express size; a missing width is the
     * screen width, a missing height follows the accepted image's aspect (or 16:9).
     */
    static float[] expressSizeDp(Context context, VfSlot slot) {
        float density = context.getResources().getDisplayMetrics().density;
        float width = slot.getExpressViewAcceptedWidth();
        float height = slot.getExpressViewAcceptedHeight();
        if (width <= 0) {
            width = context.getResources().getDisplayMetrics().widthPixels / density;
        }
        if (height <= 0) {
            int imageWidth = slot.getImgAcceptedWidth();
            int imageHeight = slot.getImgAcceptedHeight();
            height = imageWidth > 0 && imageHeight > 0 ? width * imageHeight / imageWidth : width * 9 / 16;
        }
        return new float[]{width, height};
    }

    /**
     * Width and height in px of a self-render ad's media view: the accepted image size, else the
     * express size.
     */
    static int[] imageSizePx(Context context, VfSlot slot) {
        if (slot.getImgAcceptedWidth() > 0 && slot.getImgAcceptedHeight() > 0) {
            return new int[]{slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight()};
        }
        float[] dp = expressSizeDp(context, slot);
        return new int[]{dp(context, dp[0]), dp(context, dp[1])};
    }

    /** A solid-colour block with the title and description in the middle. */
    static LinearLayout fillBody(LinearLayout body, int color, Content content) {
        Context context = body.getContext();
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(color);
        body.setContentDescription(AD_DESCRIPTION);
        int pad = dp(context, 8);
        body.setPadding(pad, pad, pad, pad);

        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        body.addView(label);

        TextView title = new TextView(context);
        title.setText(content.e);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        body.addView(title);

        TextView desc = new TextView(context);
        desc.setText(content.m);
        desc.setTextColor(Color.WHITE);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        desc.setGravity(Gravity.CENTER);
        body.addView(desc);
        return body;
    }

    /** A small white control in the top-right corner of a FrameLayout, e.g. "Close" or "Skip". */
    static TextView cornerButton(Context context, String text, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setBackgroundColor(0x80000000);
        int pad = dp(context, 6);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setContentDescription(CLOSE_DESCRIPTION);
        button.setOnClickListener(onClick);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        int margin = dp(context, 8);
        lp.setMargins(margin, margin, margin, margin);
        button.setLayoutParams(lp);
        return button;
    }

    /**
     * Puts the ad view over the activity's content: a dimmed full-screen layer holding the ad
     * (centred at the given px size, or filling the layer when fullScreen) and a "Close" control
     * that runs onClose. Returns the layer, or null when there is no activity.
     */
    static FrameLayout showOverlay(Activity activity, View adView, int widthPx, int heightPx,
                                   boolean fullScreen, final Runnable onClose) {
        if (activity == null) {
            return null;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        final FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        // The layer takes the touches that miss the ad, as a modal ad would.
        layer.setClickable(true);

        FrameLayout frame = new FrameLayout(activity);
        FrameLayout.LayoutParams frameLp = fullScreen
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(widthPx, heightPx, Gravity.CENTER);
        frame.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(cornerButton(activity, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromParent(layer);
                onClose.run();
            }
        }));
        layer.addView(frame, frameLp);
        host.addView(layer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    /** Detaches the view from its parent, if it has one. */
    static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * What one ad says about itself. The field names are the ones the app's CSJFieldReader looks
     * up: e title, m description, o icon URL, q version, d developer info, r compliance info,
     * i images, A end card.
     */
    static final class Content {
        String e;
        String m;
        String o;
        String q;
        Info d;
        ComplianceInfo r;
        ArrayList<Image> i;
        Endcard A;
    }

    /** Developer info: a is the developer name. */
    static final class Info {
        String a;
    }

    /** One image: a is its URL. */
    static final class Image {
        String a;
    }

    /** End card: the end-card page and the video URL. */
    static final class Endcard {
        String endcard;
        String video_url;
    }
}
